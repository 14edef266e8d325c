package com.ellenia.wp.foundation.basic.util;

import androidx.annotation.NonNull;

import com.ellenia.wp.base.common.BaseGson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegates to BaseGson. baseGson is set once in the constructor. When it is null, every method
 * returns a fallback instead of throwing: "" for strings, JsonNull for trees, null for objects and
 * lists, 0 for numbers and false for booleans.
 */
public class WPFGson {

    private final BaseGson baseGson;

    public static WPFGson getInstance() {
        return WPFGsonHolder.wpfGson;
    }

    private WPFGson() {
        baseGson = BaseGson.getInstance();
    }

    private static final class WPFGsonHolder {
        static final WPFGson wpfGson = new WPFGson();
    }

    /**
     * @param src parsed object
     * @return json string
     */
    public String toJson(Object src) {
        return baseGson == null ? "" : baseGson.toJson3(src);
    }

    /**
     * @param src       parsed object
     * @param typeOfSrc type
     * @return json string
     */
    public String toJson(Object src, Type typeOfSrc) {
        return baseGson == null ? "" : baseGson.toJson2(src, typeOfSrc);
    }

    /**
     * @param src parsed object
     * @return JsonElement
     */
    public JsonElement toJsonTree(Object src) {
        return baseGson == null ? JsonNull.INSTANCE : baseGson.toJsonTree(src);
    }


    /**
     * @param json    parsed json string
     * @param typeOfT type
     * @param <T>     objects of any type
     * @return objects of any type
     */
    public <T> T fromJson(String json, Type typeOfT) {
        return baseGson == null ? null : baseGson.fromJson2(json, typeOfT);
    }

    /**
     * @param json    json string
     * @param typeOfT type
     * @param <T>     type
     * @return objects of any type
     */
    public <T> T fromJson(JsonElement json, Type typeOfT) {
        return baseGson == null ? null : baseGson.fromJson4(json, typeOfT);
    }

    /**
     * @param json     parsed json string
     * @param classOfT parse the target object
     * @param <T>      objects of any type
     * @return objects of any type
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        return baseGson == null ? null : baseGson.fromJson3(json, classOfT);
    }

    /**
     * @param json     json string
     * @param classOfT type
     * @param <T>      objects of any type
     * @return objects of any type
     */
    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return baseGson == null ? null : baseGson.fromJson5(json, classOfT);
    }

    /**
     * @param json  json string
     * @param clazz type
     * @param <T>   objects of any type
     * @return an ArrayList collection containing objects
     */
    public <T> ArrayList<T> fromJsonToArrayList(String json, Class<T> clazz) {
        return baseGson == null ? null : baseGson.fromJsonToArrayList2(json, clazz);
    }


    /**
     * point an optional double value associated with a key, or the given default will be returned.
     *
     * @param jsonObject json object
     * @param key        param key
     * @return the value can be converted to here or the current result double value
     */
    public double optDouble(JsonObject jsonObject, String key) {
        return baseGson == null ? 0 : baseGson.getDouble(jsonObject, key);
    }

    /**
     * point an optional long value associated with a key, or the given default will be returned.
     *
     * @param jsonObject json object
     * @param key        param key
     * @return the value can be converted to here or the current result long value
     */
    public long optLong(JsonObject jsonObject, String key) {
        return baseGson == null ? 0 : baseGson.getLong(jsonObject, key);
    }

    /**
     * point an optional int value associated with a key, or the given default will be returned.
     *
     * @param jsonObject json object
     * @param key        param key
     * @return the value can be converted to here or the current result int value
     */
    public int optInt(JsonObject jsonObject, String key) {
        return baseGson == null ? 0 : baseGson.getInt(jsonObject, key);
    }

    /**
     * point an optional String value associated with a key, or the given default will be returned.
     *
     * @param jsonObject json object
     * @param key        param key
     * @return the value can be converted to here or the current result String value
     */
    public String optString(JsonObject jsonObject, String key) {
        return baseGson == null ? "" : baseGson.getString(jsonObject, key);
    }

    /**
     * point an optional boolean value associated with a key, or the given default will be returned.
     *
     * @param jsonObject json object
     * @param key        param key
     * @return the value can be converted to here or the current result boolean value
     */
    public boolean optBoolean(JsonObject jsonObject, String key) {
        return baseGson == null ? false : baseGson.getBoolean(jsonObject, key);
    }

    /**
     * point an optional line associated with a key, or the given default will be returned.
     *
     * @param jsonArray json array
     * @param clazz     data type
     * @param <T>       any data type
     * @return object list
     */
    public <T> List<T> optList(@NonNull JsonArray jsonArray, @NonNull Class clazz) {
        return baseGson == null ? null : baseGson.fromJsonArray(jsonArray, clazz);
    }
}
