package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Replacement for GCM's task service: each start runs onRunTask with the scheduled task's tag.
 */
public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams taskParams);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread here, unlike GCM's worker thread.
        onRunTask(new TaskParams(intent.getStringExtra(GcmNetworkManager.EXTRA_TAG)));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
