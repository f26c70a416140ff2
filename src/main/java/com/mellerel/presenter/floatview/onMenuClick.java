/*
 * Menu item callbacks, passed by SuperFloatView to each menu it opens.
 */
package com.mellerel.presenter.floatview;

/**
 * The float-ball menu's items.
 */
public interface onMenuClick {
	void onExit();

	void onLogout();

	void onRole();

	void onCheck();
}
