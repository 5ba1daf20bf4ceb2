package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase crash reporting: a report is written to the log.
 */
public class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.e(FirebaseCrash.class.getSimpleName(), "Reported", throwable);
    }
}
