/*
 * Wraps Gson in helpers that turn parse failures into null, empty results or empty strings instead
 * of exceptions. Most failures are logged through DevLog together with the offending input. Object
 * and typed parsing share one instance that can serialize NaN and Infinity. Map parsing uses a
 * separate instance with MyObjectTypeAdapter registered for Map of String to Object. Array-to-list
 * parsing creates a default Gson per call.
 */
package com.sydavex.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.bellarix.llandroidutilcode.util.ObjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {

    private static final Gson gsonSpecial =
            new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private static final Gson gsonMapAdapter = new GsonBuilder()
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new MyObjectTypeAdapter())
            .create();

    private static final Gson gsonNulls = new GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues()
            .create();

    /**
     * Returns an empty string for null input and for any serialization error.
     */
    public static String toJson(Object object) {
        if (object != null) {
            try {
                return gsonSpecial.toJson(object);
            } catch (Exception e) {
                DevLog.INSTANCE.log("GsonParseError", e.toString());
                return "";
            }
        }
        return "";
    }

    public static Map<String, Object> fromJsonToMap(String json) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            // On a parse error, the empty map created above is returned. Gson returns null for
            // null or empty input, and that null replaces the map.
            map = gsonMapAdapter.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static <T> T fromJson(final String jsonStr, Class<T> cls) {
        // Null or empty input returns null without touching Gson.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return gsonSpecial.fromJson(jsonStr, cls);
            } catch (Exception e) {
                DevLog.INSTANCE.log("GsonParseError", "jsonStr>>" + jsonStr + "," + e.toString());
                return null;
            }
        }
        return null;
    }


    public static <T> List<T> fromJsonToList(final String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // T is erased at run time, so elements come back as Gson's default types. For
                // example, "[1,2]" yields the Doubles 1.0 and 2.0, and JSON objects become maps.
                List<T> list = gsonSpecial.fromJson(jsonStr, new TypeToken<List<T>>() {
                }.getType());
                return list;
            } catch (Exception e) {
                DevLog.INSTANCE.log("GsonParseError", "jsonStr>>" + jsonStr + "," + e.toString());
                return null;
            }
        }
        return null;
    }


    /**
     * Takes a full Type so callers can request generic results, such as a type built with
     * TypeToken for a list of a concrete class.
     */
    public static <T> T fromJson(final String jsonStr, Type cls) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return gsonSpecial.fromJson(jsonStr, cls);
            } catch (Exception e) {
                DevLog.INSTANCE.log("GsonParseError", "jsonStr>>" + jsonStr + "," + e.toString());
                return null;
            }
        }
        return null;
    }

    public static JsonObject parseJsonObject(final String jsonStr) {
        if (ObjectUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // Valid JSON that is not an object, such as "[1]", fails here and yields null.
            return gsonSpecial.fromJson(jsonStr, JsonObject.class);
        } catch (Exception e) {
            DevLog.INSTANCE.log("GsonParseError", "jsonStr>>" + jsonStr + "," + e.toString());
        }
        return null;
    }


    /**
     * 解析json数组,泛型转换
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
        List<T> tList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // Malformed, null or non-array input makes this line throw, and the empty list is
            // returned.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                // If an element fails to convert, the elements already added stay in the returned
                // list.
                tList.add(gson.fromJson(elem, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tList;
    }

    // The names some callers use for the calls above.
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return parseJsonArray(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return parseJsonArray(json, clazz);
    }

    public static <T> List<T> getObjectList(String json, Class<T> clazz) {
        return parseJsonArray(json, clazz);
    }

    public static JsonObject json2Obj(String json) {
        return parseJsonObject(json);
    }
}
