/*
 * Called directly by canEnterService; defeat also covers failed or unreadable requests.
 */
package com.mellerel.common.listen;

/**
 * The server's answer to whether this user may enter.
 */
public interface CanEnterListen {
	void can_enter_success(String json);

	void can_enter_defeat(String json);
}
