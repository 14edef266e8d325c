/*
 * Interface for common request parameters from the host app, split into values that may change and
 * values fixed for the process; the nested proxy fetches mutable values fresh on each call but
 * fetches the fixed map once and caches it.
 */
package com.wellaria.zenverex.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础参数来源，比如aop_xb_context，token等
 */
public interface AppParaProvider {

    /**
     * 提供可变的公共参数，比如token
     */
    ConcurrentHashMap<String, String> providerMutablePara();

    /**
     * 提供确定不变的公共参数，比如appId
     */
    Map<String, String> providerUnMutablePara();

    class AppParaProviderProxy implements AppParaProvider {
        AppParaProvider proxy;

        private volatile Map<String, String> unMutablePara;

        public AppParaProviderProxy(AppParaProvider proxy) {
            this.proxy = proxy;
        }

        @Override
        public ConcurrentHashMap<String, String> providerMutablePara() {
            if (proxy == null) {
                return null;
            }
            return proxy.providerMutablePara();
        }

        @Override
        public Map<String, String> providerUnMutablePara() {
            if (proxy == null) {
                return null;
            }
            if (unMutablePara != null) {
                return unMutablePara;
            }
            // The volatile field and the lock let the delegate run only once; a null result is not
            // cached, so the delegate is asked again next time.
            if (unMutablePara == null) {
                synchronized (this) {
                    if (unMutablePara == null) {
                        unMutablePara = proxy.providerUnMutablePara();
                    }
                }
            }
            return unMutablePara;
        }
    }
}
