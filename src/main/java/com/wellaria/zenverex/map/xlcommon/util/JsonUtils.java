/*
 * Converts objects to and from JSON with a Gson that writes NaN and Infinity instead of failing,
 * and returns "" or null when conversion goes wrong.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    private static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
    private static final Gson gsonWithNulls = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create();

    public static String toJson(Object src) {
        try {
            // A null source gives "" rather than Gson's "null".
            return src == null ? "" : gson.toJson(src);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 泛型中不能指定 List<T>
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        // Empty or null input, or any parse error, returns null.
        if (!TextUtils.isEmpty(json)) {
            try {
                t = gson.fromJson(json, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }
}
