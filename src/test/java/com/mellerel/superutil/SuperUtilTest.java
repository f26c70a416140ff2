/*
 * Checks the SDK's utility calls against the test app under Robolectric: asset text and manifest
 * or platform values, resource ids looked up by name, the toast text, and services started or
 * stopped by intent. Robolectric's shadow application records those intents so the test can read
 * them back.
 */
package com.mellerel.superutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.mellerel.R;
import com.mellerel.Sdk;
import com.mellerel.presenter.SuperHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuperUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void debugFlagManifestAndPlatformFileAreRead() {
		assertEquals("true", SuperUtil.readAssetsTxt(app, "debug"));
		// A missing asset is expected to give the string "false", not null or an exception.
		assertEquals("false", SuperUtil.readAssetsTxt(app, "no_such_file"));
		// A built but unstarted activity is set on the helper before isDeBug is asserted, matching
		// the "true" debug asset read above.
		SuperHelper.geApi().setActivity(Robolectric.buildActivity(Activity.class).get());
		assertTrue(SuperHelper.isDeBug());

		assertEquals("1001", SuperUtil.getManifest("Super_Game_ID"));
		assertEquals("mellerel_test", Constant.CHANNEL_ID);

		// The platform file must agree with the manifest game id and with CHANNEL_ID.
		PlatformUtil.Platform platform = PlatformUtil.get_platform(app, "channel");
		assertEquals("mellerel_test", platform.getPlat_form());
		assertEquals("1001", platform.getGame_id());
		assertEquals("mellerel_test_key", platform.getKey());
	}

	@Test
	public void resourceIdsByNameAndTheToast() {
		assertEquals(R.layout.super_login, MResource.getIdByName(app, "layout", "super_login"));
		assertEquals(R.id.super_toast_text, ResUtil.get_res_util().id("super_toast_text"));
		assertEquals(R.style.super_dialog, ResUtil.get_res_util().style("super_dialog"));
		assertEquals(R.drawable.super_float_ball, SdkRManager.res_Id("super_float_ball", "drawable"));
		// An unknown layout name is expected to give 0 rather than throw.
		assertEquals(0, ResUtil.get_res_util().layout("no_such_layout"));
		new ToastUtils(app, 2000).show("已复制");
		assertEquals("已复制", Sdk.toast());
	}

	@Test
	public void servicesByNameAndActionAndEmptiness() {
		SuperUtil.start_service(app, "com.mellerel.Service", "com.mellerel.START");
		// The shadow queues started services, and each get removes one, so the later null check
		// only sees intents sent after this point.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals("com.mellerel.Service", started.getComponent().getClassName());
		assertEquals("com.mellerel.START", started.getAction());
		SuperUtil.stop_service(app, "com.mellerel.Service");
		assertEquals("com.mellerel.Service", shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// With a null class name and action no intent may be recorded, so the queue stays empty.
		SuperUtil.start_service(app, null, null);
		assertEquals(null, shadowOf(app).getNextStartedService());

		assertTrue(SuperUtil.isEmpty(null));
		assertTrue(SuperUtil.isEmpty(""));
		// Whitespace alone is not empty: only null and "" count.
		assertFalse(SuperUtil.isEmpty(" "));
	}
}
