/*
 * Drives periodic polling of registered tasks. Two sources post ticks to the PollHandlerThread
 * handler: a single-thread scheduled executor and a fallback POLL_CALLBACK_MSG message chain.
 * notifyPollCallbacks throttles by pollInterval, so whichever source fires first in an interval
 * runs the tasks. initialize or Builder.build must run before getInstance, because the constructor
 * throws without an Application context. Tasks are kept sorted by poll time; each tick copies the
 * list under the lock and hands every task the shared ThreadPoolUtil executor. Starting also asks
 * HDAlarmManager for a repeating alarm, and stop cancels it.
 */
package com.ellenia.wp.poll;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.ellenia.wp.poll.alarm.HDAlarmManager;
import com.ellenia.wp.poll.config.PollLogger;
import com.ellenia.wp.poll.handlerthread.PollHandlerThread;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HDLXManager {
    /**
     * Guards startWithDelay so that repeated starts do not create extra executors; only stop
     * clears it.
     */
    private boolean started;
    /**
     * Set only by the first initialize call with a non-null context; later calls keep the first
     * Application.
     */
    private static Application appContext;

    private static volatile HDLXManager instance;

    public static HDLXManager getInstance() {
        if (instance == null) {
            synchronized (HDLXManager.class) {
                if (instance == null) {
                    instance = new HDLXManager();
                }
            }
        }
        return instance;
    }


    /**
     * Tick period in ms; startWithDelay and getPollInterval both keep it at 1000 or more.
     */
    private long pollInterval = 1000; // 默认 1s

    private HDLXManager() {
        if (appContext == null) {
            throw new IllegalStateException("appContext not init");
        }
        appContext.registerActivityLifecycleCallbacks(new PollActivityCallback());
    }

    public static void initialize(Context context, boolean debug, boolean alarmEnabled) {
        PollLogger.logEnabled = debug;
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        if (appContext == null) {
            // The cast assumes the application context is an Application; anything else throws
            // ClassCastException.
            appContext = (Application) context.getApplicationContext();
            HDAlarmManager.getInstance().init(appContext, alarmEnabled);
        }
    }

    public static class MyThreadFactory implements ThreadFactory {

        /**
         * A new factory is created on each start, so thread names restart at poll-1 after every
         * stop and start.
         */
        private final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("poll-" + threadCounter.incrementAndGet());
            return thread;
        }
    }

    /**
     * Kept in ascending pollTime order, so short-interval tasks are offered each tick before
     * longer ones.
     */
    private final List<HDPollTask> pollTasks = new LinkedList<>();

    public final synchronized void registerPollTask(HDPollTask pollTask) {
        // The same instance (by equals) is ignored. A task with the same name replaces only the
        // first match, and only when that old task is not lifecycle-bound, or when both are bound
        // to the same Lifecycle. A lifecycle task and a plain task with one name can therefore
        // coexist. Names must be non-null once the list is non-empty, or equals throws.
        if (pollTask != null && !pollTasks.contains(pollTask)) {
            String pollName = pollTask.getPollName();
            for (int j = 0; j < pollTasks.size(); j++) {
                if (pollName.equals(pollTasks.get(j).getPollName())) {
                    if (!isLifecycleTask(pollTasks.get(j)) ||
                            (isLifecycleTask(pollTask) && ((HDLifecyclePollTask) pollTask).getLifecycle() == ((HDLifecyclePollTask) pollTasks.get(j)).getLifecycle())) {
                        //同名任务：非生命周期任务或生命周期相同时移除旧任务
                        pollTasks.remove(j);
                        PollLogger.logInfo("HDLXManager->registerPollTask,remove:" + pollName);
                        break;
                    }
                }
            }
            PollLogger.logInfo("HDLXManager->registerPollTask,add:" + pollName);
            // The new task is inserted before the first strictly larger poll time. For example,
            // times [0, 500, 2000] plus 1000 become [0, 500, 1000, 2000]; equal times keep
            // insertion order.
            for (int i = 0; i < pollTasks.size(); i++) {
                if (pollTasks.get(i).getPollTime() > pollTask.getPollTime()) {
                    pollTasks.add(i, pollTask);
                    return;
                }
            }
            pollTasks.add(pollTask);
        }
    }

    public final synchronized void unregisterPollTask(HDPollTask pollTask) {
        if (pollTask == null) {
            return;
        }
        PollLogger.logInfo("HDLXManager->unregisterPollTask,pollName:" + pollTask.getPollName());
        // Removal is by equals and is a no-op if the task is absent.
        pollTasks.remove(pollTask);
    }

    public final void start(long duration) {
        startWithDelay(duration, 0L);
    }

    private ScheduledThreadPoolExecutor executor;

    public final synchronized void startWithDelay(long duration, long delay) {
        PollLogger.logInfo("HDLXManager->start,isManualStarted:" + started);
        if (started) {
            return;
        }
        started = true;
        // Short durations are raised to the floor: 300 ms becomes 1000 ms.
        pollInterval = Math.max(1000L, duration);
        // Zeroing lastPollTime lets the first tick pass the throttle in notifyPollCallbacks.
        lastPollTime = 0;
        // A 120 s alarm; HDAlarmManager also enforces 120 s as its minimum.
        HDAlarmManager.getInstance().scheduleRepeatingAlarm(120 * 1000);
        executor = new ScheduledThreadPoolExecutor(1, new MyThreadFactory());
        // These policies make sure that shutdownNow in stop leaves no delayed or periodic runs
        // behind.
        executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        executor.setContinueExistingPeriodicTasksAfterShutdownPolicy(false);
        // The executor thread only posts; the tasks themselves are notified on the
        // PollHandlerThread looper.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PollHandlerThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyPollCallbacks();
                    }
                });
            }
        }, delay, pollInterval, TimeUnit.MILLISECONDS);

        // 兜底方案：加入拉起方式,避免executor不执行任务
        PollHandlerThread.getHandler().removeMessages(PollHandler.POLL_CALLBACK_MSG);
        // Starts the PollHandler chain, which reschedules itself each interval in case the
        // executor stops firing. Removing earlier messages first keeps a single chain.
        PollHandlerThread.getHandler().sendEmptyMessageDelayed(PollHandler.POLL_CALLBACK_MSG, pollInterval);
    }

    public final synchronized void stop() {
        PollLogger.logError("HDLXManager->stop");
        HDAlarmManager.getInstance().cancelAlarm();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        // Clears every pending tick on that handler, including the fallback chain and
        // already-posted executor ticks.
        PollHandlerThread.getHandler().removeCallbacksAndMessages(null);
        started = false;
        lastPollTime = 0;
    }

    /**
     * Besides reading the value, it writes the 1000 ms floor back into the field.
     */
    protected final long getPollInterval() {
        if (pollInterval <= 1000) {
            pollInterval = 1000L;
        }
        return pollInterval;
    }

    private boolean isLifecycleTask(HDPollTask pollTask) {
        return pollTask instanceof HDLifecyclePollTask;
    }


    /**
     * elapsedRealtime of the last tick that ran tasks; 0 after start or stop.
     */
    private long lastPollTime;

    protected final synchronized void restartIfNeeded() {
        // 兜底方案：如果executor 出错不执行任务
        long resumeTs = SystemClock.elapsedRealtime();
        // Example: with an interval of 1000, a last tick at 5000 and now at 7000, the gap is 2000
        // > 1000, so the manager restarts with no delay.
        if (started && ((resumeTs - lastPollTime) > getPollInterval())) {
            PollLogger.logInfo("HDLXManager->restartIfNeed,restart");
            stop();
            start(getPollInterval());
        }
    }

    protected final void notifyPollCallbacks() {
        long ms = SystemClock.elapsedRealtime();
        List<HDPollTask> tasks;
        synchronized (this) {
            // Both tick sources land here, so this check allows at most one run per interval. For
            // example, with an interval of 1000 and a last run at 10000, a tick at 10400 returns
            // early.
            if ((ms - lastPollTime) < getPollInterval()) {
                return;
            }
            lastPollTime = ms;
            // Working from a snapshot lets tasks register or unregister, for example through a
            // lifecycle destroy, while the loop runs, without holding the lock during callbacks.
            tasks = new ArrayList<>(pollTasks);
        }
        PollLogger.logInfo("HDLXManager->notifyPollCallbacks");
        for (int i = 0; i < tasks.size(); i++) {
            try {
                // Each task applies its own pollTime throttle and submits itself; an exception
                // stops only that task's callback, not the loop.
                tasks.get(i).onPollCallback(ms, ThreadPoolUtil.getExecutor());
            } catch (Exception e) {
                PollLogger.logError(e.getMessage());
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {

        private boolean debug = false;

        private boolean alarmEnabled = true;
        private Context context;
        private ExecutorService executorService;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public Builder setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        public Builder setAlarmEnabled(boolean alarmEnabled) {
            this.alarmEnabled = alarmEnabled;
            return this;
        }


        /**
         * A null executorService resets ThreadPoolUtil to build its default pool lazily. The
         * context must be non-null, or initialize throws.
         */
        public void build() {
            ThreadPoolUtil.setExecutor(executorService);
            HDLXManager.initialize(context, debug, alarmEnabled);
        }
    }
}
