package com.wellaria.zenverex.hllpaykit.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the cashier list: 1 group title, 2 balance channel, 3 third-party channel, 4 more.
 */
public class PayMultipleEntity implements MultiItemEntity {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_BALANCE = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_MORE = 4;

    /** Channel of the company account-period payment. */
    public static final int ACCOUNT_PERIOD_CHANNEL = 1401;

    private final int itemType;
    private final PayOptions.DataBean.PayCashierBean payTypeInfo;

    public PayMultipleEntity(int itemType, PayOptions.DataBean.PayCashierBean payTypeInfo) {
        this.itemType = itemType;
        this.payTypeInfo = payTypeInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PayOptions.DataBean.PayCashierBean getPayTypeInfo() {
        return payTypeInfo;
    }

    public boolean isAccountPeriodPayType() {
        return payTypeInfo != null && payTypeInfo.getPay_channel_id() == ACCOUNT_PERIOD_CHANNEL;
    }
}
