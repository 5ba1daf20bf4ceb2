/*
 * Intent service that refreshes the stored user. It takes the id of the user kept in preferences,
 * loads "usersNew/<id>" once, and writes the result as JSON under the "user" preference. A
 * cancelled read changes nothing.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.service;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.SharedPref;

public class GetUserInfo extends BaseService{
    private static final String TAG = GetUserInfo.class.getName();

    public GetUserInfo() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        getUserInfoFromServer();
    }

    private void getUserInfoFromServer() {
        final User user = CommonUtils.getUserFromPreference(this);
        // Without a stored user there is no id to query, so nothing is fetched.
        if(user != null) {
            singleValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Gson gson = new Gson();
                    // A missing node gives a null user, which Gson writes as the JSON text null.
                    final User userInfo =  dataSnapshot.getValue(User.class);
                    SharedPref.savePreferences(GetUserInfo.this,"user",gson.toJson(userInfo));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            };
            mDatabase.child("usersNew").child(user.getId()).addListenerForSingleValueEvent(singleValueEventListener);
        }
    }

}
