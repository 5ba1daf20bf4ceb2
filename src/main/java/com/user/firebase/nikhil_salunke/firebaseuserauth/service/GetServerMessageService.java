/*
 * Intent service that reads the "serverMessage" node once, stores its string under the
 * "serverMessage" preference, and broadcasts a ui_message action so the UI can show it. A
 * cancelled read is ignored and leaves the old message in place.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.service;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

public class GetServerMessageService extends BaseService {

    private static final String TAG = GetServerMessageService.class.getName();

    public GetServerMessageService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getServerMessageFromServer();
    }

    private void getServerMessageFromServer() {
        singleValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue gives null when the node is absent, and that null is passed on to
                // savePreferences.
                String message = dataSnapshot.getValue(String.class);
                SharedPref.savePreferences(GetServerMessageService.this, "serverMessage", message);
                sendUiRefreshEvent();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mDatabase.child("serverMessage").addListenerForSingleValueEvent(singleValueEventListener);
    }

    private void sendUiRefreshEvent(){
        Intent broadcastIntent = new Intent();
        // Kept separate from the ui_refresh action used for results, so receivers can tell a
        // message update from a results update.
        broadcastIntent.setAction("com.lottery.results.ui_message");
        sendBroadcast(broadcastIntent);
    }
}
