/*
 * Holds one activity's session with the SDK server and turns server replies into broadcasts the
 * game listens for. Login fills the instance ids and the static superUserID; pay then runs order,
 * which checks those ids and the GameInfor from setData, signs and posts the order, and hands off
 * to the subclass's child_pay only on code 200. Role reports and the can-enter check are static
 * and read superUserID, so they use the id of the latest successful login from any instance. Every
 * post goes through HttpManager, and replies arrive in LoadListenString callbacks.
 */
package com.mellerel.presenter;

import android.app.Activity;

import com.mellerel.common.GameHandle;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.CanEnterListen;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.MD5;
import com.mellerel.superutil.PlatformUtil;
import com.mellerel.superutil.SuperUtil;
import com.mellerel.superutil.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the channel handles: the SDK's own login with uid, orders, role reports and the
 * can-enter check against the SDK server, and the broadcasts that answer the game. A transport
 * failure of these requests, or a reply that can't be read, broadcasts the listener's
 * ACTION_NOT_NETWORK.
 */
public abstract class DoHandle implements GameHandle {

	private static final String login_url = "https://api.example/login/index";
	private static final String order_url = "https://api.example/order/index";
	private static final String role_url = "https://api.example/role/report";
	private static final String can_enter_url = "https://api.example/role/can_enter";

	/**
	 * Set by the last successful login and role report; the static role report and can-enter
	 * requests read them.
	 */
	protected static String superUserID;
	protected static String superRoleId;

	protected Activity activity;
	protected ToastUtils toastUtils;
	/**
	 * Debug flag from assets/debug.txt: success dialogs show only when it is true.
	 */
	protected Boolean isOpen;
	/**
	 * The data object of the last successful login, with birthday and auth merged in when given;
	 * replaced on each success.
	 */
	protected JSONObject joData;
	/**
	 * The last parsed order reply, kept even when its code is not 200.
	 */
	protected JSONObject joPay;
	protected GameInfor gameInfor;
	/**
	 * game_id and platform_id are copied from SuperHelper when login is called, before the
	 * request, so they are set even if that login fails; only super_user_id shows that one
	 * succeeded.
	 */
	protected String game_id;
	protected String platform_id;
	/**
	 * Instance copies of the login result; order checks super_user_id here, while the static role
	 * requests read superUserID instead.
	 */
	protected String super_user_id;
	protected String super_token;
	protected String order_id;
	/**
	 * Order sign key: the platform file's key.
	 */
	protected String KEY;

	/**
	 * The debug flag and the channel's platform key are read once, here, and keep these values for
	 * the life of the handle.
	 */
	public DoHandle(Activity activity) {
		this.activity = activity;
		toastUtils = new ToastUtils(activity, 2000);
		isOpen = SuperHelper.isDeBug();
		KEY = PlatformUtil.get_platform(activity, SuperHelper.getqudaoID(activity)).getKey();
	}

	@Override
	public void init() {
		LogUtil.w(Constant.tagWarn, "init");
	}

	public void setData(GameInfor gameInfor) {
		this.gameInfor = gameInfor;
	}

	/**
	 * Plain login: birthday is null, so nothing is merged and the auth value 0 is never used.
	 */
	public void login(String token, String uid, String channel_code) {
		login(token, uid, channel_code, null, 0);
	}

