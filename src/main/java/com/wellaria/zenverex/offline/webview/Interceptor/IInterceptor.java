package com.wellaria.zenverex.offline.webview.Interceptor;

/**
 * Returning true keeps the package bisName offline-free (its pages load online).
 */
public interface IInterceptor {
    boolean intercept(String bisName);
}
