/*
 * Hands out ids from one shared counter that wraps, so the same id comes back after 10001 calls.
 */
package com.ellenia.wp.foundation.basic.util;

import java.util.concurrent.atomic.AtomicInteger;

public class WPFId {

    private static final int MAX_ID = 10001;
    private static final AtomicInteger id = new AtomicInteger();

    /**
     * Returns the next id, cycling through 0 to MAX_ID - 1.
     */
    public static int nextId() {
        for (; ; ) {
            final AtomicInteger ids = id;
            final int result = ids.get();
            // A current value of 10000 stores 0 and returns 10000. A failed compareAndSet retries
            // with the fresh value.
            int newValue = (result + 1) % MAX_ID;
            if (ids.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
