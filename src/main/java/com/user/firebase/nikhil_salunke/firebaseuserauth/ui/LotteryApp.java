/*
 * Application subclass that adds no startup work of its own.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.ui;

import android.app.Application;

public class LotteryApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
