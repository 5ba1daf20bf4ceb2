package com.user.firebase.nikhil_salunke.firebaseuserauth.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a text as a toast on the thread whose handler runs it.
 */
public class DisplayToast implements Runnable {
    private final Context mContext;
    private final String mText;

    public DisplayToast(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void run() {
        // Toast.makeText needs a thread with a Looper. From a worker thread, post this to a
        // main-thread handler.
        Toast.makeText(mContext, mText, Toast.LENGTH_LONG).show();
    }
}
