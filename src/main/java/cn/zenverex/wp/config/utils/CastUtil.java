/*
 * Converts loosely typed values, such as parsed JSON fields, into a requested class. cast first
 * normalizes boolean targets through tryGetBoolean and turns JSON containers into text for String
 * targets. It then parses numbers from each value's toString and hands any other mismatched class
 * to GsonUtil.fromJson.
 */
package cn.zenverex.wp.config.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CastUtil {
    /**
     * Only acts for Boolean or boolean targets. Accepts Booleans, 1/0 integers and "true"/"false" (any case)
     * or "1"/"0" strings. Anything else gives null, so cast returns null.
     */
    private static <T> Object tryGetBoolean(Object obj, Class<T> clazz) {
        // Non-boolean targets pass the value through unchanged, null included.
        if (Boolean.class != clazz && boolean.class != clazz) {
            return obj;
        }

        if (obj instanceof Boolean) {
            return obj;
        } else if (obj instanceof Integer) {
            if (obj.equals(1)) {
                return true;
            } else if (obj.equals(0)) {
                return false;
            }
        } else if (obj instanceof String) {
            String str = (String) obj;
            if (str.equalsIgnoreCase("true")) {
                return true;
            } else if (str.equalsIgnoreCase("false")) {
                return false;
            } else if (str.equals("1")) {
                return true;
            } else if (str.equals("0")) {
                return false;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, Class<T> clazz) {
        // A null here means either null input or a value that cannot be read as a boolean; e.g.
        // cast("yes", Boolean.class) returns null.
        obj = tryGetBoolean(obj, clazz);
        if (obj == null) {
            return null;
        }

        if (String.class == clazz &&
                (obj instanceof JSONArray || obj instanceof JSONObject)) {
            return clazz.cast(obj.toString());
        }

        // Primitive targets such as int.class never equal a runtime class, so they always take the
        // conversion branches. Example: cast(1, boolean.class) gets Boolean true from
        // tryGetBoolean, then Boolean.valueOf("true"). A non-numeric string for a number target
        // throws NumberFormatException out of cast.
        if (clazz != obj.getClass()) {
            if (Integer.class == clazz || int.class == clazz) {
                return (T) Integer.valueOf(obj.toString());
            } else if (Long.class == clazz || long.class == clazz) {
                return (T) Long.valueOf(obj.toString());
            } else if (Float.class == clazz || float.class == clazz) {
                return (T) Float.valueOf(obj.toString());
            } else if (Double.class == clazz || double.class == clazz) {
                return (T) Double.valueOf(obj.toString());
            } else if (Short.class == clazz || short.class == clazz) {
                return (T) Short.valueOf(obj.toString());
            } else if (Byte.class == clazz || byte.class == clazz) {
                return (T) Byte.valueOf(obj.toString());
            } else if (String.class == clazz) {
                return (T) String.valueOf(obj);
            } else if (Boolean.class == clazz || boolean.class == clazz) {
                return (T) Boolean.valueOf(obj.toString());
            } else {
                // Any other class is parsed from the value's text as JSON.
                String objJson = obj.toString();
                return GsonUtil.fromJson(objJson, clazz);
            }
        }
        // The classes match exactly, so the value is returned as it is.
        return clazz.cast(obj);
    }
}
