/*
 * Hands out process-wide ids from a shared atomic counter: the first call returns 1, the next
 * returns 2, and so on.
 */
package com.sydavex.util;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomIntegerUtil {

    private static final AtomicInteger counter = new AtomicInteger(1);


    /**
     * 获取新ID
     * @return int
     */
    public static int nextId() {
        return counter.getAndIncrement();
    }

}
