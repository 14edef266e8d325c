package com.wellaria.zenverex.hllpaykit.entity;

import com.wellaria.zenverex.hllpaykit.R;

/**
 * The phone maker's pay shown for channel 424 (the cloud quick-pass channel of that phone).
 */
public enum AndroidPayEnum {
    HUAWEI("华为Pay", R.drawable.hll_pay_ic_payment_yunquickpass),
    XIAOMI("小米Pay", R.drawable.hll_pay_ic_payment_yunquickpass),
    SAMSUNG("三星Pay", R.drawable.hll_pay_ic_payment_yunquickpass);

    private final String name;
    private final int drawableId;

    AndroidPayEnum(String name, int drawableId) {
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