	/**
	 * The SDK login with the channel's uid. A non-null birthday (the real-name form) is merged into
	 * the "data" object with auth before it goes to the success listener; neither is sent.
	 */
	public void login(String token, String uid, String channel_code, final String birthday, final int auth) {
		Map<String, Object> loginparams = new HashMap<String, Object>();

		game_id = SuperHelper.geApi().getGame_id();
		platform_id = SuperHelper.geApi().getPlatform();

		loginparams.put("token", token);
		loginparams.put("uid", uid);
		loginparams.put("platform_id", platform_id);
		loginparams.put("game_id", game_id);
		loginparams.put("channel_code", channel_code);
		loginparams.put("os_type", "1");

		// Code 200 is success; any other code is a refusal, shown in a dialog even when debug is
		// off.
		post(login_url, loginparams, new Answer() {

			@Override
			void answer(JSONObject jo) throws JSONException {
				if (jo.getInt("code") == 200) {
					joData = jo.getJSONObject("data");
					if (birthday != null) {
						joData.put("birthday", birthday);
						joData.put("auth", auth);
					}
					// Both ids are stored before the success broadcast, so a listener reacting to
					// it can already order or report a role.
					super_user_id = joData.getString("super_user_id");
					superUserID = super_user_id;
					super_token = joData.getString("token");
					send_login_listen_success(joData.toString());
					WarnDialog warnDialog = new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString());
					warnDialog.show(activity.getFragmentManager(), "warnDialog");
				} else {
					WarnDialog warnDialog = new WarnDialog(activity, true, "登录失败,请核对平台提供参数" + "\n" + jo.getString("msg"));
					warnDialog.show(activity.getFragmentManager(), "warnDialog");
					send_login_listen_defeat(jo.getString("msg"));
				}
			}

			@Override
			public void load_deafalt_string(String string) {
				// Reached on a transport failure and, through Answer, on a reply that is not JSON
				// or lacks code, data, super_user_id, token or msg.
				send(LoginListen.ACTION_NOT_NETWORK, string);
			}
		});
	}

	@Override
	public void pay(final MellerelPay pay) {
		// child_pay runs only after a code-200 order reply; every failure is broadcast by order
		// itself.
		order(order_url, pay, new PaySuccess() {

			@Override
			public void success(String s) {
				child_pay(pay);
			}
		});
	}

	/**
	 * Called once the server has taken the order: joPay and order_id are set.
	 */
	protected abstract void child_pay(MellerelPay pay);

	/**
	 * The checks and the signed order request; paySuccess gets the whole reply on code 200.
	 */
	protected void order(String url, MellerelPay pay, final PaySuccess paySuccess) {

		// Final because the failure branch below reports these same params.
		final Map<String, Object> payparams = new HashMap<String, Object>();

		// Order matters: login, package name, then setdata. Each check returns before any request,
		// and only the setdata case shows a dialog.
		if (super_user_id == null || game_id == null || platform_id == null) {
			toastUtils.show("请先登录游戏");
			return;
		}

		if (SuperHelper.geApi().getPackageName() == null) {
			toastUtils.show("获取游戏包名失败");
			return;
		}

		if (gameInfor == null) {
			WarnDialog warnDialog = new WarnDialog(activity, true, "请先调用setdata接口");
			warnDialog.show(activity.getFragmentManager(), "warnDialog");
			return;
		}

		// Every MellerelPay field goes out under its own name, next to the session ids and the
		// package name.
		payparams.put("good_id", pay.getGood_id());
		payparams.put("good_name", pay.getGood_name());
		payparams.put("platform_id", platform_id);
		payparams.put("game_order_sn", pay.getGame_order_sn());
		payparams.put("package", SuperHelper.geApi().getPackageName());
		payparams.put("game_id", game_id);
		payparams.put("super_user_id", super_user_id);
		payparams.put("money", pay.getMoney());
		payparams.put("service_id", pay.getService_id());
		payparams.put("service_name", pay.getService_name());
		payparams.put("role_id", pay.getRole_id());
		payparams.put("role_name", pay.getRole_name());
		payparams.put("role_level", pay.getRole_level());
		payparams.put("remark", pay.getRemark());
		payparams.put("os_type", "1");

		// Request signature: MD5 over user, platform, order, game, timestamp and the SDK key
		long random = System.currentTimeMillis();
		// The fields are concatenated with no separators, and random is the same millisecond value
		// sent as "random". For example, "u1", "p", "o", "g" and 12345 hash the text "u1pog12345"
		// followed by KEY.
		String sign = MD5.String2MD5Method1(
				super_user_id + platform_id + pay.getGame_order_sn() + game_id + random + KEY);
		// Must be the very value hashed into the sign above, or the two no longer match.
		payparams.put("random", random);
		payparams.put("sign", sign);

		HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn(url, payparams);
		LogUtil.e(Constant.tagError, "支付上报参数" + payparams);
		httpPostStringAysn.setLoadListenString(new LoadListenString() {

			@Override
			public void start_load_string() {
				LogUtil.e(Constant.tagError, "下单start");

			}

			@Override
			public void loaded_string(String string) {
				LogUtil.e(Constant.tagError, "下单:" + string);
				try {
					// joPay is replaced by every reply that parses, refusals included.
					joPay = new JSONObject(string);
					LogUtil.e(Constant.tagError, "支付接口返回" + joPay);
					if (joPay.getInt("code") == 200) {
						// order_id is stored before paySuccess runs. paySuccess receives the full
						// response text, not the "data" object.
						order_id = joPay.getJSONObject("data").getString("order_id");
						paySuccess.success(string);
					} else {
						// A refusal is shown even with debug off and broadcast as pay defeat with
						// the server's msg, a newline and the sent params, sign included.
						WarnDialog warnDialog = new WarnDialog(activity, true,
								"支付接口验证失败" + "\n" + joPay.getString("msg"));
						warnDialog.show(activity.getFragmentManager(), "warnDialog");
						send_pay_listen_defeat(joPay.getString("msg") + "\n" + "支付失败接口上报参数" + payparams);
					}
				} catch (Exception e) {
					// Any exception here, from a reply that is not JSON, one missing code, data,
					// order_id or msg, or one thrown by paySuccess and so by child_pay, is
					// reported as not_network with the raw reply.
					e.printStackTrace();
					load_deafalt_string(string);
				}
			}

			@Override
			public void load_deafalt_string(String string) {
				LogUtil.e(Constant.tagError, "下单fail:" + string);
				send(PayListen.ACTION_NOT_NETWORK, string);
			}

		});
		HttpManager.getHttpManager().submit(httpPostStringAysn);

	}

	/**
	 * Only shows the dialog; what exiting means is left to the listener's confirm.
	 */
	public void showExitGameDialog(final LogoutGameListen listen) {
		EndDialog endDialog = new EndDialog(activity, "确定退出游戏吗?", new EndDialog.OKListener() {

			@Override
			public void Ok() {
				listen.confirm();
			}

			@Override
			public void Cancel() {
				listen.cancel();
			}
		});
		endDialog.show(activity.getFragmentManager(), "endDialog");
	}

	/**
	 * Reports the role for the logged-in user. On success superRoleId is kept, the GameInforListen
	 * hears of it and listener gets the role.
	 */
	public static void reportRole(Activity activity, final GameInfor gameInfor, final OnReportRoleListener listener) {
		// role_params reads the static superUserID, so before any successful login the report goes
		// out with a null super_user_id.
		post(role_url, role_params(gameInfor), new Answer() {

			@Override
			void answer(JSONObject jo) throws JSONException {
				if (jo.getInt("code") == 200) {
					// superRoleId is stored before the broadcast and the listener run.
					superRoleId = jo.getJSONObject("data").getString("super_role_id");
					send(GameInforListen.ACTION_SUCCESS, jo.getJSONObject("data").toString());
					// The listener gets the GameInfor that was reported, not the reply.
					listener.onSuccess(gameInfor);
				} else {
					send(GameInforListen.ACTION_DEFEAT, jo.getString("msg"));
				}
			}

			@Override
			public void load_deafalt_string(String string) {
				send(GameInforListen.ACTION_NOT_NETWORK, string);
			}
		});
	}

	/**
	 * Asks the server whether the logged-in user may enter the role's server.
	 */
	public static void canEnterService(GameInfor gameInfor, final CanEnterListen canEnterListen) {
		// Unlike reportRole, answers go straight to canEnterListen with no broadcast; code 200
		// counts as allowed and passes the whole reply.
		post(can_enter_url, role_params(gameInfor), new Answer() {

			@Override
			void answer(JSONObject jo) throws JSONException {
				if (jo.getInt("code") == 200) {
					canEnterListen.can_enter_success(jo.toString());
				} else {
					canEnterListen.can_enter_defeat(jo.toString());
				}
			}

			@Override
			public void load_deafalt_string(String string) {
				// Transport failures and unreadable replies also count as not allowed and are
				// passed as raw text.
				canEnterListen.can_enter_defeat(string);
			}
		});
	}

	/**
	 * gameInfor must not be null; its six fields are sent as they are, next to superUserID and the
	 * SDK's game id.
	 */
	private static Map<String, Object> role_params(GameInfor gameInfor) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("super_user_id", superUserID);
		params.put("game_id", SuperHelper.geApi().getGame_id());
		params.put("role_type", gameInfor.getRole_type());
		params.put("service_id", gameInfor.getService_id());
		params.put("service_name", gameInfor.getService_name());
		params.put("role_id", gameInfor.getRole_id());
		params.put("role_name", gameInfor.getRole_name());
		params.put("role_level", gameInfor.getRole_level());
		return params;
	}

	/**
	 * Shared by login, reportRole and canEnterService; the answer handles both the parsed reply
	 * and the failure.
	 */
	private static void post(String url, Map<String, Object> params, Answer answer) {
		HttpPostStringAysn httpPostStringAysn = new HttpPostStringAysn(url, params);
		httpPostStringAysn.setLoadListenString(answer);
		HttpManager.getHttpManager().submit(httpPostStringAysn);
	}

	/**
	 * A reply of the SDK server, parsed; a reply that can't be read counts as a failed request.
	 */
	private abstract static class Answer implements LoadListenString {

		@Override
		public void start_load_string() {
		}

		@Override
		public void loaded_string(String string) {
			LogUtil.e(Constant.tagError, string);
			try {
				// A JSONException from parsing or from answer's own getInt, getString or
				// getJSONObject lands here; for example, a reply of {} fails at code and is passed
				// on unchanged as {}.
				answer(new JSONObject(string));
			} catch (JSONException e) {
				e.printStackTrace();
				load_deafalt_string(string);
			}
		}

		abstract void answer(JSONObject jo) throws JSONException;
	}

	/**
	 * Every result, success or failure, becomes one broadcast carrying a single String extra named
	 * json.
	 */
	protected static void send(String action, String json) {
		Map<String, Serializable> params = new HashMap<String, Serializable>();
		params.put("json", json);
		SuperUtil.send_broadcast(action, params);
	}

	/**
	 * Thin wrappers that pair each result with its listener's action constant.
	 */
	protected void send_login_listen_success(String json) {
		send(LoginListen.ACTION_SUCCESS, json);
	}

	protected void send_login_listen_defeat(String json) {
		send(LoginListen.ACTION_DEFEAT, json);
	}

	protected void send_logout_listen_success(String json) {
		send(LogoutListen.ACTION_SUCCESS, json);
	}

	protected void send_logout_listen_defeat(String json) {
		send(LogoutListen.ACTION_DEFEAT, json);
	}

	protected void send_pay_listen_success(String json) {
		send(PayListen.ACTION_SUCCESS, json);
	}

	protected void send_pay_listen_defeat(String json) {
		send(PayListen.ACTION_DEFEAT, json);
	}

	/**
	 * Implemented in pay to hand off to child_pay; called once for each code-200 order reply.
	 */
	public interface PaySuccess {
		void success(String s);
	}

	/**
	 * Called only after a code-200 role report, once the success broadcast has been sent.
	 */
	public interface OnReportRoleListener {
		void onSuccess(GameInfor gameInfor);
	}
}
