/*
 * Intent service that loads the results for a date and time given as extras. The user saved in
 * preferences is checked first: an inactive user asking for today's date, or a device whose IMEI
 * differs from the stored one, gets a toast and an empty reply. Otherwise fetchResults reads
 * "results/<date> <time>" once and either stores the 100 parsed entries as JSON under "data" or
 * clears it. It then signals the ResultReceiver with code 0, and the caller reads the preference.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.service;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.receiver.IntentResultReceiver;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import java.text.ParseException;
import java.util.ArrayList;

public class GetResults extends BaseService{
    private static final String TAG = GetResults.class.getName();
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String SELECTED_FRAGMENT = "selectedFragment";
    /**
     * Set to the service itself in each onHandleIntent; the listener callbacks use it to write
     * preferences.
     */
    private Context mContext;

    public GetResults(){
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = this;
        final String date = intent.getStringExtra(DATE);
        String time = intent.getStringExtra(TIME);
        final ResultReceiver intentResultReceiver = intent.getParcelableExtra(IntentResultReceiver.TAG);
        // Clearing first means a caller reading "data" after the receiver fires sees an empty
        // value unless this request stores new results.
        SharedPref.savePreferences(mContext, "data", "");

        // First check whether the user is an active user or not.
        final User user = CommonUtils.getUserFromPreference(mContext);
        try {
            if (user != null) {
             // Inactive users (status 0) are blocked only for today's date; for any other date
             // they go on to the IMEI check.
             if (user.getStatus() == 0 && CommonUtils.isToday(date)){
                 showToast(R.string.activate_account);
                 intentResultReceiver.send(0, null);
             } else if(!user.getImei().equals(CommonUtils.getIMEI(mContext))){
                 showToast(R.string.multiple_accounts);
                 intentResultReceiver.send(0,null);
               } else {
                fetchResults(date, time, intentResultReceiver);
               }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void fetchResults(String date, String time, final ResultReceiver intentResultReceiver){
        // Kept in the inherited field so that BaseService.onDestroy detaches it.
        singleValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If result is full Data is available else No Data available message should be displayed.
                ArrayList<Data> dataArrayList = new ArrayList<>();
                if(dataSnapshot != null) {
                    Iterable<DataSnapshot> iterableData = dataSnapshot.getChildren();
                    for(DataSnapshot dataItem : iterableData) {
                        dataArrayList.add(dataItem.getValue(Data.class));
                    }
                    // Example: a node with 100 children is saved; one with 99 is treated as no
                    // data and clears "data" again.
                    if(dataArrayList.size() == 100) {
                        String results = new Gson().toJson(dataArrayList);
                        SharedPref.savePreferences(mContext, "data", results);
                        // send ui refresh Event
                        if(intentResultReceiver != null) {
                            intentResultReceiver.send(0, null);
                        }
                    } else {
                        SharedPref.savePreferences(mContext, "data", "");
                        if(intentResultReceiver != null){
                            intentResultReceiver.send(0,null);
                        }
                        showToast(R.string.no_data_available);
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // If the listener is cancelled, notify the receiver.
                showToast(R.string.failed_to_fetch_data);
                if(intentResultReceiver != null){
                    intentResultReceiver.send(0,null);
                }

                // log to firebase crash
                FirebaseCrash.report(new Exception(databaseError.getMessage()));
            }
        };
        // The child key joins date and time with a single space; a missing extra is turned into
        // the text null by string concatenation.
        mDatabase.child("results").child(date+" "+time).addListenerForSingleValueEvent(singleValueEventListener);
    }



}
