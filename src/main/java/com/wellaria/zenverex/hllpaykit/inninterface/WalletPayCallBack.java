/*
 * Receives the wallet payment outcome and the parameters needed to launch each channel. It covers
 * a general result with an error code, an error path, the paying channel id, and separate
 * parameter beans for Alipay, WeChat and Cmb.
 */
package com.wellaria.zenverex.hllpaykit.inninterface;

import com.wellaria.zenverex.hllpaykit.entity.AliPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.CmbResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.WalletPayResultEntity;
import com.wellaria.zenverex.hllpaykit.entity.WeChatResultEntity;

/**
 * 支付结果 回调接口
 */


public interface WalletPayCallBack {
    void payResult(WalletPayResultEntity.DataBean.EvokePolicyBean policyBean, int errorCode);

    void getError(int errorCode, String message);

    // 当前零钱包（银行账户支付）的 payParam 对应的 paying_channel_id;
    void getPayingChannelId(int payingChannelId);

    /**
     * Alipay alone also receives the raw payParam string and the paymentChannel value along with
     * its policy bean.
     */
    void getAliPayPara(AliPayResultEntity.DataBean.EvokePolicyBean policyBean, String payParam, int paymentChannel);
    void getWechatPara(WeChatResultEntity.DataBean paramBean);
    void getCmbPara(CmbResultEntity.DataBean paramBean);

}
