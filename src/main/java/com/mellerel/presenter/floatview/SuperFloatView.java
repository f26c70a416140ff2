/*
 * Float ball placed straight on the activity's window when it is built. A tap hides the ball and
 * opens a fresh SuperFloatRightView menu at the ball's x; the menu's dismiss callback clears the
 * menu reference and shows the ball again. removeView takes down whatever is on screen, menu
 * first, and may be called more than once.
 */
package com.mellerel.presenter.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mellerel.superutil.MResource;

/**
 * The float ball, on the activity's window from its creation. A tap hides it and opens the menu
 * (SuperFloatRightView); the ball comes back when the menu closes.
 */
public class SuperFloatView extends ImageView {

	private Activity mActivity;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams windowManagerParams;
	private onMenuClick mOnMenuClick;
	/**
	 * The open menu, or null while the ball is showing.
	 */
	private SuperFloatRightView menu;

	public SuperFloatView(Activity context) {
		super(context);
		mActivity = context;
		// The drawable is looked up by resource name at run time.
		setImageResource(MResource.getIdByName(context, "drawable", "super_float_ball"));
		mWindowManager = context.getWindowManager();
		windowManagerParams = params();
		// Added to the window as soon as it is constructed, so the activity's window must already
		// exist.
		mWindowManager.addView(this, windowManagerParams);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(GONE);
				// A new menu is built on each tap with fresh layout params; mOnMenuClick is read
				// now, so setOnMenuClick must be called before the tap to reach the menu.
				menu = new SuperFloatRightView(windowManagerParams.x, mOnMenuClick, mActivity, mWindowManager, params());
				menu.setMenuDismiss(new onMenuDiss() {

					@Override
					public void onDismiss() {
						// Cleared so a later removeView does not remove this menu a second time.
						menu = null;
						setVisibility(VISIBLE);
					}
				});
			}
		});
	}

	/**
	 * TYPE_APPLICATION ties the view to the activity's window and FLAG_NOT_FOCUSABLE leaves key
	 * input with the game; the view sits at the left edge, centred vertically.
	 */
	private static WindowManager.LayoutParams params() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		return params;
	}

	public void setOnMenuClick(onMenuClick onMenuClick) {
		mOnMenuClick = onMenuClick;
	}

	/**
	 * Takes the ball, and an open menu, off the window; a ball already off stays off.
	 */
	public void removeView() {
		if (menu != null) {
			menu.removeView();
			menu = null;
		}
		if (getParent() != null) {
			mWindowManager.removeViewImmediate(this);
		}
	}
}
