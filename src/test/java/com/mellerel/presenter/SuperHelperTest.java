/*
 * Checks SuperHelper's wiring at the application level. The application class sets the game id and
 * the default test channel. Every lifecycle callback of the game activity reaches the channel
 * handle, which logs each one under the spwarning tag. Switching to the demo channel gives a
 * handle that logs role reports, logout and exit, and that fails logout.
 */
package com.mellerel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.Sdk;
import com.mellerel.application.CheckMasterActivity;
import com.mellerel.application.SuperApplication;
import com.mellerel.common.bean.GameInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import game.GameActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuperHelperTest {

	private static List<String> warnings() {
		List<String> out = new ArrayList<>();
		// Collects the messages that handles write under spwarning, in log order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("spwarning"))
			out.add(item.msg);
		return out;
	}

	@Test
	public void appStartSetsUpTheSdkWithTheTestChannel() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SuperApplication);
		SuperHelper helper = SuperHelper.geApi();
		assertEquals("1001", helper.getGame_id());
		Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals("mellerel_test", SuperHelper.getqudaoID(game));
		// With no setChannel call, the handle is the default test channel's class.
		assertTrue(helper.getGameHandle() instanceof TestDo);
		assertEquals("mellerel_test", helper.getPlatform());
	}

	@Test
	public void everyLifecycleCallbackReachesTheHandle() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		Bundle state = new Bundle();
		// One chain covers pause, save, stop, restart, restore and resume, in the order the
		// platform would call them.
		controller.pause().saveInstanceState(state).stop().restart().restoreInstanceState(state).resume();
		controller.newIntent(new Intent("again"));
		game.onConfigurationChanged(new Configuration());
		// Empty arrays are enough, because only the forwarding is checked, not the content.
		game.onRequestPermissionsResult(1, new String[0], new int[0]);
		Intent check = new Intent(game, CheckMasterActivity.class);
		game.startActivityForResult(check, 1);
		// Delivering a result back triggers onActivityResult on the game activity.
		shadowOf(game).receiveResult(check, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		// The strings match the handle's own spellings, such as OnCreat; containsAll ignores both
		// order and repeats.
		assertTrue(warnings().containsAll(Arrays.asList("OnCreat", "onStart", "onRestart", "onResume", "onPause",
				"onStop", "onActivityResult", "onNewIntent", "onConfigurationChanged", "onRequestPermissionsResult",
				"onDestroy", "onSaveInstanceState", "onRestoreInstanceState")));
	}

	@Test
	public void demoChannelLogsLogsOutAndShowsTheExitDialog() {
		Sdk sdk = new Sdk();
		SuperHelper.geApi().setChannel("demo", DemoDo.class);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(SuperHelper.geApi().getGameHandle() instanceof DemoDo);
		GameInfor info = new GameInfor();
		info.setRole_type("levelup");
		SuperHelper.geApi().getGameHandle().game_info(info);
		SuperHelper.geApi().logout(sdk);
		// The demo handle answers logout with a failure whose payload is the text null.
		assertEquals("null", sdk.awaitHeard("logout_defeat"));
		SuperHelper.geApi().EndGame(sdk);
		Sdk.await(() -> Sdk.dialog(game, "endDialog") != null);
		List<String> logged = warnings();
		// Slicing from the first levelup leaves the earlier lifecycle logs out of the comparison,
		// so exactly the three demo actions remain, in order.
		assertEquals(Arrays.asList("levelup", "logout", "GameOut"), logged.subList(logged.indexOf("levelup"), logged.size()));
	}
}
