/*
 * Callbacks through which an Activity's lifecycle, result, new-intent, configuration, permission
 * and instance-state events are forwarded; only activity_creat receives the Activity, so an
 * implementation that needs it later has to keep it from that call.
 */
package com.mellerel.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityManage {
	void activity_creat(Activity activity, Bundle savedInstanceState);

	void activity_start();

	void activity_restart();

	void activity_resume();

	void activity_pause();

	void activity_stop();

	void activity_Result(int requestCode, int resultCode, Intent data);

	void activity_newIntent(Intent intent);

	void activity_configurationChanged(Configuration newConfig);

	void activity_RequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults);

	void activity_destroy();

	void activity_save_instance_state(Bundle outState);

	void activity_restore_instance_state(Bundle savedInstanceState);

}
