package com.bellarix.llandroidutilcode.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One value out of a JSON object text; the default when the text or key is missing. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(String json, String key) {
        return getString(json, key, "");
    }

    public static String getString(String json, String key, String defaultValue) {
        if (json == null || json.isEmpty() || key == null) return defaultValue;
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getString(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static int getInt(String json, String key, int defaultValue) {
        if (json == null || json.isEmpty() || key == null) return defaultValue;
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.getInt(key) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
