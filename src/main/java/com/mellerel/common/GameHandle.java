/*
 * Adds game-facing operations to the forwarded activity callbacks: init, package and game id
 * setup, login, logout, payment, game info reporting, and logout through a listener.
 */
package com.mellerel.common;

import com.mellerel.common.bean.GameInfor;
import com.mellerel.common.bean.MellerelPay;
import com.mellerel.common.listen.LogoutGameListen;

public interface GameHandle extends ActivityManage {

    void init();

    void set_package_name(String packageName);

    void set_game_id(String gameId);

    void pay(MellerelPay pay);

    void login();

    void logout();

    void game_info(GameInfor info);

    void logout_game(LogoutGameListen listen);
}
