/*
 * Tracks running tasks in a static map keyed by string, with class-level locking. addTask
 * registers a key and returns false if the key is already present. removeTask frees the key so it
 * can be added again.
 */
package com.ellenia.wp.library;

import java.util.HashMap;

class ContainUtils {

    private static final HashMap<String, Runnable> runningTasks = new HashMap<>();

    public synchronized static boolean addTask(String key, Runnable runnable) {
        try {
            if (runningTasks.containsKey(key)) {
                return false;
            }
            runningTasks.put(key, runnable);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public synchronized static void removeTask(String key) {
        try {
            runningTasks.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
