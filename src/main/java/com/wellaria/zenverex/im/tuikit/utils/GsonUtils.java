package com.wellaria.zenverex.im.tuikit.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON of the chat UI kit.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
