/*
 * End-to-end tests of the default test channel's handle against the local SDK server. Before each
 * test the server is started, the static user and role ids are cleared, and the game activity is
 * opened, which shows a login dialog. Helpers then fill that dialog, answer the real-name choice
 * and wait for login_success. The cases cover the dialog's input checks, both real-name answers,
 * role reports, payment preconditions and signing, logout, the exit dialog, the can-enter query,
 * the floating ball's menu, and the integration check, which reports role types not yet received.
 */
package com.mellerel.presenter;

import static com.mellerel.Sdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellerel.R;
import com.mellerel.Sdk;
import com.mellerel.application.CheckMasterActivity;
import com.mellerel.common.bean.CheckMasterBean;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.dialog.NoticeDialog;
import com.mellerel.presenter.floatview.SuperFloatView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;

import game.GameActivity;
import stub.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class TestDoTest {

	private final Sdk sdk = new Sdk();
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private SuperHelper helper;

	@Before
	public void start() throws Exception {
		// These statics would otherwise carry a previous test's login into this one.
		DoHandle.superUserID = null;
		DoHandle.superRoleId = null;
		SdkServer.start();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		helper = SuperHelper.geApi();
		helper.register_loginListen(sdk).register_logoutListen(sdk).register_payListen(sdk).register_gameInforListen(sdk);
		// Starting the game activity opens the login dialog by itself, and every test begins from
		// that state.
		Sdk.await(() -> loginDialog() != null);
	}

	private Dialog loginDialog() {
		LoginDailog f = (LoginDailog) game.getFragmentManager().findFragmentByTag("login");
		// Returns null when the fragment is missing, has no dialog yet, or has been dismissed.
		return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog();
	}

	private void enter(String user, String password) {
		((EditText) loginDialog().findViewById(R.id.super_login_user)).setText(user);
		((EditText) loginDialog().findViewById(R.id.super_login_password)).setText(password);
		loginDialog().findViewById(R.id.super_login_btn).performClick();
	}

	/** Logs in as the stand-in's tester, answering the real-name choice. */
	private JSONObject login(boolean verified) throws Exception {
		// After a logout the dialog is gone, so a new login is requested first.
		if (loginDialog() == null)
			helper.login();
		Sdk.await(() -> loginDialog() != null);
		final Dialog login = loginDialog();
		enter("tester", "123456");
		// The real-name question is a separate, newer alert dialog; comparing against the login
		// dialog avoids clicking a button on the login dialog itself.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != login && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The negative button takes the verified path, which adds birthday and auth to the result;
		// the positive button logs in plainly.
		ShadowAlertDialog.getLatestAlertDialog()
				.getButton(verified ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
		// Cleared so that awaitHeard waits for this login's success and not an earlier one.
		sdk.heard.clear();
		return new JSONObject(sdk.awaitHeard("login_success"));
	}

	private TestDo handle() {
		return (TestDo) helper.getGameHandle();
	}

	private SuperFloatView ball() {
		// The float view and its menu are private fields, so they are read by reflection.
		return ReflectionHelpers.getField(handle(), "mFloatView");
	}

	private View menuItem(int id) {
		// Clicking the ball opens its menu, so each item is reached through a fresh click.
		ball().performClick();
		View menu = ReflectionHelpers.getField(ball(), "menu");
		return menu.findViewById(id);
	}

	/**
	 * A fixed role on server s1 with role r7, so the role ids reported for it come out as the user
	 * id followed by -s1-r7.
	 */
	private static GameInfor role(String type) {
		GameInfor info = new GameInfor();
		info.setRole_type(type);
		info.setService_id("s1");
		info.setService_name("一区");
		info.setRole_id("r7");
		info.setRole_name("hero");
		info.setRole_level("3");
		return info;
	}

	@Test
	public void loginDialogRefusesEmptyFieldsWrongPasswordAndAnOddReplyHelpsAndCloses() throws Exception {
		// A blank user name is refused locally with an immediate toast, before any request is
		// sent.
		enter(" ", "123456");
		assertEquals("请以正确的姿势登录SDK", Sdk.toast());
		loginDialog().findViewById(R.id.super_login_help).performClick();
		assertEquals("暂不支持注册,请联系渠道发行,提供测试账号!", Sdk.toast());
		// A wrong password does reach the server; its failure comes back later as a toast, hence
		// the await.
		enter("tester", "wrong");
		await(() -> Sdk.toast().startsWith("登录失败"));
		assertEquals("登录失败账号或密码错误", Sdk.toast());
		// A throwaway server that replies code 200 with an empty data object shows how a reply
		// missing the expected fields is handled.
		HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		odd.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("{\"code\":200,\"data\":{}}".getBytes());
			ex.close();
		});
		odd.start();
		// The login fragment's private endpoint field is pointed at that server.
		ReflectionHelpers.setField(game.getFragmentManager().findFragmentByTag("login"), "sdklogin",
				"http://login.example:" + odd.getAddress().getPort() + "/");
		enter("tester", "123456");
		// The JSON parse failure's message, which begins "No value", is appended to the failure
		// toast.
		await(() -> Sdk.toast().startsWith("登录失败No value"));
		odd.stop(0);
		// The close icon dismisses the login dialog.
		loginDialog().findViewById(R.id.super_login_iv).performClick();
		await(() -> loginDialog() == null);
	}

	@Test
	public void loginThroughTheRealNameChoiceInBothForms() throws Exception {
		JSONObject plain = login(false);
		assertEquals("su10001", plain.getString("super_user_id"));
		assertFalse(plain.has("birthday"));
		// A successful login also shows a warn dialog and attaches the float ball to a window.
		assertTrue(Sdk.dialog(game, "warnDialog").startsWith("登录成功"));
		assertNotNull(ball().getParent());

		helper.logout();
		JSONObject verified = login(true);
		assertEquals("1990-1-1", verified.getString("birthday"));
		assertEquals(1, verified.getInt("auth"));
		// Login stores the user id in the static field shared through DoHandle.
		assertEquals("su10001", DoHandle.superUserID);

		helper.login();
		// Asking to log in while already logged in and then recreating the activity still leaves a
		// success warn dialog in the new instance.
		controller.recreate();
		assertTrue(Sdk.dialog(controller.get(), "warnDialog").startsWith("登录成功"));
	}

	@Test
	public void roleReportIsRefusedBeforeLoginAndRecordedAfter() throws Exception {
		// Before login, the report is refused with a not-logged-in message sent to the listener
		// passed in.
		helper.setData(role("createrole"), sdk);
		assertEquals("用户未登录", sdk.awaitHeard("game_info_defeat"));

		login(false);
		helper.setData(role("createrole"));
		// The role id is su10001, s1 and r7 joined by hyphens.
		assertEquals("su10001-s1-r7", new JSONObject(sdk.awaitHeard("game_info_success")).getString("super_role_id"));
		await(() -> Sdk.dialog(game, "warnDialog").startsWith("角色上报GameInfor [role_type=createrole"));
		// The handle records which role types have arrived, and the integration check reads that
		// record.
		CheckMasterBean bean = ReflectionHelpers.getField(handle(), "mCheckMasterBean");
		assertTrue(bean.isRole_type_createrole());
		assertFalse(bean.isRole_type_levelup());
	}

	@Test
	public void payChecksLoginThenSetDataThenOrdersAndSignatureMatters() throws Exception {
		MellerelPay pay = new MellerelPay();
		pay.setGood_id("g1");
		pay.setGood_name("60 钻石");
		pay.setGame_order_sn("sn-1");
		pay.setMoney("6");
		pay.setRole_id("r7");
		// Before login, the refusal is a toast, not a pay_defeat callback.
		helper.pay(pay, sdk);
		assertEquals("请先登录游戏", Sdk.toast());

		login(false);
		helper.pay(pay);
		// When logged in but with no role reported, the handle asks for setData through a warn
		// dialog.
		await(() -> "请先调用setdata接口".equals(Sdk.dialog(game, "warnDialog")));

		helper.setData(role("enterserver"));
		sdk.awaitHeard("game_info_success");
		helper.pay(pay);
		// The server creates an unpaid order, and the handle keeps the same order id.
		JSONObject order = new JSONObject(sdk.awaitHeard("pay_success")).getJSONObject("data");
		assertEquals("unpaid", order.getString("pay_state"));
		assertEquals(order.getString("order_id"), handle().order_id);

		// Replacing the signing key makes the server reject the signature, which shows that
		// requests are signed with KEY.
		handle().KEY = "not the platform key";
		helper.pay(pay);
		assertTrue(sdk.awaitHeard("pay_defeat").startsWith("签名错误"));
	}

	@Test
	public void logoutSucceedsOnlyAfterLogin() throws Exception {
		// Logging out with no user fails, with the text null as payload.
		helper.logout(sdk);
		assertEquals("null", sdk.awaitHeard("logout_defeat"));

		login(false);
		helper.logout();
		assertEquals("su10001", new JSONObject(sdk.awaitHeard("logout_success")).getString("super_user_id"));
		// Logout detaches the ball and clears the handle's user id.
		assertNull(ball().getParent());
		assertNull(handle().super_user_id);
	}

	@Test
	public void exitDialogConfirmsOrCancels() {
		helper.EndGame(sdk);
		await(() -> Sdk.dialog(game, "endDialog") != null);
		Dialog end = ((DialogFragment) game.getFragmentManager().findFragmentByTag("endDialog")).getDialog();
		// Both buttons belong to the same dialog fragment; each click is reported to the listener,
		// and after cancel the dialog is gone.
		end.findViewById(R.id.super_warn_dialog_ok).performClick();
		assertEquals("[confirm ]", sdk.heard.toString());
		end.findViewById(R.id.super_warn_dialog_cancle).performClick();
		await(() -> Sdk.dialog(game, "endDialog") == null);
		assertEquals("[confirm , cancel ]", sdk.heard.toString());
	}

	@Test
	public void canEnterAsksTheServerForTheLoggedInUser() throws Exception {
		helper.canEnter(role("enterserver"), sdk);
		// Before login the server answers code 403, delivered through can_enter_defeat.
		assertEquals(403, new JSONObject(sdk.awaitHeard("can_enter_defeat")).getInt("code"));
		login(false);
		helper.canEnter(role("enterserver"), sdk);
		assertEquals(200, new JSONObject(sdk.awaitHeard("can_enter_success")).getInt("code"));
	}

	@Test
	public void floatBallMenuClosesAfterThreeSecondsAndRunsItsItems() throws Exception {
		login(false);
		ball().performClick();
		// Opening the menu hides the ball; later the menu removes itself and the ball shows again.
		assertEquals(View.GONE, ball().getVisibility());
		View menu = ReflectionHelpers.getField(ball(), "menu");
		assertNotNull(menu.getParent());
		await(() -> ball().getVisibility() == View.VISIBLE);
		assertNull(menu.getParent());

		helper.setData(role("levelup"));
		sdk.awaitHeard("game_info_success");
		Sdk.await(() -> Sdk.dialog(game, "warnDialog") != null);
		Object shown = game.getFragmentManager().findFragmentByTag("warnDialog");
		menuItem(R.id.super_custom_role).performClick();
		// The role menu item shows a new warn dialog, so the test waits until the fragment differs
		// from the one shown before.
		await(() -> game.getFragmentManager().findFragmentByTag("warnDialog") != shown);
		assertTrue(Sdk.dialog(game, "warnDialog").contains("role_type=levelup"));

		menuItem(R.id.super_custom_exit).performClick();
		await(() -> Sdk.dialog(game, "endDialog") != null);

		menuItem(R.id.super_custom_logout).performClick();
		// Logout from the menu first asks for confirmation in a dialog tagged onLogout.
		await(() -> game.getFragmentManager().findFragmentByTag("onLogout") != null);
		Dialog confirm = ((DialogFragment) game.getFragmentManager().findFragmentByTag("onLogout")).getDialog();
		confirm.findViewById(R.id.super_warn_dialog_ok).performClick();
		sdk.awaitHeard("logout_success");
		assertNull(ball().getParent());
	}

	@Test
	public void integrationCheckGoesHomeThenReportsWhatIsMissingAndThenPasses() throws Exception {
		login(false);
		// The first check shows a notice and, five seconds later, sends the user to the home
		// screen.
		menuItem(R.id.super_custom_check).performClick();
		NoticeDialog notice = ReflectionHelpers.getField(handle(), "mCheckDialog");
		assertTrue(notice.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		// Returning through the lifecycle makes the next check launch CheckMasterActivity for a
		// result instead.
		controller.pause().saveInstanceState(new Bundle()).stop().restart().resume();
		menuItem(R.id.super_custom_check).performClick();
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		// The result has to come back under the same request code the handle used, so the test
		// reads it from the recorded request.
		assertEquals(16736209, request.requestCode);
		CheckMasterActivity check = Robolectric.buildActivity(CheckMasterActivity.class, request.intent).setup().get();
		// The check activity finishes at once with a result code, which is then handed back to the
		// game.
		assertTrue(check.isFinishing());
		shadowOf(game).receiveResult(request.intent, shadowOf(check).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		String report = ((TextView) notice.findViewById(R.id.super_content_tv)).getText().toString();
		// Only a login has happened so far, so the report lists the missing role types starting
		// with createrole, and it reports no missing method.
		assertTrue(report, report.startsWith("●暂未接收到角色上报类型:createrole"));
		assertFalse(report.contains("方法未接入"));

		// Reporting all three role types satisfies the check, which then shows the pass message.
		for (String type : new String[] { "createrole", "levelup", "enterserver" }) {
			sdk.heard.clear();
			helper.setData(role(type));
			sdk.awaitHeard("game_info_success");
		}
		menuItem(R.id.super_custom_check).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("√方法接入完整,检测通过", ((TextView) notice.findViewById(R.id.super_content_tv)).getText().toString());
	}
}
