/*
 * Supplies the main provider: asked for that interface with no arguments, interception returns
 * what the factory function creates, and any other request gets null. addFlowTask registers
 * nothing.
 */
package a;

import android.content.Context;

import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.
 */
public class ServiceProvider__TheRouter__537569410 implements Interceptor {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph flowInfo) {
        
    }

    @Override
    public <T> T interception(Class<T> service, Object... param) {
        
        // Class equality is exact, so asking for a subtype or supertype of the interface does not
        // match.
        if (com.bellarix.lib_common_base.module.IMainProvider.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.MainProviderKt.createMainProvider();
        }
        return null;
    }
}
