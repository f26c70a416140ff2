/*
 * Acts as a process-wide singleton between a game's Activity and a channel-specific DoHandle
 * subclass. The constructor reads the game ID from manifest metadata, sets up the HTTP and
 * resource helpers, and registers one SDKBroadcast for the success, defeat and no-network actions
 * of role info, login, logout and pay. The listener setters only hand callbacks to that broadcast.
 * setChannel has to run before activity_creat, which builds the handler by reflection; lifecycle
 * calls are then forwarded to it. Login, logout, pay, role reporting and end-game always run on
 * the main thread, and are reposted through a main-looper Handler when called from another thread.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellerel.common.ActivityManage;
import com.mellerel.common.GameHandle;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.broadcast.SDKBroadcast;
import com.mellerel.common.listen.CanEnterListen;
import com.mellerel.common.listen.GameInforListen;
import com.mellerel.common.listen.LoginListen;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.common.listen.LogoutListen;
import com.mellerel.common.listen.PayListen;
import com.mellerel.http.HttpManager;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.ManifestManage;
import com.mellerel.superutil.PlatformUtil;
import com.mellerel.superutil.ResUtil;
import com.mellerel.superutil.SdkRManager;
import com.mellerel.superutil.SuperUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle callbacks are passed on only after isInited passes, but they call gamehd directly, so
 * activity_creat must have built it first.
 */
public class SuperHelper implements ActivityManage {
    /**
     * Static, so these are shared by every instance; the instance methods write them through this.
     */
    private static Application application;
    /**
     * Holds the activity from the latest activity_creat or setActivity, and is also read by the
     * static isDeBug.
     */
    private static Activity activity;

    private SDKBroadcast broadcast;
    private ManifestManage manage;
    private static SuperHelper sdk;
    private static String qudaoID;//cps渠道ID


    //初始化自己的handler
    final private static int EVENT_LOGIN = 0x10;
    final private static int EVENT_LOGOUT = 0x20;
    final private static int EVENT_ROLE_INFO = 0x30;
    final private static int EVENT_ROLE_INFO_SETUP_ONE = 0x31;
    final private static int EVENT_PAY = 0x40;
    final private static int EVENT_END_GAME = 0x50;

    /**
     * Bound to the main looper, so each message is handled on the UI thread; the method it calls
     * then takes its isMainThread branch instead of posting again.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the payload for role info, role setup, pay and end-game; login and
            // logout messages carry none.
            switch (msg.what) {
                case EVENT_LOGIN:
                    login();
                    break;
                case EVENT_LOGOUT:
                    logout();
                    break;
                case EVENT_ROLE_INFO:
                    reportRole((GameInfor) msg.obj);
                    break;
                case EVENT_ROLE_INFO_SETUP_ONE:
                    setData((GameInfor) msg.obj);
                    break;
                case EVENT_PAY:
                    pay((MellerelPay) msg.obj);
                    break;
                case EVENT_END_GAME:
                    EndGame((LogoutGameListen) msg.obj);
            }
        }
    };

    private String game_id;//游戏ID
    private String area_id;
    private String area_name;
    private GameHandle gamehd;
    private Class<? extends DoHandle> doHandleClazz;

    /**
     * Creates the singleton only when none exists; later calls return the existing instance and
     * ignore the Application passed in.
     */
    public static SuperHelper init(Application application) {
        if (sdk == null) {
            synchronized (SuperHelper.class.getName()) {
                sdk = new SuperHelper(application);
            }
        }
        return sdk;
    }

    /**
     * Registering the broadcast here lets listeners set later, through register_* or the listener
     * overloads, receive results for as long as the helper lives; appcation_destroy unregisters
     * it.
     */
    public SuperHelper(Application application) {
        this.application = application;
        this.manage = ManifestManage.init(application);
        // The game ID comes from the manifest meta-data key Super_Game_ID and is later handed to
        // each new handler in creat_game.
        this.game_id = manage.meta_data("Super_Game_ID");
        HttpManager.init(3);
        SdkRManager.set_context(application);
        ResUtil.init(application);

        this.broadcast = new SDKBroadcast();
        List<String> actions = new ArrayList<String>();


        actions.add(GameInforListen.ACTION_SUCCESS);
        actions.add(GameInforListen.ACTION_DEFEAT);
        actions.add(GameInforListen.ACTION_NOT_NETWORK);

        actions.add(LoginListen.ACTION_SUCCESS);
        actions.add(LoginListen.ACTION_DEFEAT);
        actions.add(LoginListen.ACTION_NOT_NETWORK);

        actions.add(LogoutListen.ACTION_SUCCESS);
        actions.add(LogoutListen.ACTION_DEFEAT);
        actions.add(LogoutListen.ACTION_NOT_NETWORK);

        actions.add(PayListen.ACTION_SUCCESS);
        actions.add(PayListen.ACTION_DEFEAT);
        actions.add(PayListen.ACTION_NOT_NETWORK);

        SuperUtil.register_broadcast(application, broadcast, actions);
    }

