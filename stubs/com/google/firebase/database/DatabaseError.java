package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError. The in-memory database never cancels a read.
 */
public class DatabaseError {
    private final String mMessage;

    public DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public Exception toException() {
        return new Exception(mMessage);
    }
}
