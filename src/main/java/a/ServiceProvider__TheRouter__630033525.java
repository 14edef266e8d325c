/*
 * Looks up ten service interfaces, mapping each, when requested with no arguments, to a factory
 * function in the app's delegate package and returning that factory's result. It registers no flow
 * tasks, and FLOW_TASK_JSON is an empty object to match.
 */
package a;

import android.content.Context;

import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

/**
 * 由 TheRouter APT(1.2.1) 自动创建.
 */
public class ServiceProvider__TheRouter__630033525 implements Interceptor {
    public static final String THEROUTER_APT_VERSION = "1.2.1";
    public static final String TAG = "Created by jdoe, and APT Version is " + THEROUTER_APT_VERSION + ".";
    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph flowInfo) {
        
    }

    /**
     * Checks run in order and the first exact match of the requested class returns; each interface
     * appears once, so adding a duplicate check would shadow the later one. Requests carrying any
     * arguments skip every branch.
     */
    @Override
    public <T> T interception(Class<T> service, Object... param) {
        
        // Nothing is cached here: every matching request calls the factory again, so any reuse of
        // instances has to come from the factory itself.
        if (com.sydavex.router.IFoundationDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.FoundationDelegateImplKt.createFoundationDelegate();
        }
        if (com.sydavex.http.IHttpProvider.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.HttpDelegateImplKt.create();
        }
        if (com.sydavex.upgrade.delegate.IUpgradeDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.UpgradeDelegateImplKt.create();
        }
        if (com.bellarix.account.common.delegate.IAccountDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.AccountDelegateImplKt.createAccountDelegate();
        }
        if (com.sydavex.base.delegate.IAppDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.AppDelegateImplKt.createAppDelegate();
        }
        if (com.sydavex.third.config.mdap.IConfigProvider.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.ConfigDelegateImplKt.createConfigDelegate();
        }
        if (com.sydavex.data.collect.IDataCollectProvider.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.DataCollectProviderImplKt.createDataCollectProvider();
        }
        if (com.bellarix.lib_common_base.module.IAppProvider.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.AppProviderKt.createAppProvider();
        }
        if (com.sydavex.share.IShareDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.ShareDelegateImplKt.create();
        }
        if (com.sydavex.http.repository.IRepositoryDelegate.class.equals(service) && param.length == 0) {
            return (T) com.bellarix.app.delegate.UserRepositoryDelegateKt.create();
        }
        // Null means this provider has no answer for the requested type.
        return null;
    }
}
