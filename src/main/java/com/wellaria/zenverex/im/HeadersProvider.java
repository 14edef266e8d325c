/*
 * Interface for common request headers from the host app, split into headers that may change and
 * headers fixed for the process. The nested proxy returns null when it has no delegate, reads
 * mutable headers from the delegate on every call, and caches the fixed map after the first
 * non-null fetch.
 */
package com.wellaria.zenverex.im;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface HeadersProvider {



    /**
     * 提供可变的公共参数，比如token
     */
    ConcurrentHashMap<String, String> providerMutableHeaders();

    /**
     * 提供确定不变的公共参数，比如appId
     */
    Map<String, String> providerUnMutableHeaders();

    class HeadersProviderProxy implements HeadersProvider {

        HeadersProvider proxy;

        /**
         * Cached fixed headers; volatile so the double-checked read in providerUnMutableHeaders
         * sees a fully set map.
         */
        private volatile Map<String, String> unMutablePara;

        public HeadersProviderProxy(HeadersProvider proxy) {
            this.proxy = proxy;
        }

        @Override
        public ConcurrentHashMap<String, String> providerMutableHeaders() {
            if (proxy == null) {
                return null;
            }
            return proxy.providerMutableHeaders();
        }

        @Override
        public Map<String, String> providerUnMutableHeaders() {
            if (proxy == null) {
                return null;
            }
            if (unMutablePara != null) {
                return unMutablePara;
            }
            if (unMutablePara == null) {
                synchronized (this) {
                    if (unMutablePara == null) {
                        unMutablePara = proxy.providerUnMutableHeaders();
                    }
                }
            }
            return unMutablePara;
        }
    }
}
