/*
 * Shares one lazily built default Gson and wraps it with converters that return "" or null instead
 * of throwing.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {

    private static Gson gson = null;

    /**
     * 获取 gson
     */
    public synchronized static Gson getGson() {

        // Creation runs under the class lock, so concurrent first calls still build only one
        // instance.
        if (gson == null) {
            gson = new GsonBuilder().create();
        }

        return gson;
    }

    /**
     * 对象转换为 json
     */
    public static String toJson(Object object) {

        String result = "";

        try {
            // Any failure, such as a NaN that the default Gson refuses to write, gives "".
            result = getGson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return result;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Only JsonSyntaxException is caught, so other runtime errors reach the caller; a null
            // json yields null.
            return getGson().fromJson(json, cls);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
