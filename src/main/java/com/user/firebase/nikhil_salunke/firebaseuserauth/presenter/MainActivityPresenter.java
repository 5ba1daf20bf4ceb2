/*
 * Sets up the main screen's draw-time spinner, opens a date picker, and offers a store update when
 * a newer app version is stored. The presenter holds the activity it works on and uses it as the
 * context for the adapter, the preferences and the dialog. It also holds a list of Data that
 * callers reach through getDataList; nothing in this class fills that list. showDatePicker hands
 * the caller's listener to a nested DatePickerFragment, which builds a DatePickerDialog that opens
 * on today's date.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.presenter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.user.firebase.nikhil_salunke.firebaseuserauth.BuildConfig;
import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.Constants;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.TimeMap;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fills the draw-time spinner, shows the date picker and tells the user of a newer app version.
 */
public class MainActivityPresenter {

    private final MainActivity mActivity;
    /**
     * getDataList returns this list object itself, so whatever callers add or remove changes the
     * presenter's list.
     */
    private final List<Data> mDataList = new ArrayList<>();

    public MainActivityPresenter(MainActivity activity) {
        mActivity = activity;
    }

    public List<Data> getDataList() {
        return mDataList;
    }

    /**
     * Morning draw times first, then the evening ones.
     */
    public void initSpinner(Spinner spinner) {
        // Copying into a new list keeps the addAll below from changing TimeMap.morningTimes.
        // Because morning times come first, a morning time's spinner position equals its index in
        // morningTimes, which ResultsTest relies on when it selects a time.
        List<String> times = new ArrayList<>(TimeMap.morningTimes);
        times.addAll(TimeMap.eveningTimes);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, times);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public void showDatePicker(FragmentManager fragmentManager, DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        // The listener must be set before show, because onCreateDialog reads it when the dialog is
        // built.
        fragment.mListener = listener;
        fragment.show(fragmentManager, DatePickerFragment.class.getSimpleName());
    }

    /**
     * Shows the update dialog when the version stored from the server is newer than this build.
     */
    public void showUpdateDialog() {
        // With nothing stored the default 0 is used, and 0 is never greater than a positive
        // version code, so no dialog appears.
        int appVersion = SharedPref.loadSavedPreferences(mActivity).getInt(Constants.APP_VERSION, 0);
        // The comparison is strict. A stored 7 shows the dialog only for a build whose version
        // code is below 7, and an equal version shows nothing.
        if (appVersion > BuildConfig.VERSION_CODE) {
            new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.update_available)
                    .setMessage(R.string.update_message)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A market: URI for the app's own application id opens its store
                            // listing through ACTION_VIEW.
                            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
                        }
                    })
                    .show();
        }
    }

    /**
     * A date picker set to today.
     */
    public static class DatePickerFragment extends DialogFragment {
        private DatePickerDialog.OnDateSetListener mListener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects, so
            // the dialog opens on today.
            Calendar today = Calendar.getInstance();
            return new DatePickerDialog(getActivity(), mListener, today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        }
    }
}
