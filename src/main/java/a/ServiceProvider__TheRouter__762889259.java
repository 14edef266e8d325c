/*
 * Returns a user repository factory when IUserRepoFactory is requested with no arguments and null
 * for anything else; it adds no flow tasks.
 */
package a;

import android.content.Context;

import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.
 */
public class ServiceProvider__TheRouter__762889259 implements Interceptor {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph flowInfo) {
        
    }

    @Override
    public <T> T interception(Class<T> service, Object... param) {
        
        // The result is cast to T without a check, so the factory's return value must implement
        // the requested interface, or the caller fails with a ClassCastException when it uses it.
        if (com.bellarix.account.common.repo.IUserRepoFactory.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.account.user.repo.UserRepoKt.createUserRepoFactory();
        }
        return null;
    }
}
