/*
 * Ties the SDK to the process: SuperHelper is set up with the test channel class in onCreate,
 * before any activity exists, and released in onTerminate before super.
 */
package com.mellerel.application;

import android.app.Application;

import com.mellerel.presenter.SuperHelper;
import com.mellerel.presenter.TestDo;
import com.mellerel.superutil.Constant;

/**
 * The game's Application extends this one: it sets the SDK up with the test channel.
 */
public class SuperApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SuperHelper.init(this).setChannel(Constant.CHANNEL_ID, TestDo.class);
	}

	@Override
	public void onTerminate() {
		SuperHelper.geApi().appcation_destroy();
		super.onTerminate();
	}
}
