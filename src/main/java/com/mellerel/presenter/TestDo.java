/*
 * Simulates a third-party channel behind the SDK handle. login opens an input dialog, then a
 * real-name choice dialog, and adds a floating ball whose menu sends exit, logout, role report and
 * a self-check back into this handle. Logout, pay and role report pass their data to inherited
 * send or game-info methods and show a WarnDialog with it. Host lifecycle callbacks log and set
 * flags on one shared CheckMasterBean, which the ball's check item reads to report which hooks the
 * game forwarded. The check takes two clicks: the first goes to the home screen after five
 * seconds, the second launches a check activity and reports five seconds later.
 */
package com.mellerel.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mellerel.application.CheckMasterActivity;
import com.mellerel.application.SuperApplication;
import com.mellerel.common.bean.CheckMasterBean;
import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;
import com.mellerel.dialog.NoticeDialog;
import com.mellerel.presenter.floatview.SuperFloatView;
import com.mellerel.presenter.floatview.onMenuClick;
import com.mellerel.superutil.Constant;
import com.mellerel.superutil.LogUtil;
import com.mellerel.superutil.ToastUtils;

/**
 * 此帮助类,为第三方渠道接入时提供参照例子 ,按照下列的提示一步一步接入完成 ;
 * 
 */

public class TestDo extends DoHandle {

	/*以下是所需要使用到的对象实体*/
	private Activity activity;
	/**
	 * Built once and shown after each completed input; both buttons call inherited login overloads
	 * with the stored token and uid, the second adding a real-name date and type.
	 */
	private AlertDialog.Builder authDialog;
	private LoginDailog loginDailog;

	private ToastUtils mToastUtils;
	private CheckMasterBean mCheckMasterBean;//检查对象
	private NoticeDialog mCheckDialog;

	private String mUid;
	private String mToken;
	private SuperFloatView mFloatView;

	private FloatViewDialog floatViewDialog;