    /**
     * The class needs a constructor taking an Activity, because creat_game looks it up with
     * getDeclaredConstructor(Activity.class).
     */
    public void setChannel(String channelID, Class<? extends DoHandle> doHandleClazz) {//此处设置渠道ID和执行那个handle子类
        qudaoID = channelID;
        this.doHandleClazz = doHandleClazz;
    }

    /**
     * Checks only the static application, which the constructor sets, so it returns true once init
     * has run with a non-null Application; it does not check gamehd.
     */
    private boolean isInited() {
        if (application == null) {
            LogUtil.e(Constant.tagError, "请先继承SuperApplication");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void activity_creat(final Activity activity, Bundle savedInstanceState) {
        if (isInited()) {
            try {
                // Stored statically so getActivity, getPackageName, getPlatform and isDeBug reach
                // the current activity.
                this.activity = activity;
                creat_game(activity);
                // The new handler first gets the creation callback with the saved state, then init
                // is called.
                gamehd.activity_creat(activity, savedInstanceState);
                gamehd.init();


            } catch (Exception e) {
                // Reflection and handler failures are rethrown unchecked, so activity creation
                // fails loudly instead of continuing.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Throws when init has not run, or after appcation_destroy cleared sdk.
     */
    public static SuperHelper geApi() {
        if (sdk != null) {
            return sdk;
        } else {
            throw new RuntimeException("未初始化");
        }
    }

    public static String getqudaoID(Activity cp_activity) {
        return qudaoID;
    }

    /**
     * Boolean.valueOf yields true only for the text true in any letter case; any other content, or
     * null, gives false.
     */
    public static Boolean isDeBug() {
        String warnState = SuperUtil.readAssetsTxt(activity, "debug");

        return Boolean.valueOf(warnState);
    }

    /**
     * Each call replaces gamehd with a new instance, so a later activity_creat drops the previous
     * handler.
     */
    public void creat_game(Activity activity) throws Exception {//创建游戏的handler
        Constructor<? extends DoHandle> constructor = doHandleClazz.getDeclaredConstructor(Activity.class);
        gamehd = constructor.newInstance(activity);
        gamehd.set_game_id(game_id);
        gamehd.set_package_name(activity.getPackageName());
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public String getPlatform() {
        return PlatformUtil.get_platform(activity, qudaoID).getPlat_form();
    }

    /**
     * Prefers the Application and falls back to the activity only when application is null.
     */
    public Context getContext() {
        return (application == null ? activity : application);
    }

    @Override
    public void activity_start() {
        if (isInited()) {
            gamehd.activity_start();
        }
    }

    @Override
    public void activity_restart() {
        if (isInited()) {
            gamehd.activity_restart();
        }
    }

    @Override
    public void activity_resume() {
        if (isInited()) {
            gamehd.activity_resume();
        }
    }

    @Override
    public void activity_pause() {
        if (isInited()) {
            gamehd.activity_pause();
        }
    }

    @Override
    public void activity_stop() {
        if (isInited()) {
            gamehd.activity_stop();
        }
    }

    @Override
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        if (isInited()) {
            gamehd.activity_Result(requestCode, resultCode, data);
        }
    }


    @Override
    public void activity_newIntent(Intent newIntent) {
        if (isInited()) {
            gamehd.activity_newIntent(newIntent);
        }
    }

    @Override
    public void activity_configurationChanged(Configuration newConfig) {
        if (isInited()) {
            gamehd.activity_configurationChanged(newConfig);
        }
    }

    @Override
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isInited()) {
            gamehd.activity_RequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void activity_destroy() {
        if (isInited()) {
            gamehd.activity_destroy();
        }
    }
    @Override
    public void activity_save_instance_state(Bundle outState){
        if(isInited()){
            gamehd.activity_save_instance_state(outState);
        }
    }
    @Override
    public void activity_restore_instance_state(Bundle savedInstanceState){
        if(isInited()){
            gamehd.activity_restore_instance_state(savedInstanceState);
        }
    }

    /**
     * Goes straight to the static DoHandle.canEnterService, so it does not need gamehd.
     */
    public void canEnter(GameInfor gameInfor, CanEnterListen canEnterListen) {
        DoHandle.canEnterService(gameInfor, canEnterListen);
    }

    /**
     * Returns the singleton so register calls can be chained; setting a listener replaces the
     * earlier one of that kind.
     */
    public SuperHelper register_gameInforListen(GameInforListen gameInforListen) {

        broadcast.setGameInforListen(gameInforListen);
        return sdk;
    }

    /**
     * Second stage of a role report, reached from the success callback in setData, and reposted to
     * the main thread when needed.
     */
    private void reportRole(GameInfor gameInfor) {
        if (isMainThread()) {
            gamehd.game_info(gameInfor);
        } else {
            Message.obtain(handler, EVENT_ROLE_INFO, gameInfor).sendToTarget();
        }


    }

    /**
     * Two-stage report: DoHandle.reportRole runs first with the current activity, and only on
     * success is the GameInfor it returns passed on to gamehd.game_info through reportRole.
     */
    public void setData(final GameInfor gameInfor) {
        if (isMainThread()) {
            DoHandle.reportRole(activity, gameInfor, new DoHandle.OnReportRoleListener() {
                @Override
                public void onSuccess(GameInfor mgameInfor) {
                    reportRole(mgameInfor);
                }
            });
        } else {
            Message.obtain(handler, EVENT_ROLE_INFO_SETUP_ONE, gameInfor).sendToTarget();
        }
    }

    /**
     * The listener is set before the report starts, so this report's broadcast results reach it.
     */
    public void setData(GameInfor gameInfor, GameInforListen gameInforListen) {
        broadcast.setGameInforListen(gameInforListen);

        setData(gameInfor);


    }

    public SuperHelper register_loginListen(LoginListen loginListen) {
        broadcast.setLoginListen(loginListen);
        return sdk;
    }

    /**
     * Off the main thread it posts EVENT_LOGIN; the handler then calls login again on the main
     * thread, which takes the direct branch.
     */
    public void login() {
        if (isMainThread()) {
            gamehd.login();
        } else {
            Message.obtain(handler, EVENT_LOGIN).sendToTarget();
        }
    }

    /**
     * Replaces the login listener on the broadcast, then starts login, so results arrive through
     * that listener.
     */
    public void login(LoginListen loginListen) {
        broadcast.setLoginListen(loginListen);
        login();
    }

    public SuperHelper register_logoutListen(LogoutListen logoutListen) {
        broadcast.setLogoutListen(logoutListen);
        return sdk;
    }

    public void logout() {
        if (isMainThread()) {
            gamehd.logout();
        } else {
            Message.obtain(handler, EVENT_LOGOUT).sendToTarget();
        }
    }

    /**
     * Replaces the logout listener on the broadcast, then starts logout, so results arrive through
     * that listener.
     */
    public void logout(LogoutListen logoutListen) {
        broadcast.setLogoutListen(logoutListen);
        logout();
    }

    public SuperHelper register_payListen(PayListen payListen) {
        broadcast.setPayListen(payListen);
        return sdk;
    }

    public void pay(MellerelPay mellerelPay) {
        if (isMainThread()) {
            gamehd.pay(mellerelPay);
        } else {
            Message.obtain(handler, EVENT_PAY, mellerelPay).sendToTarget();
        }
    }

    /**
     * The pay listener is replaced before paying, so results of this payment reach the new one.
     */
    public void pay(MellerelPay mellerelPay, PayListen payListen) {
        broadcast.setPayListen(payListen);
        pay(mellerelPay);
    }

    /**
     * Wraps the caller's listener so the handler's confirm or cancel is relayed; listen must be
     * non-null because the wrapper calls it directly.
     */
    public void EndGame(final LogoutGameListen listen) {
        if (isMainThread()) {
            gamehd.logout_game(new LogoutGameListen() {
                @Override
                public void confirm() {
                    listen.confirm();
                }

                @Override
                public void cancel() {
                    listen.cancel();
                }
            });
        } else {
            Message.obtain(handler, EVENT_END_GAME, listen).sendToTarget();
        }
    }

    private boolean isMainThread() {
        // Compares the current thread with the main looper's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }

//getset

    public GameHandle getGameHandle() {
        return gamehd;
    }

    /**
     * Replaces the handler used by every forwarded call, until the next activity_creat overwrites
     * it again.
     */
    public void setGameHandle(GameHandle gamehd) {
        this.gamehd = gamehd;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Writes the static activity, which isDeBug and getPlatform also read.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }


    /**
     * Unregisters the broadcast and clears sdk, after which geApi throws and init builds a new
     * instance; the static application, activity and channel ID stay set.
     */
    public void appcation_destroy() {
        SuperUtil.un_register_broadcast(application, broadcast);
        sdk = null;
    }

}
