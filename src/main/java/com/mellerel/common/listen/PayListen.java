/*
 * Pay result actions; order broadcasts defeat with the server's msg plus the sent params, and
 * not_network on transport or parse failure.
 */
package com.mellerel.common.listen;

/**
 * Answers the SDK broadcasts to the game: SDKBroadcast calls these with the broadcast's json extra.
 */
public interface PayListen {
	String ACTION_SUCCESS = "com.mellerel.pay.success";
	String ACTION_DEFEAT = "com.mellerel.pay.defeat";
	String ACTION_NOT_NETWORK = "com.mellerel.pay.not_network";

	void pay_success(String json);

	void pay_defeat(String json);

	/**
	 * The request did not reach the server, or its reply could not be read.
	 */
	void defeat(String json);
}
