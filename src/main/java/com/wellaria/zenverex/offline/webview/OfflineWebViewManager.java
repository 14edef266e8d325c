/*
 * Process-wide singleton that holds the offline web package settings and hands shared services to
 * the package tasks. init copies an OfflineParams into the instance, fills defaults, marks it
 * initialized and queues a version check. After that, checkVersion, checkAndUpdate and
 * clearPackages queue work on the executor obtained from the provider. Getters expose the stored
 * values, the shared page manager and the resource flow list. Only the name matcher getter has its
 * own fallback, so init should run before the others are read.
 */
package com.wellaria.zenverex.offline.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellaria.zenverex.offline.webview.Interceptor.DefaultInterceptor;
import com.wellaria.zenverex.offline.webview.Interceptor.IInterceptor;
import com.wellaria.zenverex.offline.webview.download.IDownLoader;
import com.wellaria.zenverex.offline.webview.flow.DefaultFlowDebuggerShowStrategy;
import com.wellaria.zenverex.offline.webview.flow.DefaultFlowResultHandleStrategy;
import com.wellaria.zenverex.offline.webview.flow.IFlowDebuggerShowStrategy;
import com.wellaria.zenverex.offline.webview.flow.IFlowResultHandleStrategy;
import com.wellaria.zenverex.offline.webview.log.Logger;
import com.wellaria.zenverex.offline.webview.log.OfflineWebLog;
import com.wellaria.zenverex.offline.webview.matcher.BisNameMatcher;
import com.wellaria.zenverex.offline.webview.matcher.DefaultMatcher;
import com.wellaria.zenverex.offline.webview.provider.IExecutorServiceProvider;
import com.wellaria.zenverex.offline.webview.provider.IOkhttpProvider;
import com.wellaria.zenverex.offline.webview.resource.ResourceFlow;
import com.wellaria.zenverex.offline.webview.task.CheckAndUpdateTask;
import com.wellaria.zenverex.offline.webview.task.CheckVersionTask;
import com.wellaria.zenverex.offline.webview.utils.OfflineFileUtils;
import com.wellaria.zenverex.offline.webview.utils.PackageUtil;
import java.io.File;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

public class OfflineWebViewManager {
    /**
     * The holder class is loaded on the first getInstance call, and class initialisation creates
     * the single instance thread-safely.
     */
    private static class Holder {
        private static OfflineWebViewManager instance = new OfflineWebViewManager();
    }

    public static OfflineWebViewManager getInstance() {
        return Holder.instance;
    }

    private String baseUrl;
    private String appKey;
    private String env;

    private IExecutorServiceProvider executorProvider;
    private IOkhttpProvider okhttpProvider;
    private BisNameMatcher nameMatcher;
    private IDownLoader downLoader;
    private Context context;
    private IInterceptor interceptor;


    private boolean throwOnError;
    private boolean initialized;
    private Logger logger;
    /**
     * getResourceFlows returns this list itself; single calls are locked, but callers that iterate
     * it must synchronize on the list.
     */
    private List<ResourceFlow> resourceFlows = Collections.synchronizedList(new LinkedList<>());

    private OfflinePageManager pageManager = new OfflinePageManager();


    private IFlowResultHandleStrategy resultHandleStrategy;
    private IFlowDebuggerShowStrategy debuggerShowStrategy;

    static final String logTag = "OfflineWebViewManager";


    /**
     * Starts true, and no method here changes it.
     */
    private boolean enabled = true;

    private OfflineWebViewManager() {
    }

    /**
     * Fields are assigned in order, so if the check below throws, context, baseUrl, env and appKey
     * are already overwritten while the services keep their earlier values.
     */
    public void init(Context context, OfflineParams params) {

        this.context = context;
        this.baseUrl = params.baseUrl;
        this.env = params.env;
        this.appKey = params.appKey;
        // With throwOnError false, an empty baseUrl or env is only logged; the manager is still
        // marked initialized and the version check still runs.
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(env)) {
            if (params.throwOnError)
                throw new IllegalStateException("please set base url and env");
            else {
                OfflineWebLog.e(logTag, new IllegalStateException("please set base url and env"));

            }

        }


        this.downLoader = params.downLoader;

        this.executorProvider = params.executorProvider;

        throwOnError = params.throwOnError;


        logger = params.logger;


        this.nameMatcher = params.nameMatcher;
        this.okhttpProvider = params.okhttpProvider;
        this.interceptor = (params.interceptor == null ? new DefaultInterceptor() : params.interceptor);
        this.initialized = true;


        this.resultHandleStrategy = (params.resultHandleStrategy == null ? new DefaultFlowResultHandleStrategy() : params.resultHandleStrategy);
        this.debuggerShowStrategy = (params.debuggerShowStrategy == null ? new DefaultFlowDebuggerShowStrategy() : params.debuggerShowStrategy);


        OfflineWebLog.i(logTag, "init success ");
        // Needs executorProvider, since checkVersion calls get on it straight away.
        checkVersion();

    }

    public OfflinePageManager getPageManager() {
        return pageManager;
    }


    public void checkVersion() {
        // Each call takes the executor from the provider and queues a new CheckVersionTask, which
        // runs later on that executor.
        executorProvider.get().execute(new CheckVersionTask());
    }

    /**
     * Deletes every installed package, on the executor.
     */
    public void clearPackages() {
        // The deletion runs on the executor, not the caller's thread; failures are logged and
        // never rethrown, whatever throwOnError says.
        executorProvider.get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OfflineFileUtils.deleteDir(new File(PackageUtil.getRootDir()));
                } catch (Exception e) {
                    OfflineWebLog.e(OfflineWebViewManager.logTag, e);
                }
            }
        });
    }

    public void checkAndUpdate(String bisName) {

        // A null or empty name queues nothing.
        if (TextUtils.isEmpty(bisName))
            return;


        ExecutorService executor = executorProvider.get();
        executor.execute(new CheckAndUpdateTask(bisName));


    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<ResourceFlow> getResourceFlows() {
        return resourceFlows;
    }

    /**
     * Logs the directory at debug level, then delegates to getNameMatcher, so the default matcher
     * applies when none was configured.
     */
    public String matchName(String dir) {
        OfflineWebLog.d(logTag, dir);
        return getNameMatcher().match(dir);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getEnv() {
        return env;
    }

    public String getAppKey() {
        return appKey;
    }

    public SharedPreferences getPreferences() {
        // Each call looks up the private preferences file named off_web through the stored
        // context.
        return context.getSharedPreferences("off_web", Context.MODE_PRIVATE);
    }

    public OkHttpClient getOkHttpClient() {
        // The provider is asked on every call; whether it returns the same client each time is up
        // to the provider.
        return okhttpProvider.get();
    }

    public IDownLoader getDownLoader() {
        return downLoader;
    }

    public ExecutorService getExecutorService() {
        return executorProvider.get();
    }


    public boolean isThrowOnError() {
        return throwOnError;
    }


    public Logger getLogger() {
        return logger;
    }

    public BisNameMatcher getNameMatcher() {

        // Falls back to a DefaultMatcher when none was configured, created on the first call and
        // kept for the calls after it.
        if (nameMatcher == null) {
            nameMatcher = new DefaultMatcher();
        }
        return nameMatcher;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public IInterceptor getInterceptor() {
        return interceptor;
    }

    public IFlowResultHandleStrategy getResultHandleStrategy() {
        return resultHandleStrategy;
    }

    public IFlowDebuggerShowStrategy getDebuggerShowStrategy() {
        return debuggerShowStrategy;
    }


}
