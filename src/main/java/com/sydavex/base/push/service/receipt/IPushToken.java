package com.sydavex.base.push.service.receipt;

import android.content.Context;

/**
 * Supplies the account and token values PushReceiptHelper puts into every receipt.
 */
public interface IPushToken {
    /**
     * 获取用户id，用于回执
     *
     * @return userId
     */
    String getAccountId();

    /**
     * 获取个推push token，用于回执
     *
     * @return gt token
     */
    String getGtKey(Context context);

    /**
     * 获取厂商push token，用于回执
     *
     * @return push token
     */
    String getPushToken(Context context);


    /**
     * 回执附带的业务数据
     */
    String getBizReceiptData();
}
