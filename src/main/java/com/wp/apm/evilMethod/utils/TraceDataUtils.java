package com.wp.apm.evilMethod.utils;

import com.wp.apm.evilMethod.core.AppMethodBeat;
import com.wp.apm.evilMethod.items.MethodItem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns enter/exit records into a call tree in call order (depth first) and trims it.
 */
public class TraceDataUtils {

    public interface IStructuredDataFilter {
        /**
         * True: the item may be dropped.
         */
        boolean accept(long duration, int depth);
    }

    /**
     * Pairs each exit with its enter. A method still open at the end is closed at endTime
     * (isStrict: exits with no enter are skipped). Repeated calls of the same method at the same
     * depth, one after another, become one item with count and summed cost.
     */
    public static void parseStack(long[] data, LinkedList<MethodItem> result, boolean isStrict, long endTime) {
        Deque<long[]> open = new ArrayDeque<>();
        LinkedList<long[]> calls = new LinkedList<>();
        for (long record : data) {
            int id = AppMethodBeat.methodId(record);
            long time = AppMethodBeat.time(record);
            if (AppMethodBeat.isIn(record)) {
                long[] call = {id, time, -1, open.size()};
                open.push(call);
                calls.add(call);
            } else if (!open.isEmpty() && open.peek()[0] == id) {
                open.pop()[2] = time;
            } else if (!isStrict && !open.isEmpty()) {
                open.pop()[2] = time;
            }
        }
        for (long[] call : open) {
            call[2] = endTime;
        }
        for (long[] call : calls) {
            int cost = (int) Math.max(0, call[2] - call[1]);
            MethodItem last = result.isEmpty() ? null : result.getLast();
            if (last != null && last.methodId == call[0] && last.depth == call[3]) {
                last.addCost(cost);
            } else {
                result.add(new MethodItem((int) call[0], cost, (int) call[3]));
            }
        }
    }

    /**
     * Drops items the filter accepts, deepest first, until at most targetCount are left.
     */
    public static void trimStack(List<MethodItem> stack, int targetCount, IStructuredDataFilter filter) {
        int maxDepth = 0;
        for (MethodItem item : stack) {
            maxDepth = Math.max(maxDepth, item.depth);
        }
        for (int depth = maxDepth; depth >= 0 && stack.size() > targetCount; depth--) {
            Iterator<MethodItem> iterator = stack.iterator();
            while (iterator.hasNext() && stack.size() > targetCount) {
                MethodItem item = iterator.next();
                if (item.depth == depth && filter.accept(item.totalCost, item.depth)) {
                    iterator.remove();
                }
            }
        }
    }

    public static long getMaxCost(List<MethodItem> stack) {
        long max = 0;
        for (MethodItem item : stack) {
            max = Math.max(max, item.totalCost);
        }
        return max;
    }

    /**
     * Ids of the items that took at least 30 % of the cost, outermost first, joined by "|"; the
     * same slow path gives the same key.
     */
    public static String getStackKey(List<MethodItem> stack, long cost) {
        StringBuilder key = new StringBuilder();
        for (MethodItem item : stack) {
            if (item.totalCost >= cost * 0.3f) {
                if (key.length() > 0) {
                    key.append('|');
                }
                key.append(item.methodId);
            }
        }
        return key.toString();
    }
}
