package com.wellaria.zenverex.map.xlcommon.util;

import java.util.Collection;

public class CollectionUtil {

    /**
     * Null counts as empty. isNotEmpty is the exact negation.
     */
    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return collection != null && !collection.isEmpty();
    }

    // The short name the location code calls.
    public static boolean OOOO(Collection c) {
        return isEmpty(c);
    }

    public static <T> boolean OOOo(Collection<T> collection) {
        return isNotEmpty(collection);
    }
}
