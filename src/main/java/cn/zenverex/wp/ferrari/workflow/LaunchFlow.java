package cn.zenverex.wp.ferrari.workflow;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.zenverex.wp.ferrari.Project;

/**
 * Start-up flow: key tasks run at once on the calling thread; normal tasks run after (their leading
 * flow-pre tasks at once too), UI tasks on the main thread and the others on the executor.
 */
public class LaunchFlow {
    private static final String TAG = "LaunchFlow";
    private static IWorkFlow workFlow;
    private static ExecutorService executorService;
    private static long warningTime;
    private static boolean loggable;

    public static void startKeyTask(Application application) {
        if (workFlow == null) {
            return;
        }
        Project project = workFlow.onKeyTaskRegister(application);
        if (project != null) {
            log("key project " + project.getName());
            project.setTaskWarningTime(warningTime);
            project.runOnCallingThread();
        }
    }

    public static void startNormalTask(Context context) {
        if (workFlow == null) {
            return;
        }
        Project project = workFlow.onNormalTaskRegister(context);
        if (project != null) {
            log("normal project " + project.getName());
            project.setTaskWarningTime(warningTime);
            if (executorService == null) {
                executorService = Executors.newSingleThreadExecutor();
            }
            project.runAsync(executorService);
        }
    }

    private static void log(String msg) {
        if (loggable) {
            Log.d(TAG, msg);
        }
    }

    public static class Builder {
        private IWorkFlow flow;
        private ExecutorService executor;
        private long warning;
        private boolean log;

        public Builder setExecutorService(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        public Builder setWarningTime(long warning) {
            this.warning = warning;
            return this;
        }

        public Builder setLoggable(boolean log) {
            this.log = log;
            return this;
        }

        /** Whether slow tasks are also shown to the developer; here they are logged only. */
        public Builder setNotifyToWarn(Context context, boolean notify) {
            return this;
        }

        public Builder setTaskFlow(IWorkFlow flow) {
            this.flow = flow;
            return this;
        }

        public void build() {
            workFlow = flow;
            executorService = executor;
            warningTime = warning;
            loggable = log;
        }
    }
}
