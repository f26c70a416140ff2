/*
 * Shows a menu panel as a window overlay at a given horizontal position and closes it when the
 * user taps an item or three seconds after it appears. The constructor inflates the layout, wires
 * item clicks to the onMenuClick callbacks, adds the view to the WindowManager and starts a
 * one-shot Timer. Every close path cancels the timer, removes the view from the window, then calls
 * the onMenuDiss listener, so setMenuDismiss must be called before the first click or timeout.
 */
package com.mellerel.presenter.floatview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mellerel.superutil.MResource;

import java.util.Timer;
import java.util.TimerTask;

public class SuperFloatRightView extends LinearLayout{

	private WindowManager mWindowManager;
	WindowManager.LayoutParams windowManagerParams;
	private Activity mActivity;
	private onMenuDiss mOnMenuDiss;
	
	/**
	 * 初始化右侧漂浮窗口
	 * @param context
	 * @param windowManager
	 * @param wmParams
	 */
	@SuppressWarnings("deprecation")
	public SuperFloatRightView(int x,onMenuClick onMenuClick,Activity context, WindowManager windowManager, WindowManager.LayoutParams wmParams) {
		super(context);
		
		mActivity = context;

		// The layout id is looked up by name at runtime through MResource; it is inflated without
		// a parent and then attached to this view.
		View popupView = inflate(context, MResource.getIdByName(context, "layout", "super_float_right"), null);
		this.addView(popupView);
		
		// Must follow addView, because initItemView also searches this view's own children for the
		// icon.
		initItemView(popupView, onMenuClick);
		
		mWindowManager = windowManager;
		windowManagerParams = wmParams;
		// Writes x into the caller's params object before it places the window.
		windowManagerParams.x = x;
		windowManager.addView(this, windowManagerParams);
		
		startTimerCount();
	}
	
	public void removeView(){
		cancelTimerCount();
		mWindowManager.removeView(this);
	}
	
	
	private void initItemView(View popupView,final onMenuClick onMenuClick) {
		LinearLayout super_custom_logout = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_logout"));
		LinearLayout super_custom_exit = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_exit"));
		LinearLayout super_custom_role = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_role"));
		LinearLayout super_custom_check = popupView.findViewById(MResource.getIdByName(mActivity, "id", "super_custom_check"));
		super_custom_logout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelTimerCount();
				removeView();
				onMenuClick.onLogout();
				mOnMenuDiss.onDismiss();
			}
		});
		
		super_custom_role.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelTimerCount();
				removeView();
				onMenuClick.onRole();
				mOnMenuDiss.onDismiss();
			}
		});
		
		super_custom_exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelTimerCount();
				removeView();
				onMenuClick.onExit();
				mOnMenuDiss.onDismiss();
			}
		});
		
		super_custom_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelTimerCount();
				removeView();
				onMenuClick.onCheck();
				mOnMenuDiss.onDismiss();
			}
		});
		
		findViewById(MResource.getIdByName(mActivity, "id", "super_ico")).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelTimerCount();
				removeView();
				mOnMenuDiss.onDismiss();
			}
		});
	}
	
	public void setMenuDismiss(onMenuDiss onMenuDiss){
		this.mOnMenuDiss = onMenuDiss;
	}

	
	
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Fires once, after 3000 ms, on the Timer's own thread, and only posts a message so the
	 * removal runs on the Handler's thread.
	 */
	public void startTimerCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		//3s后执行
		timer.schedule(timerTask, 3000);
	}

	
	/**
	 * Nulling both fields makes repeated calls harmless, since click handlers and removeView each
	 * cancel.
	 */
	public void cancelTimerCount() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that constructed this
	 * view.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancelTimerCount();
			removeView();
			mOnMenuDiss.onDismiss();
		};
	};
}
