/*
 * Acts as a service factory: asked for one of two interface types with no arguments, it calls the
 * matching factory function and returns its result, otherwise null. It adds no flow tasks.
 */
package a;

import android.content.Context;

import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.
 */
public class ServiceProvider__TheRouter__1036342585 implements Interceptor {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph flowInfo) {
        
    }

    /**
     * Checks run top to bottom and the first exact class match wins; a request that passes any
     * arguments matches nothing and gets null.
     */
    @Override
    public <T> T interception(Class<T> service, Object... param) {
        
        if (com.bellarix.lib_common_base.module.IThirdProvider.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.module_third_base.ThirdProviderKt.createThirdProvider();
        }
        if (com.sydavex.third.IThirdDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.lib_common_base.module.ThirdDelegateKt.create();
        }
        return null;
    }
}
