package com.wellaria.zenverex.map.common.util;

import java.lang.reflect.Method;

/**
 * 反射调用静态方法：forName(类).method(名).invoke(参数...)，或 on(类).call(名, 参数...).get()
 */
public class ReflectUtil {
    private final Class<?> clazz;
    private String methodName;
    private Object result;

    private ReflectUtil(Class<?> clazz) {
        this.clazz = clazz;
    }

    public static ReflectUtil forName(String className) throws ClassNotFoundException {
        return new ReflectUtil(Class.forName(className));
    }

    public static ReflectUtil on(String className) throws ClassNotFoundException {
        return forName(className);
    }

    public ReflectUtil method(String name) {
        this.methodName = name;
        return this;
    }

    public ReflectUtil invokeMethod(String name) {
        return method(name);
    }

    /** 调用 method 指定的静态方法，按参数个数和类型匹配 */
    public Object invoke(Object... args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : clazz.getMethods()) {
            if (!m.getName().equals(methodName) || m.getParameterTypes().length != a.length) continue;
            Class<?>[] types = m.getParameterTypes();
            boolean ok = true;
            for (int i = 0; i < a.length; i++) {
                if (a[i] != null && !wrap(types[i]).isInstance(a[i])) {
                    ok = false;
                    break;
                }
            }
            if (ok) return m.invoke(null, a);
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    public ReflectUtil call(String name, Object... args) throws Exception {
        this.methodName = name;
        this.result = invoke(args);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) result;
    }

    private static Class<?> wrap(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == boolean.class) return Boolean.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }
}
