package com.wellaria.zenverex.hllalipay;

/**
 * Hears one Alipay payment: 9000 paid, 8000 waiting for confirmation, anything else failed.
 */
public interface AliPayListener {
    void onPaySuccess(int code);

    void onPayWait(int code);

    void onPayFail(int code);
}
