/*
 * Robolectric tests of the app-version check. One test covers DataChangeService, which starts
 * GetAppVersionService at most once per day and stores the server's version and the fetch date.
 * The others cover MainActivity, which shows the store prompt only when the stored version is
 * above the build's version code. Device and user setup come from AppTestCase.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.google.firebase.database.FirebaseDatabase;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.DataChangeService;
import com.user.firebase.nikhil_salunke.firebaseuserauth.service.GetAppVersionService;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppVersionTest extends AppTestCase {
    /**
     * Computed once when the class loads, in the yyyy-MM-dd form the service stores as the fetch
     * date.
     */
    private static final String TODAY = CommonUtils.formatDate(new Date());

    /**
     * Stores an active user whose imei matches the shadow device id, starts DataChangeService, and
     * returns every service intent it led to, in start order.
     */
    private List<Intent> startDataChangeService() throws Exception {
        storeUser(DEVICE_ID, 1);
        app.startService(new Intent(app, DataChangeService.class));
        return runStartedServices();
    }

    @Test
    public void versionIsFetchedOncePerDay() throws Exception {
        FirebaseDatabase.getInstance().getReference().child("appVersion").setValue(7);
        // A past fetch date, so the first run treats the stored version as stale and fetches it
        // again.
        SharedPref.savePreferences(app, "appVersionDate", "2026-12-01");
        List<Intent> started = startDataChangeService();
        // The first intent is DataChangeService itself and the second is the version fetch it
        // started.
        assertEquals(2, started.size());
        assertEquals(GetAppVersionService.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(7, SharedPref.loadSavedPreferences(app).getInt("appVersion", 0));
        assertEquals(TODAY, SharedPref.loadSavedPreferences(app).getString("appVersionDate", ""));

        // The stored date is now today, so the second run starts only DataChangeService.
        assertEquals(1, startDataChangeService().size());
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // The test relies on the build's version code being below 7.
        SharedPref.savePreferences(app, "appVersion", 7);
        storeUser(DEVICE_ID, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the click's queued work run before the started activity is read.
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID), store.getData());
    }

    @Test
    public void currentOrUnknownVersionShowsNoDialog() {
        // The first launch has no stored version, so the default 0 is used. The second launch has
        // a stored version equal to the build's. Neither launch opens any dialog.
        storeUser(DEVICE_ID, 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        SharedPref.savePreferences(app, "appVersion", BuildConfig.VERSION_CODE);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
