/*
 * Drives the phone-number login screen: it validates the entered number, signs in to Firebase
 * anonymously, records the user and moves to MainActivity. onCreate must run before signIn or
 * checkLoginAndNavigate because it sets mAuth, and setLinearLayout must run before the animated
 * navigation. After a successful sign-in, writeNewUser stores the user under usersNew/<phone> in
 * the Realtime Database and as JSON in the "user" preference, then the login layout explodes and
 * MainActivity starts. The context is cast to Activity, so it must be one.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ExplodeAnimation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.ui.MainActivity;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

public class LoginPresenter {

    private static final String TAG = LoginPresenter.class.getName();

    private final Context mContext;
    private FirebaseAuth mAuth;
    /**
     * View broken apart by the explode animation; null until setLinearLayout is called.
     */
    private LinearLayout mLinearLayout;

    public LoginPresenter(@NonNull Context context) {
        mContext = context;
    }

    public void onCreate() {
        mAuth = FirebaseAuth.getInstance();
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        mLinearLayout = linearLayout;
    }

    public void navigateToMain(boolean isExplode) {

        if (isExplode) {

            // Runs over 2000 ms, and MainActivity starts only in onAnimationEnd, so the login
            // screen stays up until the animation has finished.
            new ExplodeAnimation(mLinearLayout)
                    .setExplodeMatrix(22)
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(2000)
                    .setListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Starts MainActivity, then finishes the login activity so that Back
                            // does not return to it.
                            mContext.startActivity(new Intent(mContext, MainActivity.class));
                            ((Activity) mContext).finish();
                        }
                    })
                    .animate();
        } else {
            // Path for an existing session: skips the animation and switches at once.
            mContext.startActivity(new Intent(mContext, MainActivity.class));
            ((Activity) mContext).finish();
        }
    }

    /**
     * Returns true only for a non-empty number that CommonUtils.validatePhoneNumber accepts; each
     * failure shows its own toast and returns false, e.g. "" gives the enter-number message.
     */
    public boolean validateInformation(String uPhone) {
        boolean validate = false;

        if (TextUtils.isEmpty(uPhone)) {
            Toast.makeText(mContext, "Please enter your phone number", Toast.LENGTH_LONG).show();
        } else if (!CommonUtils.validatePhoneNumber(uPhone)) {
            Toast.makeText(mContext, "Please enter a valid 10 digit phone number", Toast.LENGTH_LONG).show();
        } else {
            validate = true;
        }

        return validate;
    }

    public void signIn(final String phone) {

        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(mContext.getResources().getString(R.string.progress_dialog_creating_user));
        progressDialog.setMessage(mContext.getResources().getString(R.string.progress_dialog_please_wait));
        // Not cancelable, so the user cannot dismiss the dialog while sign-in is pending; the
        // failure and success branches below each dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Anonymous sign-in: Firebase does not check the phone number, which only becomes the
        // database key in writeNewUser.
        Task<AuthResult> task = mAuth.signInAnonymously();
        task.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    progressDialog.dismiss();
                    Toast.makeText(mContext, R.string.failed_to_create_user,
                            Toast.LENGTH_SHORT).show();
                    Log.e(TAG, task.getException().getMessage());
                } else {
                    // The user is recorded before navigation starts; the database write is not
                    // awaited.
                    writeNewUser(phone);
                    progressDialog.dismiss();
                    navigateToMain(true);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(mContext, R.string.failed_to_create_user,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void writeNewUser(String userId) {
        // Every new user starts with status 0.
        User user = new User(userId, CommonUtils.getIMEI(mContext), 0);

        Log.e(TAG, "User info: " + user);

        // setValue replaces any node already at usersNew/<phone>, so signing in again with the
        // same number overwrites it.
        FirebaseDatabase.getInstance().getReference()
                .child("usersNew")
                .child(userId)
                .setValue(user);

        Gson gson = new Gson();
        // Keeps a JSON copy of the same user under the "user" preference key.
        SharedPref.savePreferences(mContext, "user", gson.toJson(user));
    }

    public void checkLoginAndNavigate() {
        // Any persisted Firebase session, anonymous ones included, counts as logged in and skips
        // the login screen.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        if (currentUser != null) {
            navigateToMain(false);
        }
    }
}
