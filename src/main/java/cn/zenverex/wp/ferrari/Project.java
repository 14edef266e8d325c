package cn.zenverex.wp.ferrari;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A graph of tasks between a start anchor and an optional end anchor, run in an order that keeps
 * every task after the tasks it depends on.
 */
public class Project {
    private static final String TAG = "Ferrari";
    private final String name;
    private final List<Task> order;
    private final long limitTime;
    private final OnGetMonitorRecordCallback callback;
    private final Map<String, Long> record = new LinkedHashMap<>();
    private long startTime;
    private long taskWarningTime;

    Project(String name, List<Task> order, long limitTime, OnGetMonitorRecordCallback callback) {
        this.name = name;
        this.order = order;
        this.limitTime = limitTime;
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    /** A task running longer than this (ms) is logged as a warning; 0 turns it off. */
    public void setTaskWarningTime(long taskWarningTime) {
        this.taskWarningTime = taskWarningTime;
    }

    /** The tasks in the order they run. */
    public List<Task> getTasks() {
        return order;
    }

    /** Runs every task on the calling thread, one after another. */
    public void runOnCallingThread() {
        startTime = SystemClock.uptimeMillis();
        for (Task task : order) {
            runTask(task);
        }
        finish();
    }

    /**
     * Runs the leading flow-pre tasks at once on the calling thread (the flow waits for them), then the
     * others one after another: UI tasks on the main thread, the others on the executor.
     */
    public void runAsync(Executor executor) {
        startTime = SystemClock.uptimeMillis();
        int index = 0;
        while (index < order.size() && order.get(index).isFlowPreTask()) {
            runTask(order.get(index++));
        }
        runFrom(index, executor, new Handler(Looper.getMainLooper()));
    }

    private void runFrom(int index, Executor executor, Handler main) {
        if (index >= order.size()) {
            finish();
            return;
        }
        Task task = order.get(index);
        Runnable step = () -> {
            runTask(task);
            runFrom(index + 1, executor, main);
        };
        if (task.isInUiThread()) {
            main.post(step);
        } else {
            executor.execute(step);
        }
    }

    private void runTask(Task task) {
        long begin = SystemClock.uptimeMillis();
        try {
            task.run(task.context);
        } catch (Throwable e) {
            Log.e(TAG, "task " + task.getTaskName() + " failed", e);
        }
        long cost = SystemClock.uptimeMillis() - begin;
        if (taskWarningTime > 0 && cost > taskWarningTime) {
            Log.w(TAG, "task " + task.getTaskName() + " took " + cost + "ms");
        }
        synchronized (record) {
            record.put(task.getTaskName(), cost);
        }
    }

    private void finish() {
        long cost = SystemClock.uptimeMillis() - startTime;
        if (limitTime > 0 && cost > limitTime) {
            Log.w(TAG, "project " + name + " took " + cost + "ms, limit " + limitTime + "ms");
        }
        if (callback != null) {
            Map<String, Long> copy;
            synchronized (record) {
                copy = new LinkedHashMap<>(record);
            }
            callback.onGetTaskExecuteRecord(copy);
            callback.onGetProjectExecuteTime(name, cost);
        }
    }

    public static class Builder {
        private final AnchorTask startTask;
        private final AnchorTask endTask;
        private final String name;
        private final List<Task> tasks = new ArrayList<>();
        private long limitTime;
        private OnGetMonitorRecordCallback callback;
        private Task current;

        public Builder(Context context, AnchorTask startTask, AnchorTask endTask, String name) {
            this.startTask = startTask;
            this.endTask = endTask;
            this.name = name;
        }

        public Builder setLimitTime(long limitTime) {
            this.limitTime = limitTime;
            return this;
        }

        public Builder setOnGetMonitorRecordCallback(OnGetMonitorRecordCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder add(Task task) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
            current = task;
            return this;
        }

        /** The task added last runs after the given one. */
        public Builder after(Task task) {
            if (current != null && task != null && !current.predecessors.contains(task)) {
                current.predecessors.add(task);
            }
            return this;
        }

        public Project create() {
            List<Task> order = new ArrayList<>();
            if (startTask != null) {
                order.add(startTask);
            }
            // Kahn's order over the added tasks, keeping the order they were added where free.
            Map<Task, Integer> waiting = new LinkedHashMap<>();
            for (Task task : tasks) {
                int count = 0;
                for (Task pre : task.predecessors) {
                    if (tasks.contains(pre)) {
                        count++;
                    }
                }
                waiting.put(task, count);
            }
            Deque<Task> ready = new ArrayDeque<>();
            for (Task task : tasks) {
                if (waiting.get(task) == 0) {
                    ready.add(task);
                }
            }
            while (!ready.isEmpty()) {
                Task task = ready.poll();
                order.add(task);
                for (Task other : tasks) {
                    if (other.predecessors.contains(task)) {
                        int left = waiting.get(other) - 1;
                        waiting.put(other, left);
                        if (left == 0) {
                            ready.add(other);
                        }
                    }
                }
            }
            if (order.size() != tasks.size() + (startTask != null ? 1 : 0)) {
                throw new IllegalStateException("project " + name + " has a dependency cycle");
            }
            if (endTask != null) {
                order.add(endTask);
            }
            return new Project(name, order, limitTime, callback);
        }
    }
}
