package cn.zenverex.wp.ferrari;

import android.content.Context;

/**
 * Start or end point of a {@link Project}: the start anchor runs before every task, the end anchor after all.
 */
public class AnchorTask extends Task {
    private final boolean isStartTask;

    public AnchorTask(Context context, boolean isStartTask, String taskName, boolean isInUiThread) {
        super(context, taskName, isInUiThread);
        this.isStartTask = isStartTask;
    }

    public boolean isStartTask() {
        return isStartTask;
    }

    @Override
    public void run(Context context) {
    }
}
