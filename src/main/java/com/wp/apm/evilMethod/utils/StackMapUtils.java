/*
 * Keeps stack strings in one static map keyed by an int start time. A put with a key already in
 * use replaces its string, and getAll returns a copy.
 */
package com.wp.apm.evilMethod.utils;

import java.util.HashMap;
import java.util.Map;

public class StackMapUtils {
    private static Map<Integer, String> stackMap = new HashMap<>();
    public static void put(int starttime, String stackString){
        stackMap.put(starttime, stackString);
    }

    public static Map<Integer, String> getAll(){
        return new HashMap<>(stackMap);
    }

    public static void clear(){
        stackMap.clear();
    }

}
