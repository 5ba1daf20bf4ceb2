package com.user.firebase.nikhil_salunke.firebaseuserauth;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the device up as the app expects it (permissions, a device id, a network) and runs the
 * services that the app started, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PHONE = "9876543210";
    protected static final String DEVICE_ID = "356938035643809";
    /**
     * A fresh Application is used for each test.
     */
    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        // The permissions LoginActivity asks for. They are granted up front, so only tests that
        // deny them see the request screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        // getIMEI returns this id. A stored user with DEVICE_ID belongs to this device, and any
        // other imei acts as a different device.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
    }

    /**
     * Stores the user on the server and in the preference, as signing up does.
     */
    protected void storeUser(String imei, int status) {
        // Status 1 is an active user and 0 an inactive one, as the tests use them.
        User user = new User(PHONE, imei, status);
        // Users are keyed by phone number under "usersNew".
        FirebaseDatabase.getInstance().getReference().child("usersNew").child(PHONE).setValue(user);
        // "user" is the key getUserFromPreference reads.
        SharedPref.savePreferences(app, "user", new Gson().toJson(user));
    }

    protected void disconnect() {
        // With no active network, isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Entries whose numbers are 100 + index; every seventh is marked changeColor.
     */
    protected static List<Data> entries(int count) {
        List<Data> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Data data = new Data();
            // Entry 23 gets number "123". The table shows its last digit, so the cell reads the
            // index modulo 10.
            data.setNumber(String.valueOf(100 + i));
            // Indices 0, 7, 14 and so on up to 98 are marked, which is 15 of 100.
            data.setChangeColor(i % 7 == 0);
            list.add(data);
        }
        return list;
    }

    /**
     * Runs every service started so far, and those they start, as Android would. Intent services
     * handle their intent and stop; the others stay created.
     */
    @SuppressWarnings("unchecked")
    protected List<Intent> runStartedServices() throws Exception {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // Each start appends to this queue, so services started while earlier ones run are drained
        // by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started.add(intent);
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                // Create, handle, destroy, as an IntentService stops itself after onHandleIntent.
                Robolectric.buildIntentService((Class<IntentService>) service, intent).create().handleIntent().destroy();
            } else {
                // startId grows with each start, as Android gives every start a new id.
                Robolectric.buildService((Class<Service>) service, intent).create().startCommand(0, started.size());
            }
        }
        // Lets main-thread callbacks posted by the services, such as results and toasts, run
        // before the asserts.
        idle();
        return started;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
