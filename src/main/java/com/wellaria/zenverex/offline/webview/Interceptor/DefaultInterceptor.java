package com.wellaria.zenverex.offline.webview.Interceptor;

/**
 * Keeps every package in use.
 */
public class DefaultInterceptor implements IInterceptor {
    @Override
    public boolean intercept(String bisName) {
        return false;
    }
}
