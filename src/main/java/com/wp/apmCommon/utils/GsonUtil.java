package com.wp.apmCommon.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;

public class GsonUtil {
    /**
     * A File is written as Gson reflects it on Android, {"path":...}; a JDK does not open File's
     * fields to reflection.
     */
    private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(File.class,
            (JsonSerializer<File>) (file, type, context) -> {
                JsonObject json = new JsonObject();
                json.addProperty("path", file.getPath());
                return json;
            }).create();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }

    /**
     * Null for empty or malformed text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Throwable e) {
            return null;
        }
    }
}
