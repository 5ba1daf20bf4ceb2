package com.google.android.gms.gcm;

/**
 * Replacement for GCM's one-off task: the service to run and the tag it is run with.
 */
public class OneoffTask {
    final Class<? extends GcmTaskService> mService;
    final String mTag;

    private OneoffTask(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> mService;
        private String mTag;

        public Builder setService(Class<? extends GcmTaskService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /**
         * Ignored here, as is the window below; GCM waits for both before running the task.
         */
        public Builder setRequiredNetwork(int requiredNetwork) {
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
