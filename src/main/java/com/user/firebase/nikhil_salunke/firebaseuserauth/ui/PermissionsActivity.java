/*
 * Asks the system for a set of runtime permissions on behalf of another activity and reports the
 * outcome as a single result code. The static starter puts the permission names in an intent extra
 * and launches this activity for a result with the caller's request code. On first creation the
 * activity forwards those names to the system. The reply handler folds every grant result into
 * GRANTED or DENIED, sets that as the result and finishes.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Requests the given runtime permissions. It returns PERMISSIONS_DENIED when any is refused and
 * PERMISSIONS_GRANTED when all are granted.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    /**
     * The reply handler does not check this code, so any permission reply this activity receives
     * ends it.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has a saved state, so it does not send a second request.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result starts as granted, and any entry that is not granted turns it to denied. For
        // example {GRANTED, DENIED} gives PERMISSIONS_DENIED, and an empty array leaves it
        // PERMISSIONS_GRANTED.
        int result = PERMISSIONS_GRANTED;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
