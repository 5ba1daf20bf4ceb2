/*
 * Robolectric checks of the first two screens. One test starts whatever activity the package's
 * launch intent names and expects the login form. The other stores a user through the base test
 * case and builds MainActivity. It then expects today's date, no live time, a spinner of morning
 * then evening times, and the stored phone number as the user name.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.LoginActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.TimeMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensLoginForm() throws Exception {
        // Taken from the package manager, so the test follows the manifest's launcher entry; a
        // null intent would fail on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the lookups; asSubclass throws if the class is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(activity instanceof LoginActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edt_user_phone_number).getVisibility());
        assertEquals("Sign up", ((Button) activity.findViewById(R.id.btnSignUp)).getText().toString());
    }

    @Test
    public void mainActivityOpensOnHistoryView() {
        // Stored before the activity is built so that its setup finds a user.
        storeUser(DEVICE_ID, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView date = (TextView) activity.findViewById(R.id.tv_date);
        Spinner times = (Spinner) activity.findViewById(R.id.spinner_time);
        assertEquals(CommonUtils.formatDate(new Date()), date.getText().toString());
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_live_time).getVisibility());
        // The spinner holds both lists, morning first: with N morning times, position 0 is the
        // first morning time and position N the first evening one.
        assertEquals(TimeMap.morningTimes.size() + TimeMap.eveningTimes.size(), times.getCount());
        assertEquals("10:15", times.getItemAtPosition(0));
        assertEquals("03:20", times.getItemAtPosition(TimeMap.morningTimes.size()));
        assertEquals("Get Results", ((Button) activity.findViewById(R.id.btn_get_results)).getText().toString());
        assertEquals(PHONE, ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }
}
