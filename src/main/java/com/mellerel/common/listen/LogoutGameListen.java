/*
 * Fed by showExitGameDialog: confirm on its OK button, cancel on its Cancel.
 */
package com.mellerel.common.listen;

/**
 * The player's answer to the exit-game dialog.
 */
public interface LogoutGameListen {
	void confirm();

	void cancel();
}
