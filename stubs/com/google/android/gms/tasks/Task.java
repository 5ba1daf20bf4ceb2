package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: one that has already completed, with success or a failure.
 * Listeners are called at once.
 */
public class Task<T> {
    private final Exception mException;

    /**
     * A task that succeeded when the exception is null, and failed with it otherwise.
     */
    public Task(Exception exception) {
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public Exception getException() {
        return mException;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (mException != null) {
            listener.onFailure(mException);
        }
        return this;
    }
}
