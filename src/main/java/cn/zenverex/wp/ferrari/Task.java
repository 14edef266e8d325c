package cn.zenverex.wp.ferrari;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One start-up step of a {@link Project}. It runs after every task it was added {@code after}.
 */
public abstract class Task {
    final Context context;
    private final String taskName;
    private final boolean isInUiThread;
    private boolean flowPreTask;
    final List<Task> predecessors = new ArrayList<>();

    public Task(Context context, String taskName, boolean isInUiThread) {
        this.context = context;
        this.taskName = taskName;
        this.isInUiThread = isInUiThread;
    }

    public abstract void run(Context context);

    public String getTaskName() {
        return taskName;
    }

    public boolean isInUiThread() {
        return isInUiThread;
    }

    /** Marks the task as one the flow waits for before it goes on; returns this task. */
    public Task setFlowPreTask(boolean flowPreTask) {
        this.flowPreTask = flowPreTask;
        return this;
    }

    public boolean isFlowPreTask() {
        return flowPreTask;
    }
}
