package com.google.firebase.database;

import com.google.gson.JsonNull;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory FirebaseDatabase.
 */
public class DatabaseReference {
    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(mDatabase, mPath.isEmpty() ? path : mPath + "/" + path);
    }

    /**
     * Stores the value here; null removes it.
     */
    public void setValue(Object value) {
        // Firebase's setValue returns a Task for the write, but this stub returns nothing.
        mDatabase.write(mPath, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(mDatabase.snapshot(mPath));
    }

    /**
     * Reports each existing child as added, then every later change to the children.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.notifyChanges(listener, JsonNull.INSTANCE, mDatabase.snapshot(mPath));
        mDatabase.addChildListener(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(mPath, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.removeListener(mPath, listener);
    }
}
