/*
 * Exercises SpecialDoHandle's loginWithoutUID path, where a channel signs users in by itself and
 * hands the SDK a token, then checks that a later payment passes the server's order data to the
 * channel's child_pay. The nested Channel subclass stubs every abstract hook, records what
 * child_pay receives and forwards game_info to setData. The test drives the local SDK server
 * through four cases: stopped, to force a network failure; then a forged token; a real token
 * without birthday; and a real token with birthday and auth.
 */
package com.mellerel.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.Sdk;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import game.GameActivity;
import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialDoHandleTest {

	/** A channel's own handle: the part a channel writes over SpecialDoHandle. */
	public static class Channel extends SpecialDoHandle {
		/**
		 * Stays null until child_pay runs, and the test polls it for that reason.
		 */
		JSONObject args;
		MellerelPay paid;

		public Channel(Activity activity) {
			super(activity);
		}

		protected void child_pay(MellerelPay pay, JSONObject jsonObject) {
			paid = pay;
			args = jsonObject;
		}

		public void set_package_name(String packageName) {}
		public void set_game_id(String gameId) {}
		public void login() {}
		public void logout() {}
		/**
		 * Hands the role to setData, the shared reporting path, so role reports still reach the
		 * server.
		 */
		public void game_info(GameInfor info) { setData(info); }
		public void logout_game(LogoutGameListen l) {}
		public void activity_creat(Activity a, Bundle b) {}
		public void activity_start() {}
		public void activity_restart() {}
		public void activity_resume() {}
		public void activity_pause() {}
		public void activity_stop() {}
		public void activity_Result(int requestCode, int resultCode, Intent data) {}
		public void activity_newIntent(Intent intent) {}
		public void activity_configurationChanged(Configuration newConfig) {}
		public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
		public void activity_destroy() {}
		public void activity_save_instance_state(Bundle outState) {}
		public void activity_restore_instance_state(Bundle savedInstanceState) {}
	}

	/** The channel's own sign-in, which hands the SDK a token. */
	private static String channelToken() throws Exception {
		// Posts a form to the channel's own login endpoint; the token is read from data.token in
		// the JSON reply.
		HttpURLConnection c = (HttpURLConnection) new URL("https://login.example/testlogin/index").openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write("game_id=1001&user_name=player2&user_passport=abcdef".getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new JSONObject(body).getJSONObject("data").getString("token");
	}

	@Test
	public void loginWithoutUidInBothFormsThenPayWithReturnedArgs() throws Exception {
		SdkServer.start();
		Sdk sdk = new Sdk();
		SuperHelper helper = SuperHelper.geApi();
		// Registered before the game activity is built, so the handle created then is a Channel.
		helper.setChannel("special", Channel.class);
		Robolectric.buildActivity(GameActivity.class).setup();
		helper.register_loginListen(sdk).register_gameInforListen(sdk);
		final Channel channel = (Channel) helper.getGameHandle();

		// With the server down, both overloads must fail through the shared defeat callback rather
		// than login_defeat.
		SdkServer.stop();
		try {
			channel.loginWithoutUID("t", "c1");
			sdk.awaitHeard("defeat");
			// Clearing stops awaitHeard from returning the first failure a second time.
			sdk.heard.clear();
			channel.loginWithoutUID("t", "c1", "1990-1-1", 1);
			sdk.awaitHeard("defeat");
		} finally {
			// Restarting in finally keeps a server running for the later steps even if an
			// assertion above fails.
			SdkServer.start();
		}

		channel.loginWithoutUID("forged", "c1");
		// A token the server never issued is refused, and the server's error message becomes the
		// payload.
		assertEquals("token无效", sdk.awaitHeard("login_defeat"));

		String token = channelToken();
		channel.loginWithoutUID(token, "c1");
		// The two-argument form sends no birthday, so none comes back.
		assertFalse(new JSONObject(sdk.awaitHeard("login_success")).has("birthday"));
		sdk.heard.clear();
		channel.loginWithoutUID(token, "c1", "1990-1-1", 1);
		JSONObject data = new JSONObject(sdk.awaitHeard("login_success"));
		// The user id comes from the server's reply to the token.
		assertEquals("su10002", data.getString("super_user_id"));
		assertEquals("1990-1-1", data.getString("birthday"));

		GameInfor info = new GameInfor();
		info.setRole_type("enterserver");
		info.setService_id("s2");
		info.setRole_id("r9");
		// Payment needs an earlier role report, so the role is sent and acknowledged first.
		helper.setData(info);
		sdk.awaitHeard("game_info_success");
		MellerelPay pay = new MellerelPay();
		pay.setGood_id("g2");
		pay.setMoney("30");
		pay.setGame_order_sn("sn-2");
		helper.pay(pay);
		// child_pay runs only after the order request returns on another thread, so the test waits
		// for it.
		Sdk.await(() -> channel.args != null);
		assertEquals("30", channel.args.getString("money"));
		assertEquals(channel.order_id, channel.args.getString("order_id"));
		// The role id given to child_pay is the user id, service id and role id joined by hyphens:
		// su10002, s2 and r9 give su10002-s2-r9.
		assertEquals("su10002-s2-r9", channel.paid.getRole_id());
	}
}
