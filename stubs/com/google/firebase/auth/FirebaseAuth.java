package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase sign-in: an anonymous sign-in always succeeds with a new user, which stays
 * signed in for the rest of this application start. Each application start begins signed out.
 */
public class FirebaseAuth {
    private static FirebaseAuth sInstance;
    private static Application sApplication;
    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        Application application = ActivityThread.currentApplication();
        if (sInstance == null || sApplication != application) {
            sInstance = new FirebaseAuth();
            sApplication = application;
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        // This replaces any signed-in user, whereas Firebase keeps an existing anonymous one.
        mCurrentUser = new FirebaseUser();
        return new Task<>(null);
    }
}
