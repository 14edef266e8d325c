/*
 * Converts between objects and JSON text using the Foundation Gson instance; CastUtil falls back
 * to fromJson for classes it cannot convert directly.
 */
package cn.zenverex.wp.config.utils;

import com.ellenia.wp.foundation.Foundation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {

    public static String toJson(Object src) {
        return Foundation.getWPFGson().toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Empty text or a null class gives null before any parsing.
        if (StringUtil.isEmpty(json) || classOfT == null) {
            return null;
        }

        // org.json targets are built by their own parsers, and malformed text gives null; all
        // other classes go to Gson.
        if (classOfT == JSONObject.class) {
            try {
                return classOfT.cast(new JSONObject(json));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else if (classOfT == JSONArray.class) {
            try {
                return classOfT.cast(new JSONArray(json));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return Foundation.getWPFGson().fromJson(json, classOfT);
    }


}
