/*
 * Holds the fields of a WeChat Pay order, read by WechatPay.sendPayRequest to build a PayReq; each
 * setter returns this so values can be chained.
 */
package com.wellaria.zenverex.hllwechatpay;

import com.google.gson.annotations.SerializedName;

public class WXPayInfo {
    public String nonceStr;
    public String prepayId;
    /**
     * Gson maps the JSON key "package" here because package is a Java keyword and cannot be a
     * field name.
     */
    @SerializedName("package")
    public String packageValue;
    public String timeStamp;
    public String sign;

    public String getPrepayId() {
        return prepayId;
    }

    public WXPayInfo setPrepayId(String prepayId) {
        this.prepayId = prepayId;
        return this;
    }

    public WXPayInfo setPackageValue(String packageValue) {
        this.packageValue = packageValue;
        return this;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public WXPayInfo setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
        return this;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public WXPayInfo setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public WXPayInfo setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
