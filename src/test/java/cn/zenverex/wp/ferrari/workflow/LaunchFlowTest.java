package cn.zenverex.wp.ferrari.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cn.zenverex.wp.ferrari.AnchorTask;
import cn.zenverex.wp.ferrari.OnGetMonitorRecordCallback;
import cn.zenverex.wp.ferrari.Project;
import cn.zenverex.wp.ferrari.Task;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private final List<String> ran = Collections.synchronizedList(new ArrayList<>());
    private final List<Boolean> onMain = Collections.synchronizedList(new ArrayList<>());

    private Task task(Context c, String name, boolean ui) {
        return new Task(c, name, ui) {
            @Override
            public void run(Context context) {
                ran.add(getTaskName());
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
    }

    private AnchorTask anchor(Context c, boolean start, String name) {
        return new AnchorTask(c, start, name, true) {
            @Override
            public void run(Context context) {
                ran.add(getTaskName());
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
    }

    @Test
    public void keyTasksRunInDependencyOrderOnCallerThenNormalTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Long>[] record = new Map[1];
        ExecutorService pool = Executors.newSingleThreadExecutor();
        new LaunchFlow.Builder().setExecutorService(pool).setTaskFlow(new IWorkFlow() {
            @Override
            public Project onUiTaskRegister(Activity activity) {
                return null;
            }

            @Override
            public Project onKeyTaskRegister(Application application) {
                Task a = task(application, "A", true);
                Task b = task(application, "B", true);
                Task c = task(application, "C", true);
                Project.Builder builder = new Project.Builder(application,
                        anchor(application, true, "start"),
                        anchor(application, false, "end"), "key");
                // added out of order: C after B after A
                builder.add(c).after(b);
                builder.add(b).after(a);
                builder.add(a);
                return builder.create();
            }

            @Override
            public Project onNormalTaskRegister(Context context) {
                Task io = task(context, "io", false);
                Task ui = task(context, "ui", true);
                Project.Builder builder = new Project.Builder(context,
                        anchor(context, true, "normalStart"), null, "normal");
                builder.add(io);
                builder.add(ui).after(io);
                builder.setOnGetMonitorRecordCallback(new OnGetMonitorRecordCallback() {
                    @Override
                    public void onGetTaskExecuteRecord(Map<String, Long> taskMap) {
                        record[0] = taskMap;
                    }

                    @Override
                    public void onGetProjectExecuteTime(String taskTag, long cost) {
                    }
                });
                return builder.create();
            }

            @Override
            public Project onIdleTaskRegister(Activity activity) {
                return null;
            }
        }).build();

        LaunchFlow.startKeyTask(app);
        assertEquals(Arrays.asList("start", "A", "B", "C", "end"), ran);

        ran.clear();
        onMain.clear();
        LaunchFlow.startNormalTask(app);
        for (int i = 0; i < 50 && record[0] == null; i++) {
            pool.submit(() -> { }).get(1, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("normalStart", "io", "ui"), ran);
        assertEquals(Arrays.asList(true, false, true), onMain);
        assertTrue(record[0].containsKey("io"));
        pool.shutdown();
    }
}
