/*
 * Robolectric tests of fetching and drawing a draw's results on MainActivity. Before each test,
 * two "results" nodes keyed "date time" are written: one with 100 entries and one with 99. The
 * fetch helper sets the date and the spinner, taps Get Results and runs GetResults, which returns
 * through an IntentResultReceiver. Tests then read the table: ten pairs of a header row and a
 * result row. Other tests cover account checks, missing data or network, the zoom container, ad
 * and receiver lifecycle, and keeping state across recreation.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.fragment.TableFragment;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.receiver.IntentResultReceiver;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.GetResults;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.TimeMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import pl.polidea.view.ZoomView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResultsTest extends AppTestCase {
    private static final String DATE = "2026-12-10";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void storeResults() {
        // A full draw of 100 entries: numbers 100 to 199, with every seventh entry marked to
        // change colour.
        FirebaseDatabase.getInstance().getReference().child("results").child(DATE + " 10:15").setValue(entries(100));
        // One entry short, which the tests expect to be treated as no data.
        FirebaseDatabase.getInstance().getReference().child("results").child(DATE + " 10:30").setValue(entries(99));
    }

    /**
     * Runs the services started at launch here, so the first intent that fetch sees is GetResults.
     */
    private void open(String imei, int status) throws Exception {
        storeUser(imei, status);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        runStartedServices();
    }

    /**
     * Taps Get Results for the date and time, runs GetResults and returns the table drawn.
     */
    private TableLayout fetch(String date, String time) throws Exception {
        ((TextView) activity.findViewById(R.id.tv_date)).setText(date);
        ((Spinner) activity.findViewById(R.id.spinner_time)).setSelection(TimeMap.morningTimes.indexOf(time));
        // The spinner index comes from morningTimes, which matches the spinner's positions because
        // the presenter lists the morning times first.
        activity.findViewById(R.id.btn_get_results).performClick();
        List<Intent> started = runStartedServices();
        assertEquals(GetResults.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(date, started.get(0).getStringExtra("date"));
        assertEquals(time, started.get(0).getStringExtra("time"));
        // The receiver travels under IntentResultReceiver.TAG, so the service can send the result
        // back to this screen.
        assertTrue(started.get(0).getParcelableExtra(IntentResultReceiver.TAG) instanceof IntentResultReceiver);
        return (TableLayout) activity.findViewById(R.id.tableLayout);
    }

    private static TextView cell(TableLayout table, int row, int column) {
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void fetchedResultsAreDrawnAsTable() throws Exception {
        open(DEVICE_ID, 1);
        activity.findViewById(R.id.tv_date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 11 is December and the field must read 2026-12-10.
        picker.updateDate(2026, 11, 10);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DATE, ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());

        TableLayout table = fetch(DATE, "10:15");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // All 100 entries are stored in the "data" preference as JSON.
        assertEquals(100, new Gson().fromJson(SharedPref.loadSavedPreferences(app).getString("data", ""), Data[].class).length);
        assertEquals(20, table.getChildCount());
        String[] labels = {"MN", "RAJ", "FN1", "PLS", "FN2", "SMT", "GOL", "SHR", "TT1", "TT2"};
        int red = app.getResources().getColor(R.color.red);
        // Pair p uses row 2p for headers and row 2p+1 for results. Each header row has 11 cells, a
        // first cell and ten numbered ones.
        for (int pair = 0; pair < 10; pair++) {
            assertEquals(11, ((TableRow) table.getChildAt(2 * pair)).getChildCount());
            assertEquals(labels[pair], cell(table, 2 * pair + 1, 0).getText().toString());
            for (int j = 1; j <= 10; j++) {
                // For example, pair 2 and column 4 give index 23 and header "23".
                int index = pair * 10 + j - 1;
                String header = String.format("%02d", index);
                // A header gets a dot when it sits in the column of the phone's digit for that
                // pair. PHONE starts with 9, so pair 0 marks column 10 as ".09".
                boolean marked = PHONE.charAt(pair) - '0' == j - 1;
                assertEquals((marked ? "." : "") + header, cell(table, 2 * pair, j).getText().toString());
                TextView result = cell(table, 2 * pair + 1, j);
                // Each cell shows the last digit of the entry number 100+index, so index 23
                // (number 123) shows "3".
                assertEquals(String.valueOf(index % 10), result.getText().toString());
                int colour = ((GradientDrawable) result.getBackground()).getColor().getDefaultColor();
                // Red appears exactly on the entries built with changeColor, which are those whose
                // index divides by 7.
                assertEquals(index % 7 == 0, colour == red);
            }
        }
    }

    @Test
    public void inactiveUserGetsOnlyPastResults() throws Exception {
        open(DEVICE_ID, 0);
        // An inactive user fetching today's draw gets the activate-account toast and an empty
        // table, while the earlier DATE still draws 20 rows.
        TableLayout table = fetch(CommonUtils.formatDate(new Date()), "10:15");
        assertEquals(app.getString(R.string.activate_account), ShadowToast.getTextOfLatestToast());
        assertEquals(0, table.getChildCount());
        assertEquals(20, fetch(DATE, "10:15").getChildCount());
    }

    @Test
    public void otherDeviceGetsMultipleAccounts() throws Exception {
        // A stored imei different from the device id gets the multiple-accounts toast and no
        // table.
        open("000000000000000", 1);
        assertEquals(0, fetch(DATE, "10:15").getChildCount());
        assertEquals(app.getString(R.string.multiple_accounts), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incompleteResultsOrNoNetworkDrawNothing() throws Exception {
        open(DEVICE_ID, 1);
        // The 99-entry draw gives the no-data toast and an empty table.
        assertEquals(0, fetch(DATE, "10:30").getChildCount());
        assertEquals(app.getString(R.string.no_data_available), ShadowToast.getTextOfLatestToast());

        disconnect();
        // Without a network the tap shows a toast and starts no service at all.
        activity.findViewById(R.id.btn_get_results).performClick();
        assertEquals(app.getString(R.string.no_internet_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tableSitsInZoomViewWithOwnCellBackgrounds() throws Exception {
        open(DEVICE_ID, 1);
        TableLayout table = fetch(DATE, "10:15");
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.ll_main_activity);
        // The fragment's root view is the zoom container that holds the table.
        assertTrue(fragment.getView() instanceof ZoomView);
        // Cells in the same row and in the same column hold distinct drawable objects, so
        // colouring one cell does not go through an object another cell also uses.
        assertNotSame(cell(table, 0, 1).getBackground(), cell(table, 0, 2).getBackground());
        assertNotSame(cell(table, 0, 1).getBackground(), cell(table, 2, 1).getBackground());

        // Clearing the log makes the fragment's refresh message the first entry under its tag.
        ShadowLog.clear();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.ll_main_activity, TableFragment.newInstance("3")).commitNow();
        assertEquals("onRefresh: 3", ShadowLog.getLogsForTag("TableFragment").get(0).msg);
    }

    @Test
    public void portraitLoadsAdAndReceiversThatFollowTheActivity() throws Exception {
        open(DEVICE_ID, 1);
        AdView ad = (AdView) activity.findViewById(R.id.adView);
        // In portrait the loaded ad shows the text "Ad".
        assertEquals("Ad", ad.getText().toString());
        controller.pause();
        assertFalse(ad.isEnabled());
        // Several resumes still leave exactly two receivers registered, and the ad is enabled
        // again after each resume.
        controller.resume().pause().resume();
        assertTrue(ad.isEnabled());
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        // Destroying the activity clears the ad and unregisters every receiver it registered.
        controller.pause().stop().destroy();
        assertEquals("", ad.getText().toString());
        assertEquals(0, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLoadsNoAd() throws Exception {
        open(DEVICE_ID, 1);
        assertEquals("", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void recreatedActivityKeepsDateAndTime() throws Exception {
        open(DEVICE_ID, 1);
        ((TextView) activity.findViewById(R.id.tv_date)).setText(DATE);
        ((Spinner) activity.findViewById(R.id.spinner_time)).setSelection(5);
        // Recreation must restore both the chosen date text and the spinner position 5.
        MainActivity recreated = controller.recreate().get();
        assertEquals(DATE, ((TextView) recreated.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(5, ((Spinner) recreated.findViewById(R.id.spinner_time)).getSelectedItemPosition());
    }
}
