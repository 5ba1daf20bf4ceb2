/*
 * Robolectric tests of LoginActivity. They cover the permission round trip through
 * PermissionsActivity, refusing a permission, signing up with a phone number, rejecting bad input
 * or a missing network, and skipping straight to MainActivity for a user already signed in. The
 * shadow app grants or denies permissions, and the result of PermissionsActivity is handed back to
 * the login by hand.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.LoginActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.PermissionsActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE};

    /**
     * Takes the next activity the login started and checks that it is PermissionsActivity. It
     * builds that activity from the intent and checks that the requested permissions match
     * PERMISSIONS in order. It then feeds it the given grant results, checks that it finishes, and
     * passes its result code back to the login for that request.
     */
    private Intent requestPermissions(LoginActivity login, int... grantResults) {
        Intent request = shadowOf(login).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        assertArrayEquals(PERMISSIONS, shadowOf(permissions).getLastRequestedPermission().requestedPermissions);
        shadowOf(permissions).getNextStartedActivity(); // the system's permission request
        // 0 matches PermissionsActivity's own request code, although its handler does not check
        // the code.
        permissions.onRequestPermissionsResult(0, PERMISSIONS, grantResults);
        assertTrue(permissions.isFinishing());
        // No result data is passed, because PermissionsActivity sets only a result code.
        shadowOf(login).receiveResult(request, shadowOf(permissions).getResultCode(), null);
        return request;
    }

    @Test
    public void missingPermissionsAreRequestedUntilGranted() {
        // Denied before setup, so the login has to ask for them when it is created.
        shadowOf(app).denyPermissions(PERMISSIONS);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // Granting in the shadow app before the reply means that any later check by the login
        // finds both permissions granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        requestPermissions(controller.get(), PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        // After a pause and resume the login must neither finish nor start another activity, such
        // as a second permission request.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionClosesLogin() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One refusal out of two makes the result PERMISSIONS_DENIED, and the login must close.
        requestPermissions(login, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpStoresUserAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_user_phone_number)).setText(PHONE);
        // A valid ten-digit number, on a device with permissions, a device id and a network from
        // AppTestCase.
        login.findViewById(R.id.btnSignUp).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertFalse(dialog.isShowing());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
        // A one-element array lets the anonymous listener hand its value out. stored[0] is read
        // right after the listener is added, so the test relies on the callback having run by
        // then.
        final User[] stored = new User[1];
        FirebaseDatabase.getInstance().getReference().child("usersNew").child(PHONE)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        stored[0] = dataSnapshot.getValue(User.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        // The server copy and the preference copy must match: the phone number as id, the device
        // id as imei, and status 0 for a new sign-up.
        for (User user : Arrays.asList(stored[0], CommonUtils.getUserFromPreference(app))) {
            assertEquals(PHONE, user.getId());
            assertEquals(DEVICE_ID, user.getImei());
            assertEquals(0, user.getStatus());
        }

        // MainActivity opens only when the explode animation has ended.
        assertNull(shadowOf(login).getNextStartedActivity());
        // Two seconds of main-looper time lets the animation reach its end, where the top layout
        // is fully faded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, login.findViewById(R.id.ll_top_login_activity).getAlpha(), 0f);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void invalidInputSignsNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.edt_user_phone_number);
        View signUp = login.findViewById(R.id.btnSignUp);

        // Empty field: the first check fires and nothing else runs.
        signUp.performClick();
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());

        // Five digits fail the ten-digit check, and the field is cleared.
        phone.setText("12345");
        signUp.performClick();
        idle();
        assertEquals("Please enter a valid 10 digit phone number", ShadowToast.getTextOfLatestToast());
        assertEquals("", phone.getText().toString());

        phone.setText(PHONE);
        // A valid number without a network is stopped at the connectivity check.
        disconnect();
        signUp.performClick();
        assertEquals(app.getString(R.string.no_internet_available), ShadowToast.getTextOfLatestToast());

        // None of the three attempts signs anyone in or stores a user, since an empty stored
        // string yields a null user.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(CommonUtils.getUserFromPreference(app));
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        // Already signed in with a stored user, the login forwards to MainActivity at once, and
        // the alpha check shows no fade ran.
        FirebaseAuth.getInstance().signInAnonymously();
        storeUser(DEVICE_ID, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(1f, login.findViewById(R.id.ll_top_login_activity).getAlpha(), 0f);
    }
}
