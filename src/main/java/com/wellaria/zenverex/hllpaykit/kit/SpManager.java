package com.wellaria.zenverex.hllpaykit.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cashier's own preferences (the last chosen pay channel).
 */
public class SpManager {

    private final SharedPreferences sp;

    public SpManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("hll_pay_sp", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
