package loc.cell;

import java.util.Objects;

public class NullChecks {

    public static void requireNonNull(Object obj) {
        Objects.requireNonNull(obj,
                "object is null.");
    }

    /**
     * 返回不为空的那个值
     *
     * @param one 一个对象
     * @param two 另一个对象，不能为空
     * @param <T> 对象的类型
     * @return 返回两个对象中不为空的那个，如果都可用，返回第一个
     */
    public static <T> T firstNonNull(T one, T two) {
        // Only the fallback is checked, so one may be null but two must never be.
        requireNonNull(two);
        return (one == null ? two : one);
    }
}
