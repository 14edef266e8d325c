package cn.zenverex.wp.config.utils;

public final class ObjectUtil {
    /** True when the two values differ as text (null equals only null). */
    public static boolean notContentEquals(Object a, Object b) {
        if (a == null || b == null) {
            return a != b;
        }
        return !a.toString().equals(b.toString());
    }
}
