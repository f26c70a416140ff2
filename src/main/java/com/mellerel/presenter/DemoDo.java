/*
 * Fills the session hooks of DoHandle with placeholder behavior: most methods only log their own
 * name under Constant.tagWarn. logout clears the inherited token and user id, then reports success
 * or failure through the inherited listener senders and a WarnDialog, depending on whether joData
 * is set. game_info stores the game data with setData and logs which role event it is. logout_game
 * hands its listener to the inherited exit dialog.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;

/**
 *@describe：MelleRel
 * Demo处理类
 *
 */
public class  DemoDo extends DoHandle {

    /**
     * Host activity whose fragment manager shows the WarnDialog instances.
     */
    private Activity activity;
    private String uid; 	//uid
    private String token;	//token

    public DemoDo(Activity context) {
        super(context);
        this.activity=context;
    }


    public void login() {
        LogUtil.w(Constant.tagWarn, "login");
    }

    /**
     * 注销 所需重写
     */
    public void logout() {
        LogUtil.w(Constant.tagWarn, "logout");
        // The inherited session values are cleared before the outcome is reported.
        super_token=null;
        super_user_id=null;
        // Only joData decides the outcome. When it is set, success is reported with its text and
        // joData and gameInfor are cleared; otherwise failure is reported, and joData+"" passes
        // the text "null".
        if(joData!=null){
            send_logout_listen_success(joData+"");
            WarnDialog warnDialog = new WarnDialog(activity, isOpen, "注销成功"+joData);
            warnDialog.show(activity.getFragmentManager(), "warnDialog");
            joData=null;
            gameInfor=null;
        }else{
            send_logout_listen_defeat(joData+"");
            WarnDialog warnDialog = new WarnDialog(activity, isOpen, "注销失败"+joData);
            warnDialog.show(activity.getFragmentManager(), "warnDialog");
        }

    }


    /**
     * Accepts the id without storing it.
     */
    public void set_game_id(String game_id) {
    }


    public void child_pay(MellerelPay mellerelPay) {
        LogUtil.w(Constant.tagWarn, "pay");
    }


    public void game_info(GameInfor gameInfor) {
        /**
         * 当游戏调用此方法出去获取游戏数据的时候，就可以在这里获取了
         */
        setData(gameInfor);
        // "createrole" and "levelup" are matched exactly; any other role type is logged as
        // enterserver, and a null role type throws from equals.
        if(gameInfor.getRole_type().equals("createrole")){
            LogUtil.w(Constant.tagWarn, "createrole");
        }else if(gameInfor.getRole_type().equals("levelup")){
            LogUtil.w(Constant.tagWarn, "levelup");
        }else{
            LogUtil.w(Constant.tagWarn, "enterserver");
        }

    }


    public void logout_game(LogoutGameListen logoutGameListen) {
        LogUtil.w(Constant.tagWarn, "GameOut");
        // The inherited exit dialog decides what happens next and receives the game's listener.
        showExitGameDialog(logoutGameListen);
    }


    public void set_package_name(String name) {
        LogUtil.w(Constant.tagWarn, "set_package_name");
    }

/**
 *    *******************以下都是运行周期的方法调用************************
 */

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        // This and the following lifecycle hooks only log the callback name they stand for.
        LogUtil.w(Constant.tagWarn, "OnCreat");
    }


    public void activity_start() {
        LogUtil.w(Constant.tagWarn, "onStart");
    }


    public void activity_restart() {
        LogUtil.w(Constant.tagWarn, "onRestart");
    }


    public void activity_resume() {
        LogUtil.w(Constant.tagWarn, "onResume");
    }


    public void activity_pause() {
        LogUtil.w(Constant.tagWarn, "onPause");
    }


    public void activity_stop() {
        LogUtil.w(Constant.tagWarn, "onStop");
    }


    public void activity_Result(int requestCode, int resultCode, Intent data) {
        LogUtil.w(Constant.tagWarn, "onActivityResult");
    }


    public void activity_newIntent(Intent intent) {
        LogUtil.w(Constant.tagWarn, "onNewIntent");
    }


    public void activity_configurationChanged(Configuration newConfig) {
        LogUtil.w(Constant.tagWarn, "onConfigurationChanged");
    }


    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.w(Constant.tagWarn, "onRequestPermissionsResult");
    }


    public void activity_destroy() {
        LogUtil.w(Constant.tagWarn, "onDestroy");
    }


    public void activity_save_instance_state(Bundle outState) {
        LogUtil.w(Constant.tagWarn, "onSaveInstanceState");
    }


    public void activity_restore_instance_state(Bundle savedInstanceState) {
        LogUtil.w(Constant.tagWarn, "onRestoreInstanceState");
    }
    

}
