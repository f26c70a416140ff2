/*
 * Login result actions and callbacks; DoHandle.login broadcasts success with the data object,
 * defeat with the server's msg and not_network with the error text.
 */
package com.mellerel.common.listen;

/**
 * Answers the SDK broadcasts to the game: SDKBroadcast calls these with the broadcast's json extra.
 */
public interface LoginListen {
	String ACTION_SUCCESS = "com.mellerel.login.success";
	String ACTION_DEFEAT = "com.mellerel.login.defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.login.not_network";

	void login_success(String json);

	void login_defeat(String json);

	/**
	 * The request did not reach the server, or its reply could not be read.
	 */
	void defeat(String json);
}
