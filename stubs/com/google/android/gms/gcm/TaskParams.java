package com.google.android.gms.gcm;

/**
 * Replacement for GCM's task parameters: the tag the task was scheduled with.
 */
public class TaskParams {
    private final String mTag;

    TaskParams(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }
}
