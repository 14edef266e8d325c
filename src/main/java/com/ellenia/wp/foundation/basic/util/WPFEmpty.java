/*
 * Singleton emptiness test for strings, collections, maps and object arrays, with isNotEmpty as
 * its negation; null counts as empty and any other type counts as non-empty.
 */
package com.ellenia.wp.foundation.basic.util;

import java.util.Collection;
import java.util.Map;

public class WPFEmpty {

    public static WPFEmpty getInstance() {
        return WPFEmptyHolder.wpfEmpty;
    }

    private WPFEmpty() {

    }

    private static final class WPFEmptyHolder {
        static final WPFEmpty wpfEmpty = new WPFEmpty();
    }

    public boolean isEmpty(Object it) {
        if (it == null) {
            return true;
        }
        if (it instanceof CharSequence) {
            return ((CharSequence) it).length() == 0;
        }
        if (it instanceof Collection) {
            return ((Collection) it).isEmpty();
        }
        if (it instanceof Map) {
            return ((Map) it).isEmpty();
        }
        // Only reference arrays match here, so an int[] falls to the else branch and is non-empty.
        // An Object[] is empty when every element is empty by this same test, so {null, ""} is
        // empty but {null, "a"} is not.
        if (it instanceof Object[]) {
            if (((Object[]) it).length == 0) {
                return true;
            }
            boolean empty = true;
            for (Object o : (Object[]) it) {
                if (!isEmpty(o)) {
                    empty = false;
                    break;
                }
            }
            return empty;
        } else return false;
    }

    public boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }


}
