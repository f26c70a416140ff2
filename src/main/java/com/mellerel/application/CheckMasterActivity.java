/*
 * Activity that sets a bare result code and finishes inside onCreate, so the caller's
 * onActivityResult receives it with null data.
 */
package com.mellerel.application;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the integration check for request 16736209: it answers 16736210 at once, which the
 * game's onActivityResult must hand on to the SDK.
 */
public class CheckMasterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(16736210);
		finish();
	}
}
