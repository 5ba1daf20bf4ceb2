/*
 * Shows a zoomable grid of results for the section chosen when the fragment is created.
 * newInstance stores the section number in the arguments, onCreate reads it back, and onCreateView
 * wraps the inflated table layout in a ZoomView. On every onResume, onRefresh parses the JSON
 * array saved under the "data" preference, cuts each number with ThirdPage and hands the list to
 * TablePresenter, which draws rows into the table. The host activity must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.pagedata.ThirdPage;
import com.user.firebase.nikhil_salunke.firebaseuserauth.presenter.TablePresenter;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.polidea.view.ZoomView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TableFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TableFragment extends Fragment {

    private static final String TAG = TableFragment.class.getSimpleName();

    private OnFragmentInteractionListener mListener;
    /**
     * Argument key for the section number; onCreate reads it with a default of 1 when it is
     * absent.
     */
    private static final String ARG_SELECTED_FRAGMENT = "param1";

    /**
     * Section chosen at creation; only 1 and 3 lead to any results in onRefresh.
     */
    private int mSelectedFragment;
    private TableLayout mTableView;
    private View mainView;

    public TableFragment() {
        // Required empty public constructor
    }

    public static TableFragment newInstance(String selectedFragment) {
        TableFragment fragment = new TableFragment();
        Bundle args = new Bundle();
        // Stored as an int, as onCreate reads it. An empty selection leaves it missing.
        if (!TextUtils.isEmpty(selectedFragment)) {
            // Integer.parseInt throws NumberFormatException for non-numeric text such as "two".
            args.putInt(ARG_SELECTED_FRAGMENT, Integer.parseInt(selectedFragment));
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A Bundle without the key, as from an empty selection, falls back to section 1.
            mSelectedFragment = getArguments().getInt(ARG_SELECTED_FRAGMENT, 1);
        } else {
            mSelectedFragment = 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.table_view, container, false);
        // The whole inflated layout goes inside the ZoomView and the ZoomView is returned, so the
        // table can be zoomed and panned, while mTableView still points into the inner layout.
        ZoomView myZoomView = new ZoomView(getActivity());
        mTableView = (TableLayout) mainView.findViewById(R.id.tableLayout);
        myZoomView.addView(mainView);
        return myZoomView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than at the first button press when the host does not
        // implement the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTableView.invalidate();
        // Redraws on each resume, so data saved to preferences while the fragment was hidden is
        // shown.
        onRefresh(mSelectedFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to an activity it has left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void onRefresh(int selectedFragment) {
        Log.e(TAG, "onRefresh: " + selectedFragment);
        // A missing preference gives "", for which Gson returns null, so nothing is drawn.
        String data = SharedPref.loadSavedPreferences(getContext()).getString("data", "");
        Data[] arrayOfData = new Gson().fromJson(data, Data[].class);

        if (arrayOfData != null) {
            // The parsed objects are fresh on each call, so ThirdPage's in-place edits do not
            // change the JSON saved in preferences.
            List<Data> list = Arrays.asList(arrayOfData);
            List<Data> listOfResults = new ArrayList<>();
            TablePresenter tablePresenter = new TablePresenter(getContext());
            // Chooses by the section stored in onCreate, while the parameter only reaches
            // buildTable; any value other than 1 or 3 leaves the list empty.
            switch (mSelectedFragment) {
                case 1:
                    listOfResults = new ThirdPage().getResults(list);
                    break;
                case 3:
                    listOfResults = new ThirdPage().getResults(list);
                    break;
            }

            Log.e(TAG, listOfResults.toString());
            // buildTable reads results by computed index, so drawing happens only when exactly 100
            // results arrived; 99 or 101 leave the table as it was.
            if (listOfResults.size() == 100) {
                tablePresenter.buildTable(mTableView, listOfResults, selectedFragment);
            }
        }
    }
}