	/**
	 * 需要传入 Activity 对象
	 * @param context
	 */
	public TestDo(Activity context) {
		super(context);
		activity = context;

		/**
		 * 初始化模拟实名登录弹窗
		 */
		authDialog = new AlertDialog.Builder(activity)
		.setCancelable(false).
		setMessage("请选择模拟实名登录").
		setPositiveButton("未实名登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// mToken and mUid are read at click time, so the values from the latest input
				// callback are used.
				login(mToken, mUid,"");
			}
		}).
		setNegativeButton("已实名登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {//已实名的登录额外需要传入两个参数 :实名日期 实名类型(1是已实名登录)
				login(mToken, mUid,"","1990-1-1",1);
			}
		});
		/**
		 * 初始化登录界面
		 */
		loginDailog = new LoginDailog(context, new LoginDailog.LoginInputListener() {
			@Override
			public void onLoginInputComplete(String uid, String token) {
				// Stores uid and token before showing the real-name dialog, because its buttons
				// read these fields; the ball is added at once, before either button is chosen.
				if (uid!=null||token!=null){
					mUid = uid;
					mToken = token;
					authDialog.show();
					showFloatView();
				}
			}
		});

		//实例化检查弹窗
		mCheckDialog = new NoticeDialog(activity);
		/**
		 * 悬浮球注销,游戏注销弹窗
		 */
		floatViewDialog = new FloatViewDialog(context, "点击后将注销当前账号,发送注销成功监听,游戏应跳转值登录界面,使用新账号重新进入游戏." , new FloatViewDialog.FloatListener() {

			@Override
			public void logoutListener() {//在点击确定后,完成注销
					// Removes the ball, clears the inherited session fields and reports success
					// with joData's string form. The warn text is built before joData and
					// gameInfor are nulled, so it still shows the old data, while the next login
					// starts fresh.
					mFloatView.removeView();
					super_user_id = null;
					super_token = null;
				send_logout_listen_success(joData+"");
				WarnDialog warnDialog = new WarnDialog(activity, isOpen,
						"注销成功" + joData);
				warnDialog.show(activity.getFragmentManager(), "warnDialog");
				joData = null;
				gameInfor = null;

			}

		});
		// Gathers lifecycle and role flags across calls until onCheck reads them through check().
		mCheckMasterBean = new CheckMasterBean();

		mToastUtils = new ToastUtils(activity,2000);

	}

	/**
	 *★    ★   ★ 对外公布的方法 login()
	 */
	@Override
	public void login() {

		LogUtil.w(Constant.tagWarn, "login");

		// The isAdded guard stops a repeated login() call from adding the same dialog fragment
		// twice while it is showing.
		if (! loginDailog.isAdded()){
			loginDailog.show(activity.getFragmentManager(),"login");
		}

	}


	private void showFloatView(){
		/**
		 * 登录成功后添加悬浮球
		 */
		// A login without logout first replaces the ball it left.
		if (mFloatView != null) {
			mFloatView.removeView();
		}
		mFloatView = new SuperFloatView(activity);
		mFloatView.setOnMenuClick(new onMenuClick() {


			@Override
			public void onExit() {//悬浮球游戏直接退出

				/**
				 * 需要游戏判断是否需要退出
				 */
				logout_game(new LogoutGameListen() {
					@Override
					public void confirm() {
						System.out.println("我是游戏退出方法");
						activity.finish();
						System.exit(0);
					}

					@Override
					public void cancel() {
						System.out.println("我是游戏取消方法");
					}
				});

			}

			@Override
			public void onLogout() {//悬浮球注销
				floatViewDialog.show(activity.getFragmentManager(),"onLogout");

			}

			@Override
			public void onRole() {//悬浮球角色信息
				// Re-sends the last stored GameInfor; does nothing until the game has reported
				// one.
				if (gameInfor!=null){
					game_info(gameInfor);
				}
			}

			@Override
			public void onCheck() {  //检测各生命周期方法是否正确重写
				// Records whether the application object extends SuperApplication, checked on
				// every click.
				if (activity.getApplicationContext() instanceof SuperApplication) {
					mCheckMasterBean.setSuperApplication(true);//Application是否继承SuperApplication
				}
				// First pass: after 5*1000 ms the home intent sends the game to the background, so
				// pause, stop and later restart hooks can fire. goHomeFlag is set only inside the
				// delayed task, so a second click before it runs repeats this pass.
				if (!goHomeFlag){
					mCheckDialog.show("说明", "执行检测功能," +
							"首次检测将会在5秒后返回到桌面,然后手动打开游戏再次点击[检测功能]");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							goHomeFlag = true;
							//转到桌面
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							activity.startActivity(intent);
						}
					}, 5*1000);
				}else{
					// Second pass: the check activity is launched with request code 16736209 only
					// while no matching result has been recorded. The report appears 5 s later
					// whether or not the result came back, so it reflects the flags set by then.
					if (! mCheckMasterBean.isOnActivityResult()){
						//启动检测Activity对象;
						Intent i = new Intent(activity,CheckMasterActivity.class);
						activity.startActivityForResult(i,16736209);
					}

					//延迟5秒获取
					mToastUtils.show("检测中,请稍后");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mCheckDialog.show("功能检测",mCheckMasterBean.check());
						}
					}, 5*1000);

				}
			}
		});
	}

	/**
	 * Instance state, so a new TestDo starts the two-pass check again from the home-screen step.
	 */
	private boolean goHomeFlag = false;
	/**
	 *★    ★   ★ 对外公布的方法 logout()
	 */
	@Override
	public void logout() {

		LogUtil.w(Constant.tagWarn, "logout");

		// Cleared before the branch, so the failure path also leaves no user id or token.
		super_user_id=null;
		super_token = null;
		// joData alone decides the outcome: when set, the ball is removed, success is sent and the
		// game data is cleared; otherwise failure is sent and the warn dialog shows the failure
		// text.
		if (joData!=null){

			/**
			 * 1,此处是使用SDK的方法来销毁悬浮球,根据样式来修改或不调用
			 *
			 */
			mFloatView.removeView();
			/**
			 * 2,成功广播给游戏,游戏方需要适配
			 */
			send_logout_listen_success(joData+"");
			WarnDialog warnDialog = new WarnDialog(activity, isOpen,
					"注销成功" + joData);
			warnDialog.show(activity.getFragmentManager(), "warnDialog");
			/**
			 * 3,需要将当前游戏数据和渠道解绑数据清空,下次登录使用新数据
			 */
			joData = null;
			gameInfor = null;

		}else {
			//失败广播给游戏
			send_logout_listen_defeat(joData+"");
			WarnDialog warnDialog = new WarnDialog(activity, isOpen,
					"注销失败" + joData);
			warnDialog.show(activity.getFragmentManager(), "warnDialog");
		}


	}

	/**
	 *★    ★   ★ 对外公布的方法 configuration
	 * @param game_id
	 */
	@Override
	public void set_game_id(String game_id) {
	}
	/**
	 *★    ★   ★ 对外公布的方法 pay()
	 */
	@Override
	public void  child_pay(MellerelPay pay) {

		LogUtil.w(Constant.tagWarn, "pay");


		// Success depends only on the inherited joPay being set; the pay argument is not read, and
		// nothing is sent or shown when joPay is null.
		if (joPay!=null){
			/**
			 * 成功广播给游戏 游戏方需要适配
			 */

			send_pay_listen_success(joPay+"");
			WarnDialog warnDialog = new WarnDialog(activity, isOpen,
					"支付成功\n" + joPay);
			warnDialog.show(activity.getFragmentManager(), "warnDialog");

		}

	}

	/**
	 *★    ★   ★ 对外公布的方法 game_info()
	 */
	@Override
	public void game_info(GameInfor gameInfor) {


		setData(gameInfor);
		/**
		 * 判断角色类型
		 */
		if (gameInfor.getRole_type().equals("createrole")){
			LogUtil.w(Constant.tagWarn, "createrole");
			mCheckMasterBean.setRole_type_createrole(true);
		}else if (gameInfor.getRole_type().equals("levelup")){
			LogUtil.w(Constant.tagWarn, "levelup");
			mCheckMasterBean.setRole_type_levelup(true);
		}else if(gameInfor.getRole_type().equals("enterserver")){
			LogUtil.w(Constant.tagWarn, "enterserver");
			mCheckMasterBean.setRole_type_enterserver(true);

		}


		WarnDialog warnDialog = new WarnDialog(activity, isOpen,
				"角色上报" + gameInfor.toString());
		warnDialog.show(activity.getFragmentManager(), "warnDialog");
	}


	/**
	 * 	★    ★   ★ 对外公布的方法 logout_game()
	 */
	@Override
	public void logout_game(LogoutGameListen listen) {

		LogUtil.w(Constant.tagWarn, "GameOut");
		// The listener is handed on unchanged, so its confirm or cancel is chosen by that dialog.
		showExitGameDialog(listen);

	}

	@Override
	public void set_package_name(String package_name) {
		LogUtil.w(Constant.tagWarn, "set_package_name");
	}

	//生命周期重写方法

	@Override
	public void activity_creat(Activity activity, Bundle savedInstanceState) {
		LogUtil.w(Constant.tagWarn, "OnCreat");
		// Each forwarded lifecycle hook marks its flag; a hook the game never forwards stays false
		// in the check report.
		mCheckMasterBean.setOnCreate(true);
	}

	@Override
	public void activity_start() {
		LogUtil.w(Constant.tagWarn, "onStart");
		mCheckMasterBean.setOnStart(true);

	}

	@Override
	public void activity_restart() {
		mCheckMasterBean.setOnRestart(true);
		LogUtil.w(Constant.tagWarn, "onRestart");

	}

	@Override
	public void activity_resume() {
		mCheckMasterBean.setOnResume(true);
		LogUtil.w(Constant.tagWarn, "onResume");
	}

	@Override
	public void activity_pause() {
		mCheckMasterBean.setOnPause(true);
		LogUtil.w(Constant.tagWarn, "onPause");
	}

	@Override
	public void activity_stop() {
		LogUtil.w(Constant.tagWarn, "onStop");
		mCheckMasterBean.setOnStop(true);
	}

	@Override
	public void activity_Result(int requestCode, int resultCode, Intent data) {

		// Only this exact pair counts: the request code is the one used to launch the check
		// activity. Another result of that request clears the flag and shows the toast; the
		// game's own requests are left alone.
		if (requestCode == 16736209
				&& resultCode == 16736210){

			mCheckMasterBean.setOnActivityResult(true);
		}else if (requestCode == 16736209) {
			mCheckMasterBean.setOnActivityResult(false);
			mToastUtils.show("请检查onActivityResult方法里requestCode、resultCode是否传对");
		}
		// Logs the whole flag state on every forwarded result, including results for the game's
		// own requests.
		Log.e("TestDo",mCheckMasterBean.toString());
		LogUtil.w(Constant.tagWarn, "onActivityResult");
	}

	@Override
	public void activity_newIntent(Intent newIntent) {
		// New intents are only logged and have no flag in the check report.
		LogUtil.w(Constant.tagWarn, "onNewIntent");
	}

	@Override
	public void activity_configurationChanged(Configuration newConfig) {
		mCheckMasterBean.setOnConfigurationChanged(true);
		LogUtil.w(Constant.tagWarn, "onConfigurationChanged");
	}

	@Override
	public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are only logged; no flag records them.
		LogUtil.w(Constant.tagWarn, "onRequestPermissionsResult");
	}

	@Override
	public void activity_destroy() {
		LogUtil.w(Constant.tagWarn, "onDestroy");
		// 悬浮球只在登录后创建
		if (mFloatView != null) {
			mFloatView.removeView();
		}

	}

	@Override
	public void activity_save_instance_state(Bundle outState) {
		LogUtil.w(Constant.tagWarn, "onSaveInstanceState");
		mCheckMasterBean.setOnSaveInstanceState(true);
	}

	@Override
	public void activity_restore_instance_state(Bundle savedInstanceState) {
		// Unlike the save hook, restore sets no flag, so the check report does not cover it.
		LogUtil.w(Constant.tagWarn, "onRestoreInstanceState");
	}

}
