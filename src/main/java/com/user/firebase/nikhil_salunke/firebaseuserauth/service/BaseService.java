/*
 * Base for intent services that read the Firebase database: onCreate gives each subclass a root
 * database reference and a handler on the main thread. Subclasses keep their one-shot listener in
 * singleValueEventListener so that onDestroy can detach it. showToast posts a DisplayToast to that
 * handler, so it can be called from the worker thread or from a database callback.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.service;

import android.app.IntentService;
import android.os.Handler;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.user.firebase.nikhil_salunke.firebaseuserauth.view.DisplayToast;

public abstract class BaseService extends IntentService {
    protected DatabaseReference mDatabase;
    protected ValueEventListener singleValueEventListener;
    private Handler mHandler;

    public BaseService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        if(singleValueEventListener != null) {
            mDatabase.removeEventListener(singleValueEventListener);
        }
        super.onDestroy();
    }

    protected void showToast(int resourceId){
        final String text = getResources().getString(resourceId);
        mHandler.post(new DisplayToast(this,text));
    }

    protected void showToast(final String text){
        mHandler.post(new DisplayToast(this, text));
    }
}
