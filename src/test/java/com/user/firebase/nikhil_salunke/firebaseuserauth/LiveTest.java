/*
 * Robolectric tests of the live-results path, the server message and the user-status refresh.
 * Writes to the "liveresults" node are expected to reach the "data" preference only for an active
 * user and only when the list is complete. They reach the table only after the live-results menu
 * item is chosen. Each open call stores a user, launches MainActivity and runs the services it
 * started, so that the database listeners exist before a test writes.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.DataChangeService;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.GetUserInfo;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LiveTest extends AppTestCase {
    /**
     * The key of the live node, which is also the text the live-time view must show.
     */
    private static final String LIVE = "2026-12-12 10:30";
    private final DatabaseReference database = FirebaseDatabase.getInstance().getReference();

    private MainActivity open(int status) throws Exception {
        storeUser(DEVICE_ID, status);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        return activity;
    }

    private String storedData() {
        return SharedPref.loadSavedPreferences(app).getString("data", "");
    }

    @Test
    public void liveResultsAreStoredAndDrawn() throws Exception {
        // Before the menu item is chosen, a complete write leaves the table empty.
        MainActivity activity = open(1);
        database.child("liveresults").child(LIVE).setValue(entries(100));
        idle();
        assertEquals(0, ((TableLayout) activity.findViewById(R.id.tableLayout)).getChildCount());

        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.live_results, 0);
        // Choosing live results hides the date, time and fetch controls, shows the live time, and
        // stores the node key under "live_resuts_date".
        idle();
        for (int id : new int[]{R.id.tv_date, R.id.spinner_time, R.id.btn_get_results}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_live_time).getVisibility());
        assertEquals(LIVE, SharedPref.loadSavedPreferences(app).getString("live_resuts_date", ""));
        assertEquals(LIVE, ((TextView) activity.findViewById(R.id.tv_live_time)).getText().toString());
        TableLayout table = (TableLayout) activity.findViewById(R.id.tableLayout);
        // 100 entries are drawn as 20 rows, a header row and a result row for each group of ten.
        assertEquals(20, table.getChildCount());

        Data changed = new Data();
        changed.setNumber("57");
        // Replaces only entry 0. The stored list then starts with that entry, and the first result
        // cell shows the last digit of its number: "57" gives "7".
        database.child("liveresults").child(LIVE).child("0").setValue(changed);
        idle();
        assertTrue(storedData().startsWith("[{\"number\":\"57\""));
        table = (TableLayout) activity.findViewById(R.id.tableLayout);
        assertEquals("7", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    @Test
    public void inactiveUserOrIncompleteChildStoresNothing() throws Exception {
        // A user with status 0 gets nothing stored, even from a complete list.
        open(0);
        database.child("liveresults").child(LIVE).setValue(entries(100));
        assertEquals("", storedData());

        // Clears the node, so the next listener starts from empty data.
        database.child("liveresults").child(LIVE).setValue(null);
        open(1);
        database.child("liveresults").child(LIVE).setValue(entries(100));
        String complete = storedData();
        // A 40-entry list leaves the stored data as it was after the 100-entry write.
        database.child("liveresults").child(LIVE).setValue(entries(40));
        assertEquals(complete, storedData());
    }

    @Test
    public void restartedServiceListensOnceAndStopsAtDestroy() {
        storeUser(DEVICE_ID, 1);
        // Two start commands and then destroy. The later write stores nothing, so no listener
        // outlives the service.
        Robolectric.buildService(DataChangeService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        database.child("liveresults").child(LIVE).setValue(entries(100));
        assertEquals("", storedData());
    }

    @Test
    public void serverMessageIsShown() throws Exception {
        // The message is written before launch; it must end up both in the preference and on
        // screen.
        database.child("serverMessage").setValue("Results at 10:15");
        MainActivity activity = open(1);
        assertEquals("Results at 10:15", SharedPref.loadSavedPreferences(app).getString("serverMessage", ""));
        assertEquals("Results at 10:15", ((TextView) activity.findViewById(R.id.tv_server_msg)).getText().toString());
    }

    @Test
    public void serverStatusReachesStoredUser() throws Exception {
        open(0);
        // Only the server's status changes. Running GetUserInfo must copy it into the stored user
        // while keeping the imei.
        database.child("usersNew").child(PHONE).child("status").setValue(1);
        app.startService(new Intent(app, GetUserInfo.class));
        runStartedServices();
        assertEquals(1, CommonUtils.getUserFromPreference(app).getStatus());
        assertEquals(DEVICE_ID, CommonUtils.getUserFromPreference(app).getImei());
    }
}
