package com.wellaria.zenverex.hllalipay;

/**
 * Hears every Alipay payment; from is the simple name of the paying activity.
 */
public interface IGlobalPayListener {
    void onPaySuccess(String from, int code);

    void onPayWait(String from, int code);

    void onPayFail(String from, int code);
}
