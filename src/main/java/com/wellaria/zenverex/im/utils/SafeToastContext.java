package com.wellaria.zenverex.im.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Context for a toast's view whose window manager drops a toast window that can no longer be
 * shown (dead token) instead of crashing.
 */
final class SafeToastContext extends ContextWrapper {

    SafeToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        return new ContextWrapper(getBaseContext().getApplicationContext()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                if (!Context.WINDOW_SERVICE.equals(name) || !(service instanceof WindowManager)) {
                    return service;
                }
                return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                        (proxy, method, args) -> {
                            try {
                                return method.invoke(service, args);
                            } catch (InvocationTargetException e) {
                                if ("addView".equals(method.getName()) && e.getCause() instanceof WindowManager.BadTokenException) {
                                    return null; // the window is gone; the toast is dropped
                                }
                                throw e.getCause();
                            }
                        });
            }
        };
    }
}
