/*
 * Adds one startup flow task to the task graph and answers no service requests. addFlowTask wraps
 * a call to a DI init function in a Task and adds it to the Digraph it is given; the init call
 * runs only when the task's run method is invoked, using the context captured from addFlowTask.
 */
package a;

import android.content.Context;

import com.therouter.flow.Digraph;
import com.therouter.flow.FlowTaskRunnable;
import com.therouter.flow.Task;
import com.therouter.inject.Interceptor;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.
 */
public class ServiceProvider__TheRouter__190242462 implements Interceptor {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String FLOW_TASK_JSON = "{\"sydavex://action/start_activity\":\"TheRouter_Initialization\"}";

    public static void addFlowTask(Context context, Digraph flowInfo) {
        
        // The two strings passed here are the same pair that FLOW_TASK_JSON lists as key and
        // value, so both must change together.
        Task TheRouter_Initialization = new com.therouter.flow.Task(
            false,
            "sydavex://action/start_activity",
            "TheRouter_Initialization",
            new FlowTaskRunnable() {
                @Override
                public void run() {com.melvavex.lib.tesla.di.TheRouterDIKt.init(context);}

                @Override
                public String log() {
                    // log returns the source text of the call made in run, so renaming the init
                    // function means updating both places.
                    return "com.melvavex.lib.tesla.di.TheRouterDIKt.init(context);";
                }
            }
        );
        flowInfo.addTask(TheRouter_Initialization);
    }

    /**
     * Returns null for every request, since this provider supplies no services.
     */
    @Override
    public <T> T interception(Class<T> service, Object... param) {
        
        return null;
    }
}
