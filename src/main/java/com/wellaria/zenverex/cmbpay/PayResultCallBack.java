/*
 * Plain holder of a payment response code and message, posted on EventBus by HllCmbActivity.onResp
 * for any subscriber.
 */
package com.wellaria.zenverex.cmbpay;

public class PayResultCallBack {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
}
