package com.wellaria.zenverex.xlmap.common.utils;

import android.text.TextUtils;

/**
 * Recommend source (recSource) of a POI as it is stored on a stop and reported: no source gives "",
 * a source is kept as the service named it.
 */
public class RecSourceUtils {

    public static String transformation(String recSource) {
        return TextUtils.isEmpty(recSource) ? "" : recSource.trim();
    }
}
