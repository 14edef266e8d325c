/*
 * Callback contract through which components receive login and logout notifications.
 */
package com.wellaria.zenverex.mb.login;

public interface ILoginState {

    void onLoginStatusChanged(boolean isLoggedIn);

}
