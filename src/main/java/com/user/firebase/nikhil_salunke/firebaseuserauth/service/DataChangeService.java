/*
 * Long-running started service that keeps the app version and the live results up to date. Each
 * start schedules a one-off GetAppVersionService task unless the saved appVersionDate is today.
 * When the stored user has status 1, each start also attaches a child listener on "liveresults"
 * again. Every added or changed child with exactly 100 parsed entries is saved as JSON under
 * "data", with its key under "live_resuts_date", and a ui_refresh broadcast follows; onDestroy
 * detaches the listener.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import java.text.ParseException;
import java.util.ArrayList;

public class DataChangeService extends Service {
    private static final String TAG = DataChangeService.class.getSimpleName();
    private DatabaseReference mDatabaseRef;
    private ChildEventListener mChildEventListener;

    public DataChangeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Fetch the app version again unless it was already fetched today.
        String date = SharedPref.loadSavedPreferences(this).getString("appVersionDate", "");
        Log.e(TAG, "Date: " + date);
        // An empty string means the version was never fetched and is handled by the else branch; a
        // saved date that fails to parse schedules nothing.
        if(!date.equals("")) {
            try {
                 if(!CommonUtils.isToday(date)){
                     initGcmService();
                 }
            } catch (ParseException e) {
                Log.e(TAG, "Could not parse the date");
            }
        }
        else {
            initGcmService();
        }

        User user  = CommonUtils.getUserFromPreference(this);
        // Only users with status 1 get the live listener; for other users, a listener attached by
        // an earlier start stays in place.
        if(user.getStatus() == 1) {
            listenForDataChange();
        }
        return START_STICKY; // Restart the service when it is killed.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDatabaseRef is set only by listenForDataChange, which also creates the listener, so a
        // non-null reference means there is a listener to remove.
        if(mDatabaseRef != null) {
            mDatabaseRef.removeEventListener(mChildEventListener);
        }
    }

    /**
     * Removes the listener of an earlier start, then attaches a fresh one to "liveresults", the
     * reference that onDestroy removes it from.
     */
    private void listenForDataChange(){
        mDatabaseRef = FirebaseDatabase.getInstance().getReference().child("liveresults");
        if (mChildEventListener != null) {
            mDatabaseRef.removeEventListener(mChildEventListener);
        }
        initChildListener();
        mDatabaseRef.addChildEventListener(mChildEventListener);
    }

    private void initChildListener(){
        mChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Log.e(TAG, "onChildAdded: " + s);
                // Added and changed children are handled alike: the snapshot is saved and the UI
                // is told to reload, even when saveData stored nothing.
                saveData(dataSnapshot);
                sendUiRefreshEvent();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                saveData(dataSnapshot);
                sendUiRefreshEvent();
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.e(TAG, "onChildRemoved");
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
                Log.e(TAG, "onChildMoved");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "onCancelled");
            }
        };
    }

    /**
     * Reads every child of the snapshot as a Data item. With 99 children nothing is written, so
     * the earlier "data" and "live_resuts_date" values stay; with 100, the key of the snapshot
     * itself is stored as the date.
     */
    private void saveData(DataSnapshot dataSnapshot){
        // Only a complete set of 100 results is saved.
        ArrayList<Data> dataArrayList = new ArrayList<>();
        Iterable<DataSnapshot> iterableData = dataSnapshot.getChildren();
        for(DataSnapshot dataItem : iterableData) {
            dataArrayList.add(dataItem.getValue(Data.class));
        }
        if(dataArrayList.size() == 100) {
            String results = new Gson().toJson(dataArrayList);
            SharedPref.savePreferences(getApplicationContext(), "data", results);
            SharedPref.savePreferences(getApplicationContext(), "live_resuts_date", dataSnapshot.getKey());
        }
    }

    private void sendUiRefreshEvent(){
        Intent broadcastIntent = new Intent();
        // Receivers registered for this action reload the results; GetServerMessageService uses a
        // separate ui_message action.
        broadcastIntent.setAction("com.lottery.results.ui_refresh");
        sendBroadcast(broadcastIntent);
    }

    /**
     * Called here only from onStartCommand. The tag set below is the one
     * GetAppVersionService.onRunTask matches; a task with any other tag does nothing there.
     */
    public void initGcmService() {
        Log.e(TAG, "initGcm: ");
        OneoffTask oneoffTask = new OneoffTask.Builder()
                .setService(GetAppVersionService.class)
                .setTag(GetAppVersionService.class.getName())
                .setRequiredNetwork(0)
                .setExecutionWindow(0, 30) // The time range in seconds within which to begin the task.
                .build();
        GcmNetworkManager.getInstance(this).schedule(oneoffTask);
    }
}
