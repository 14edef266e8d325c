/*
 * Converts any object to a string, long or int without throwing, falling back to "" or a default
 * value.
 */
package com.wellaria.pic.selector;

public class ValueOf {

    public static String asString(Object obj) {
        String value = "";
        try {
            // A null obj throws here and the exception is caught, so null yields "".
            value = obj.toString();
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public static long asLong(Object obj, long dft) {
        if (obj == null) {
            return dft;
        }
        long value = dft;
        try {
            String str = obj.toString().trim();
            // Digits after the last dot are dropped, e.g. "12.9" gives 12 and "-3.5" gives -3;
            // "1.2.3" leaves "1.2", which fails to parse and yields dft.
            if (str.contains(".")) {
                value = Long.valueOf(str.substring(0, str.lastIndexOf(".")));
            } else {
                value = Long.valueOf(str);
            }
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public static long asLong(Object obj) {
        return asLong(obj, 0);
    }

    public static int asInt(Object obj, int dft) {
        if (obj == null) {
            return dft;
        }
        int value = dft;
        try {
            String str = obj.toString().trim();
            // Uses the same truncation as asLong; values outside the int range fail to parse and
            // yield dft.
            if (str.contains(".")) {
                value = Integer.valueOf(str.substring(0, str.lastIndexOf(".")));
            } else {
                value = Integer.valueOf(str);
            }
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    public static int asInt(Object obj) {
        return asInt(obj, 0);
    }
}
