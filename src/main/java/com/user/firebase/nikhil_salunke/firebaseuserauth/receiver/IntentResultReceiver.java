package com.user.firebase.nikhil_salunke.firebaseuserauth.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries a service's result back to the screen that started it, on that screen's handler.
 */
public class IntentResultReceiver extends ResultReceiver {
    /**
     * The intent extra that holds the receiver.
     */
    public static final String TAG = IntentResultReceiver.class.getName();
    /**
     * Null until setReceiver is called.
     */
    private Receiver mReceiver;

    public IntentResultReceiver(Handler handler) {
        // With a null handler, onReceiveResult runs on whatever thread sends the result.
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that arrives while no receiver is set is dropped.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
