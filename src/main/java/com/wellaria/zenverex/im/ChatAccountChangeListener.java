package com.wellaria.zenverex.im;

/**
 * Told when the host app's user changes or logs out.
 */
public interface ChatAccountChangeListener {
    void upDateMyAccountInfo(String phone, String bizType) throws Exception;

    void loginOut();
}
