package com.ellenia.wp.foundation.basic.util.reflect;

import java.lang.reflect.Method;

public final class WPFReflect {
    private static final WPFReflect INSTANCE = new WPFReflect();

    public static WPFReflect getInstance() {
        return INSTANCE;
    }

    /** Calls a method by name (declared anywhere up the class chain); null if it fails. */
    public Object invoke(Object target, String methodName, Class<?>[] types, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(methodName, types);
                m.setAccessible(true);
                return m.invoke(target, args);
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
