/*
 * Login and logout outcomes a tool reports back, each success or error.
 */
package com.zalteto.pagerecord.auto;

public interface AutoTestCallback {
    void onLogoutSuccess();

    void onLoginSuccess(String phone);

    void onLoginError(String phone, String errorMsg);

    void onLogoutError(String errorMsg);
}
