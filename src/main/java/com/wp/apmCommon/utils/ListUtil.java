package com.wp.apmCommon.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    /**
     * Consecutive slices of size items (the last may be shorter); empty when size is not positive.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> result = new ArrayList<>();
        if (list == null || size <= 0) {
            return result;
        }
        for (int i = 0; i < list.size(); i += size) {
            result.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return result;
    }
}
