/*
 * Collects a phone number and, when the network is up and LoginPresenter accepts it, passes it to
 * the presenter to sign in. Input the presenter rejects clears the field instead. On creation the
 * presenter is set up and asked to check the login and navigate. Every resume checks the runtime
 * permissions in PERMISSIONS and opens PermissionsActivity with REQUEST_CODE while any of them is
 * missing.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.presenter.LoginPresenter;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.PermissionsChecker;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Passed to PermissionsActivity and matched in onActivityResult to recognise the reply from
     * that screen.
     */
    private static final int REQUEST_CODE = 0;
    private Button mBtnSubmit;
    private EditText mEdtUserPhoneNumber;
    private LinearLayout mLinearLayout;
    private LoginPresenter mLoginPresenter;
    private Context mContext;
    private PermissionsChecker checker;
    // The runtime permissions we need.
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mContext = this;
        checker = new PermissionsChecker(mContext);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_top_login_activity);
        mBtnSubmit = (Button) findViewById(R.id.btnSignUp);
        mEdtUserPhoneNumber = (EditText) findViewById(R.id.edt_user_phone_number);

        mLoginPresenter = new LoginPresenter(mContext);
        // The presenter's onCreate runs before any other presenter call in this activity,
        // including the login check below.
        mLoginPresenter.onCreate();

        mLoginPresenter.checkLoginAndNavigate();

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The network is checked first, so with no connection only a toast appears and the
                // number is not validated.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    if (mLoginPresenter.validateInformation(mEdtUserPhoneNumber.getText().toString())) {
                        // The layout is handed over before signIn is called, and only after the
                        // number has passed validation.
                        mLoginPresenter.setLinearLayout(mLinearLayout);
                        mLoginPresenter.signIn(mEdtUserPhoneNumber.getText().toString());
                    } else {
                        clearEditTextFields();
                    }
                } else {
                    Toast.makeText(mContext, R.string.no_internet_available, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ask for the permissions again while any of them is missing
        Log.e(TAG, "Permissions: " + checker.lacksPermissions(PERMISSIONS));
        // onResume also runs when PermissionsActivity returns, so a partial grant launches that
        // screen again.
        if (checker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void clearEditTextFields() {
        // mContext is set in onCreate, so this check only passes once the activity has been
        // created.
        if (mContext != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mEdtUserPhoneNumber.setText("");
                }
            });
        }

    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Close if any permissions are missing
        if (requestCode == REQUEST_CODE) {
            // PERMISSIONS_DENIED from PermissionsActivity closes the login screen. Any other
            // result leaves it open, and onResume checks the permissions again.
            if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                finish();
            }
        }
    }
}
