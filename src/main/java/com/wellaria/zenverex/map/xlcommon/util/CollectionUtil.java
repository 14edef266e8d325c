/*
 * Null-tolerant emptiness checks: a null collection counts as empty, so isNotEmpty(null) is false.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return collection != null && !collection.isEmpty();
    }
}
