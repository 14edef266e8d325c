/*
 * Mutable holder for the settings passed once to OfflineWebViewManager.init. Each setter stores
 * one value and returns this, so the calls can be chained. Nothing is checked here. init reads the
 * public fields, requires baseUrl and env, and puts defaults in place of a null interceptor,
 * result strategy or debugger strategy.
 */
package com.wellaria.zenverex.offline.webview;

import com.wellaria.zenverex.offline.webview.Interceptor.IInterceptor;
import com.wellaria.zenverex.offline.webview.download.IDownLoader;
import com.wellaria.zenverex.offline.webview.flow.IFlowDebuggerShowStrategy;
import com.wellaria.zenverex.offline.webview.flow.IFlowResultHandleStrategy;
import com.wellaria.zenverex.offline.webview.log.Logger;
import com.wellaria.zenverex.offline.webview.matcher.BisNameMatcher;
import com.wellaria.zenverex.offline.webview.provider.IExecutorServiceProvider;
import com.wellaria.zenverex.offline.webview.provider.IOkhttpProvider;

public class OfflineParams {

    /**
     * Must be non-empty together with env; otherwise init throws or only logs, depending on
     * throwOnError.
     */
    public String baseUrl;
    public String env;
    public String appKey;
    public Logger logger;
    /**
     * Defaults to false, so an empty baseUrl or env is only logged and init carries on.
     */
    public boolean throwOnError;
    /**
     * No default is supplied; getDownLoader returns whatever was set here.
     */
    public IDownLoader downLoader;
    /**
     * When left null, the manager creates a DefaultMatcher the first time a name is matched.
     */
    public BisNameMatcher nameMatcher;
    /**
     * The manager asks this provider for a client on each getOkHttpClient call; there is no
     * fallback.
     */
    public IOkhttpProvider okhttpProvider;
    /**
     * init calls checkVersion at once, which calls get on this provider, so it must be set before
     * init.
     */
    public IExecutorServiceProvider executorProvider;
    /**
     * A null interceptor, result strategy or debugger strategy is replaced by its Default
     * implementation in init.
     */
    public IInterceptor interceptor;
    public IFlowResultHandleStrategy resultHandleStrategy;
    public IFlowDebuggerShowStrategy debuggerShowStrategy;


    public OfflineParams setBaseUrl(String url) {

        this.baseUrl = url;
        return this;
    }

    public OfflineParams setEnv(String envName) {
        this.env = envName;
        return this;
    }

    public OfflineParams setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public OfflineParams setLogger(Logger logger) {

        this.logger = logger;
        return this;
    }

    public OfflineParams setThrowOnError(boolean throwing) {

        this.throwOnError = throwing;
        return this;
    }


    public OfflineParams setDownLoader(IDownLoader downLoader) {

        this.downLoader = downLoader;
        return this;
    }


    public OfflineParams setNameMatcher(BisNameMatcher matcher) {

        this.nameMatcher = matcher;
        return this;
    }

    public OfflineParams setOkhttpProvider(IOkhttpProvider provider) {

        this.okhttpProvider = provider;
        return this;
    }

    public OfflineParams setExecutorProvider(IExecutorServiceProvider provider) {

        this.executorProvider = provider;
        return this;
    }

    public OfflineParams setInterceptor(IInterceptor interceptor) {

        this.interceptor = interceptor;
        return this;
    }

    public OfflineParams setResultHandleStrategy(IFlowResultHandleStrategy resultHandleStrategy) {

        this.resultHandleStrategy = resultHandleStrategy;
        return this;
    }

    public OfflineParams setDebuggerShowStrategy(IFlowDebuggerShowStrategy debuggerShowStrategy) {

        this.debuggerShowStrategy = debuggerShowStrategy;
        return this;
    }


}
