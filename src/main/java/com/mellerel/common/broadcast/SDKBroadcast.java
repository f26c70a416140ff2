/*
 * Receives SDK result broadcasts and routes each one to a registered callback. onReceive first
 * drops any intent whose CHANNEL_ID extra differs from Constant.CHANNEL_ID. It then matches the
 * action against the success, defeat and no-network action constants of the game-info, login,
 * logout and pay listeners, and calls the matching method with the raw json extra. Listeners are
 * plain fields set through the setters, and a slot left null silently discards its events. Any
 * exception thrown by a callback is caught and printed, so it never escapes onReceive.
 */
package com.mellerel.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.superutil.Constant;

//消息的广播
public class SDKBroadcast extends BroadcastReceiver {
	
	GameInforListen gameInforListen;
	
	LoginListen loginListen;
	
	LogoutListen logoutListen;
	
	PayListen payListen;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		// May be null when the sender put no json extra; it is passed to the callback unchanged.
		String json=intent.getStringExtra("json");
		System.out.println(action+"  "+json);
		try{
			// Calling equals on the constant means an intent with no CHANNEL_ID extra compares
			// false and is ignored instead of throwing.
			if(Constant.CHANNEL_ID.equals(intent.getStringExtra("CHANNEL_ID"))){
					// The chain stops at the first matching action constant, so if two listener
					// types ever shared an action string only the earlier branch here would fire.
					if(GameInforListen.ACTION_SUCCESS.equals(action)){
						if(gameInforListen!=null){
							gameInforListen.game_info_success(json);
						}
					}else if(GameInforListen.ACTION_DEFEAT.equals(action)){
						if(gameInforListen!=null){
							gameInforListen.game_info_defeat(json);
						}
					}else if(GameInforListen.ACTION_NOT_NETWORK.equals(action)){
						if(gameInforListen!=null){
							gameInforListen.defeat(json);
						}
					}else if(LoginListen.ACTION_SUCCESS.equals(action)){
						if(loginListen!=null){
							loginListen.login_success(json);
						}
					}else if(LoginListen.ACTION_DEFEAT.equals(action)){
						if(loginListen!=null){
							loginListen.login_defeat(json);
						}
					}else if(LoginListen.ACTION_NOT_NETWORK.equals(action)){
						if(loginListen!=null){
							loginListen.defeat(json);
						}
					}else if(LogoutListen.ACTION_SUCCESS.equals(action)){
						if(logoutListen!=null){
							logoutListen.logout_success(json);
						}
					}else if(LogoutListen.ACTION_DEFEAT.equals(action)){
						if(logoutListen!=null){
							logoutListen.logout_defeat(json);
						}
					}else if(LogoutListen.ACTION_NOT_NETWORK.equals(action)){
						if(logoutListen!=null){
							logoutListen.defeat(json);
						}
					}else if(PayListen.ACTION_SUCCESS.equals(action)){
						if(payListen!=null){
							payListen.pay_success(json);
						}
					}else if(PayListen.ACTION_DEFEAT.equals(action)){
						if(payListen!=null){
							payListen.pay_defeat(json);
						}
					}else if(PayListen.ACTION_NOT_NETWORK.equals(action)){
						if(payListen!=null){
							payListen.defeat(json);
						}
					}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public GameInforListen getGameInforListen() {
		return gameInforListen;
	}

	public void setGameInforListen(GameInforListen gameInforListen) {
		this.gameInforListen = gameInforListen;
	}

	public LoginListen getLoginListen() {
		return loginListen;
	}

	public void setLoginListen(LoginListen loginListen) {
		this.loginListen = loginListen;
	}

	public LogoutListen getLogoutListen() {
		return logoutListen;
	}

	public void setLogoutListen(LogoutListen logoutListen) {
		this.logoutListen = logoutListen;
	}

	public PayListen getPayListen() {
		return payListen;
	}

	public void setPayListen(PayListen payListen) {
		this.payListen = payListen;
	}

}
