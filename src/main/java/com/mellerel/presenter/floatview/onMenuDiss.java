/*
 * SuperFloatView uses it to drop its menu and show the ball again.
 */
package com.mellerel.presenter.floatview;

/**
 * Told when the float-ball menu has closed.
 */
public interface onMenuDiss {
	void onDismiss();
}
