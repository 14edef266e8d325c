/*
 * Copies a WXPayInfo plus the app id and merchant number into a WeChat PayReq and hands it to the
 * given IWXAPI to send.
 */
package com.wellaria.zenverex.hllwechatpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatPay {
    public static void sendPayRequest(IWXAPI iwxapi, WXPayInfo wxPayInfo, String appId, String partnerid) {
        PayReq payReq = new PayReq();
        payReq.appId = appId;
        //商户号
        payReq.partnerId = partnerid;
        payReq.prepayId = wxPayInfo.getPrepayId();
        // packageValue has no getter, so the public field is read directly.
        payReq.packageValue = wxPayInfo.packageValue;
        payReq.nonceStr = wxPayInfo.getNonceStr();
        payReq.timeStamp = wxPayInfo.getTimeStamp();
        payReq.sign = wxPayInfo.getSign();
        iwxapi.sendReq(payReq);
    }
}
