/*
 * Records which required integration steps have been observed, as booleans that all start false,
 * and check() turns the missing ones into a report. Setters only store values, so marking a step
 * as seen is the caller's job; nothing here reads the flags except the getters, toString and
 * check.
 */
package com.mellerel.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CheckMasterBean implements Serializable {
	private boolean onCreate = false;
	private boolean onResume = false;
	private boolean onPause = false;
	private boolean onStop = false;
	private boolean onStart = false;
	private boolean onActivityResult = false;
	private boolean onRestart = false;
	/**
	 * onConfigurationChanged appears in toString but check() never looks at it, so it cannot make
	 * the check fail.
	 */
	private boolean onConfigurationChanged = false;
	private boolean onSaveInstanceState = false;
	/**
	 * superApplication is checked like a callback flag; when false, the report says the super
	 * application class is not extended.
	 */
	private boolean superApplication = false;
	/**
	 * The three role flags are only satisfied after the game has run the matching flows, as the
	 * closing note of a failed report says.
	 */
	private boolean role_type_createrole = false;
	private boolean role_type_levelup = false;
	private boolean role_type_enterserver = false;

	public boolean isOnCreate() {
		return onCreate;
	}

	public void setOnCreate(boolean onCreate) {
		this.onCreate = onCreate;
	}

	public boolean isOnResume() {
		return onResume;
	}

	public void setOnResume(boolean onResume) {
		this.onResume = onResume;
	}

	public boolean isOnPause() {
		return onPause;
	}

	public void setOnPause(boolean onPause) {
		this.onPause = onPause;
	}

	public boolean isOnStop() {
		return onStop;
	}

	public void setOnStop(boolean onStop) {
		this.onStop = onStop;
	}

	public boolean isOnStart() {
		return onStart;
	}

	public void setOnStart(boolean onStart) {
		this.onStart = onStart;
	}

	public boolean isOnActivityResult() {
		return onActivityResult;
	}

	public void setOnActivityResult(boolean onActivityResult) {
		this.onActivityResult = onActivityResult;
	}

	public boolean isOnRestart() {
		return onRestart;
	}

	public void setOnRestart(boolean onRestart) {
		this.onRestart = onRestart;
	}

	public boolean isOnConfigurationChanged() {
		return onConfigurationChanged;
	}

	public void setOnConfigurationChanged(boolean onConfigurationChanged) {
		this.onConfigurationChanged = onConfigurationChanged;
	}

	public boolean isOnSaveInstanceState() {
		return onSaveInstanceState;
	}

	public void setOnSaveInstanceState(boolean onSaveInstanceState) {
		this.onSaveInstanceState = onSaveInstanceState;
	}

	public boolean isSuperApplication() {
		return superApplication;
	}

	public void setSuperApplication(boolean superApplication) {
		this.superApplication = superApplication;
	}

	public boolean isRole_type_createrole() {
		return role_type_createrole;
	}

	public void setRole_type_createrole(boolean role_type_createrole) {
		this.role_type_createrole = role_type_createrole;
	}

	public boolean isRole_type_levelup() {
		return role_type_levelup;
	}

	public void setRole_type_levelup(boolean role_type_levelup) {
		this.role_type_levelup = role_type_levelup;
	}

	public boolean isRole_type_enterserver() {
		return role_type_enterserver;
	}

	public void setRole_type_enterserver(boolean role_type_enterserver) {
		this.role_type_enterserver = role_type_enterserver;
	}
	

	@Override
	public String toString() {
		return "CheckMasterBean [onCreate=" + onCreate + ", onResume="
				+ onResume + ", onPause=" + onPause + ", onStop=" + onStop
				+ ", onStart=" + onStart + ", onActivityResult="
				+ onActivityResult + ", onRestart=" + onRestart
				+ ", onConfigurationChanged=" + onConfigurationChanged
				+ ", onSaveInstanceState=" + onSaveInstanceState
				+ ", superApplication=" + superApplication
				+ ", role_type_createrole=" + role_type_createrole
				+ ", role_type_levelup=" + role_type_levelup
				+ ", role_type_enterserver=" + role_type_enterserver + "]";
	}
	
	
	
	/**
	 * 检测开发信息必须方法。
	 */
	public String check(){
	    // cs grows by one line per false flag, each ending in a blank line, in field order except
	    // that onConfigurationChanged is skipped; twelve flags are checked in all.
	    String cs = "";
	    
	    if(!this.isOnCreate()){
		cs += "●onCreat()方法未接入\n\n";
	    }
	    if (!this.isOnResume()) {
		
		cs += "●OnResume()方法未接入\n\n";
	    }
	    if (!this.isOnPause()) {
		
		cs += "●onPause()方法未接入\n\n";
	    }
	    if (!this.isOnStop()) {
		cs += "●onStop()方法未接入\n\n";
	    }
	    if (!this.isOnStart()) {
		cs += "●onStart()方法未接入\n\n";
	    }
	    if (!this.isOnActivityResult()) {
		// Unlike the other messages, this one also names wrong requestCode or resultCode values as
		// a possible cause.
		cs += "●onActivityResult()方法未接入，或者requestCode、resultCode传入数值不对\n\n";
	    }
	    if (!this.isOnRestart()) {
		cs += "●onRestart()方法未接入\n\n";
	    }
	    if (!this.isOnSaveInstanceState()) {
		cs += "●onSaveInstanceState()方法未接入\n\n";
	    }
	    if (!this.isSuperApplication()) {
		cs += "●未继承superApplication,如有特殊原因无法接入,与我方沟通\n\n";
	    }
	    if(!this.isRole_type_createrole()){
            cs += "●暂未接收到角色上报类型:createrole(创建角色),请参考demo\n\n";
        }
	    if(!this.isRole_type_levelup()){
            cs += "●暂未接收到角色上报类型:levelup(升级),请参考demo\n\n";
        }
	    if(!this.isRole_type_enterserver()){
            cs += "●暂未接收到角色上报类型:enterserver(进入区服),请参考demo\n\n";
        }
	    // cs is empty only when all twelve flags are true, which gives the single pass message;
	    // e.g. with only onStop false, the result is the onStop line followed by the closing note.
	    if (TextUtils.isEmpty(cs.trim())) {
		cs = "√方法接入完整,检测通过";
	    } else {
		// The closing note is appended once, after all missing-step lines, and asks the reader to
		// contact technical staff.
		cs += "如若特殊原因无法接入，或者检测有误，请于技术人员联系。注：角色上报检测需要游戏跑完相对应流程（进入区服、创建角色、升级）";
	    }
	    return cs;
	}

}
