package com.wellaria.zenverex.hllpaykit.utils;

import android.content.Context;

public class PayApiUtils {

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }
}
