/*
 * Extends DoHandle with two things: a login that posts a token and channel code, and a payment
 * that hands the order reply's data object to subclasses. Both login overloads fill inherited game
 * and platform fields from SuperHelper.geApi() and post the parameters asynchronously through
 * HttpManager. On a reply they store the user id and token in inherited fields, then report
 * success or failure. pay sends the order through the inherited order method. On success it passes
 * the parsed data to the abstract child_pay(pay, jsonObject), which each concrete subclass
 * supplies.
 */
package com.mellerel.presenter;

import android.app.Activity;

import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.http.HttpManager;
import com.mellerel.http.HttpPostStringAysn;
import com.mellerel.http.LoadListenString;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SpecialDoHandle extends DoHandle {
	public SpecialDoHandle(Activity activity) {
		super(activity);
	}

	/**
	 * Address posted to by both loginWithoutUID overloads.
	 */
	private static final String login_without_uid_url = "https://api.example/login/special";
	/**
	 * Address passed to order by setPayWithReturnArgs.
	 */
	private static final String order_with_return_args_url = "https://api.example/order/special";


	/**
	 * Posts token, platform_id, game_id, channel_code and os_type "1". The reply is handled in the
	 * listener below and is not returned.
	 */
	public void loginWithoutUID(String token, String channel_code) {
		Map<String, Object> loginparams = new HashMap<String, Object>();

		// The inherited ids are read again from SuperHelper.geApi() on every call, before the map
		// is built.
		game_id = SuperHelper.geApi().getGame_id();
		platform_id = SuperHelper.geApi().getPlatform();

		loginparams.put("token", token);
		loginparams.put("platform_id", platform_id);
		loginparams.put("game_id", game_id);
		loginparams.put("channel_code", channel_code);
		loginparams.put("os_type", "1");

		HttpPostStringAysn httpPostStringAysnLogin = new HttpPostStringAysn(login_without_uid_url, loginparams);
		httpPostStringAysnLogin.setLoadListenString(new LoadListenString() {

			@Override
			public void start_load_string() {
				LogUtil.e(Constant.tagError, "登录start");
			}

			@Override
			public void loaded_string(String string) {
				LogUtil.e(Constant.tagError, "登录:" + string);
				try {
					joData = new JSONObject(string);
					LogUtil.e(Constant.tagError, "super登录" + joData);
					// Only a numeric code of 200 counts as success. For example,
					// {"code":200,"data":{...}} takes this branch, while any other code shows the
					// msg field and reports failure.
					if (joData.getInt("code") == 200) {
						// joData is replaced by the inner data object, so the success callback and
						// the dialog get only data, not the outer reply.
						joData = joData.getJSONObject("data");
						// A missing super_user_id or token throws here, and the catch below turns
						// that into the no-network report. By then joData already holds the data
						// object.
						super_user_id = joData.getString("super_user_id");
						superUserID = super_user_id;
						super_token = joData.getString("token");
						send_login_listen_success(joData.toString());
						// The success dialog uses the inherited isOpen flag, while the failure
						// dialog below always passes true.
						WarnDialog warnDialog = new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString());
						warnDialog.show(activity.getFragmentManager(), "warnDialog");

						LogUtil.w(Constant.tagWarn, "loginsuccess");
					} else {
						WarnDialog warnDialog = new WarnDialog(activity, true, "登录失败,请核对平台提供参数" + "\n" + joData.getString("msg"));
						warnDialog.show(activity.getFragmentManager(), "warnDialog");
						send_login_listen_defeat(joData.getString("msg"));
						LogUtil.w(Constant.tagWarn, "loginfail");
					}
				} catch (Exception e) {
					// A reply that can't be read counts as a failed request.
					e.printStackTrace();
					load_deafalt_string(string);
				}
			}

			@Override
			public void load_deafalt_string(String string) {
				LogUtil.e(Constant.tagError, "登录fail:" + string);
				// Network failures and unreadable replies both end here, sent as
				// ACTION_NOT_NETWORK with the raw text.
				send(LoginListen.ACTION_NOT_NETWORK, string);
			}

		});
		HttpManager.getHttpManager().submit(httpPostStringAysnLogin);
	}

	/**
	 * Sends the same request as the two-argument form. birthday and auth are never sent to the
	 * server; they are only added to the data passed on after a successful reply.
	 */
	public void loginWithoutUID(String token, String channel_code, final String birthday, final int auth) {
		Map<String, Object> loginparams = new HashMap<String, Object>();

		game_id = SuperHelper.geApi().getGame_id();
		platform_id = SuperHelper.geApi().getPlatform();

		loginparams.put("token", token);
		loginparams.put("platform_id", platform_id);
		loginparams.put("game_id", game_id);
		loginparams.put("channel_code", channel_code);
		loginparams.put("os_type", "1");

		HttpPostStringAysn httpPostStringAysnLogin = new HttpPostStringAysn(login_without_uid_url, loginparams);
		httpPostStringAysnLogin.setLoadListenString(new LoadListenString() {

			@Override
			public void start_load_string() {
				LogUtil.e(Constant.tagError, "登录start");
			}

			@Override
			public void loaded_string(String string) {
				LogUtil.e(Constant.tagError, "登录:" + string);
				try {
					joData = new JSONObject(string);
					LogUtil.e(Constant.tagError, "super登录" + joData);
					if (joData.getInt("code") == 200) {
						joData = joData.getJSONObject("data");
						// These are added before success is sent, so listeners see them inside the
						// same JSON string: auth 1 appears as "auth":1.
						joData.put("birthday", birthday);
						joData.put("auth",  auth);
						super_user_id = joData.getString("super_user_id");
						superUserID = super_user_id;
						super_token = joData.getString("token");
						LogUtil.e(Constant.tagError, "实名验证信息拼接" + ":" + joData.toString());
						send_login_listen_success(joData.toString());
						WarnDialog warnDialog = new WarnDialog(activity, isOpen, "登录成功\n" + joData.toString());
						warnDialog.show(activity.getFragmentManager(), "warnDialog");

						LogUtil.w(Constant.tagWarn, "loginsuccess");
					} else {
						WarnDialog warnDialog = new WarnDialog(activity, true, "登录失败,请核对平台提供参数" + "\n" + joData.getString("msg"));
						warnDialog.show(activity.getFragmentManager(), "warnDialog");
						send_login_listen_defeat(joData.getString("msg"));
						LogUtil.w(Constant.tagWarn, "loginfail");
					}
				} catch (Exception e) {
					e.printStackTrace();
					load_deafalt_string(string);
				}
			}

			@Override
			public void load_deafalt_string(String string) {
				LogUtil.e(Constant.tagError, "登录fail:" + string);
				send(LoginListen.ACTION_NOT_NETWORK, string);
			}

		});
		HttpManager.getHttpManager().submit(httpPostStringAysnLogin);

	}

	@Override
	public void pay(final MellerelPay pay) {
		// The callback runs once order reports success and forwards the reply's data object to the
		// subclass.
		setPayWithReturnArgs(pay, new PaySuccess() {

			@Override
			public void success(String s) {
				try {
					// The role id is copied from the inherited superRoleId when the reply arrives,
					// just before child_pay reads pay.
					pay.setRole_id(superRoleId);
					JSONObject jo = new JSONObject(s);
					JSONObject jsonObject = jo.getJSONObject("data");
					child_pay(pay, jsonObject);
				} catch (JSONException e) {
					// A reply without a data object is only logged, and child_pay is not called.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Left empty, because pay in this class goes to the two-argument child_pay instead.
	 */
	@Override
	protected void child_pay(MellerelPay pay) {
	}

	/**
	 * Receives pay, with its role id already set, along with the data object from the order reply.
	 */
	protected abstract void child_pay(MellerelPay pay, JSONObject jsonObject);

	/**
	 * Can also be called directly with another callback. pay uses it with a callback that feeds
	 * child_pay.
	 */
	public void setPayWithReturnArgs(MellerelPay pay, final PaySuccess paySuccess) {
		order(order_with_return_args_url, pay, paySuccess);
	}


}
