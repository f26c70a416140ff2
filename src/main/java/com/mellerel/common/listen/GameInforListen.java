/*
 * Role-report result actions and callbacks; reportRole broadcasts success with the reply's data
 * object and defeat with the server's msg.
 */
package com.mellerel.common.listen;

/**
 * Answers the SDK broadcasts to the game: SDKBroadcast calls these with the broadcast's json extra.
 */
public interface GameInforListen {
	String ACTION_SUCCESS = "com.mellerel.gameinfo.success";
	String ACTION_DEFEAT = "com.mellerel.gameinfo.defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.gameinfo.not_network";

	void game_info_success(String json);

	void game_info_defeat(String json);

	/**
	 * The request did not reach the server, or its reply could not be read.
	 */
	void defeat(String json);
}
