/*
 * Checks how SDKBroadcast routes intents. Each success and failure action reaches the matching
 * listener method, every no-network action goes to the shared defeat callback, and intents tagged
 * with another channel id are dropped. The second test sends through SuperUtil.send_broadcast and
 * waits for the registered listener, which shows that sender and receiver agree on the action and
 * the extras.
 */
package com.mellerel.common.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mellerel.Sdk;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.presenter.SuperHelper;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.SuperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKBroadcastTest {

	private static Intent intent(String action, String channel) {
		// Every intent carries the payload j, so each expected record is the callback name
		// followed by " j".
		return new Intent(action).putExtra("json", "j").putExtra("CHANNEL_ID", channel);
	}

	@Test
	public void routesEachActionToItsListenerOnlyForItsOwnChannel() {
		Sdk sdk = new Sdk();
		SDKBroadcast broadcast = new SDKBroadcast();
		broadcast.setGameInforListen(sdk);
		broadcast.setLoginListen(sdk);
		broadcast.setLogoutListen(sdk);
		broadcast.setPayListen(sdk);
		List<String> actions = Arrays.asList(GameInforListen.ACTION_SUCCESS, GameInforListen.ACTION_DEFEAT,
				GameInforListen.ACTION_NOT_NETWORK, LoginListen.ACTION_SUCCESS, LoginListen.ACTION_DEFEAT,
				LoginListen.ACTION_NOT_NETWORK, LogoutListen.ACTION_SUCCESS, LogoutListen.ACTION_DEFEAT,
				LogoutListen.ACTION_NOT_NETWORK, PayListen.ACTION_SUCCESS, PayListen.ACTION_DEFEAT, PayListen.ACTION_NOT_NETWORK);
		for (String action : actions) {
			broadcast.onReceive(RuntimeEnvironment.getApplication(), intent(action, "another channel"));
		}
		// Nothing may be heard for a foreign channel id, whatever the action.
		assertEquals(Collections.emptyList(), sdk.heard);
		for (String action : actions) {
			broadcast.onReceive(RuntimeEnvironment.getApplication(), intent(action, Constant.CHANNEL_ID));
		}
		// The records follow the action list because onReceive is called directly and runs
		// synchronously.
		assertEquals(Arrays.asList("game_info_success j", "game_info_defeat j", "defeat j", "login_success j",
				"login_defeat j", "defeat j", "logout_success j", "logout_defeat j", "defeat j", "pay_success j",
				"pay_defeat j", "defeat j"), sdk.heard);
	}

	@Test
	public void theSdkReceiverHearsWhatSuperUtilSends() {
		Sdk sdk = new Sdk();
		SuperHelper.geApi().register_payListen(sdk);
		SuperUtil.send_broadcast(PayListen.ACTION_SUCCESS, Collections.<String, Serializable>singletonMap("json", "paid"));
		// awaitHeard is needed because the broadcast is delivered through the main looper rather
		// than inline.
		assertEquals("paid", sdk.awaitHeard("pay_success"));
	}
}
