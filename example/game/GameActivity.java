/*
 * Game-side activity that forwards each lifecycle, result, intent, configuration, permission and
 * state callback to the SDK instance from SuperHelper.geApi(), and asks for a login right after
 * registering itself in onCreate. The login outcomes are only printed, which lets a test read them
 * from standard output.
 */
package game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.listen.LoginListen;
import com.mellerel.presenter.SuperHelper;

/**
 * STAND-IN for the game that embeds the SDK: its main activity (action com.super.sdk.MAIN) hands
 * every lifecycle callback to the SDK and asks for a login when it starts.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SuperHelper.geApi().activity_creat(this, savedInstanceState);
		// Each callback gets the json text of the matching SDK result; defeat is the no-network
		// case.
		SuperHelper.geApi().login(new LoginListen() {

			@Override
			public void login_success(String json) {
				System.out.println("game: logged in " + json);
			}

			@Override
			public void login_defeat(String json) {
				System.out.println("game: login refused " + json);
			}

			@Override
			public void defeat(String json) {
				System.out.println("game: no network " + json);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SuperHelper.geApi().activity_start();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SuperHelper.geApi().activity_restart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperHelper.geApi().activity_resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SuperHelper.geApi().activity_pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SuperHelper.geApi().activity_stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded whatever the request code, so results of requests the SDK started itself also
		// reach it.
		SuperHelper.geApi().activity_Result(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SuperHelper.geApi().activity_newIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SuperHelper.geApi().activity_configurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SuperHelper.geApi().activity_RequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// The SDK hears of the destroy before super runs, the reverse of every other callback in
		// this class.
		SuperHelper.geApi().activity_destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// super saves first, then the same bundle is passed to the SDK.
		SuperHelper.geApi().activity_save_instance_state(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The SDK sees the bundle only after super has restored the views from it.
		SuperHelper.geApi().activity_restore_instance_state(savedInstanceState);
	}
}
