/*
 * Logout result actions and callbacks; DoHandle broadcasts the first two through its protected
 * send_logout_listen helpers, each with one json text.
 */
package com.mellerel.common.listen;

/**
 * Answers the SDK broadcasts to the game: SDKBroadcast calls these with the broadcast's json extra.
 */
public interface LogoutListen {
	String ACTION_SUCCESS = "com.mellerel.logout.success";
	String ACTION_DEFEAT = "com.mellerel.logout.defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.logout.not_network";

	void logout_success(String json);

	void logout_defeat(String json);

	/**
	 * The request did not reach the server.
	 */
	void defeat(String json);
}
