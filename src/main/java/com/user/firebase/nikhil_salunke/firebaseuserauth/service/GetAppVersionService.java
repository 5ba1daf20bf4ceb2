/*
 * GCM task service that runs the one-off task scheduled by DataChangeService. It reads
 * "appVersion" from Firebase once, stores it as an Integer preference, and records today's
 * formatted date under "appVersionDate". DataChangeService compares that date with today to decide
 * whether to schedule the task again.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.service;

import android.util.Log;

import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

import java.util.Date;

public class GetAppVersionService extends GcmTaskService {
    private static final String TAG = GetAppVersionService.class.getName();

    @Override
    public int onRunTask(TaskParams taskParams) {
        // Tasks with any other tag skip the fetch but return the same result.
        if(taskParams.getTag().equals(GetAppVersionService.class.getName())){
            getAppVersion();
        }
        return 0;
    }

    private void getAppVersion(){
        Log.d(TAG,"Getting the app version from server.");
        // The read is asynchronous, so onRunTask returns before the value arrives. A cancelled
        // read leaves both preferences unchanged, so a later start of DataChangeService schedules
        // the task again unless today's date was already saved.
        FirebaseDatabase.getInstance().getReference().child("appVersion").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                SharedPref.savePreferences(GetAppVersionService.this,"appVersion",dataSnapshot.getValue(Integer.class));
                SharedPref.savePreferences(GetAppVersionService.this,"appVersionDate", CommonUtils.formatDate(new Date()));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.w(TAG, "getAppVersion:onCancelled", databaseError.toException());
            }
        });
    }
}
