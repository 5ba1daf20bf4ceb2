package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Replacement for the GCM task scheduler: a scheduled task's service is started at once with the
 * task's tag, which GcmTaskService hands to onRunTask. Network and time window are not waited for.
 */
public class GcmNetworkManager {
    static final String EXTRA_TAG = "tag";
    private final Context mContext;

    private GcmNetworkManager(Context context) {
        mContext = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context.getApplicationContext());
    }

    public void schedule(OneoffTask task) {
        mContext.startService(new Intent(mContext, task.mService).putExtra(EXTRA_TAG, task.mTag));
    }
}
