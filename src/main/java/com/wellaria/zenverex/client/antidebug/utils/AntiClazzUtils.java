/*
 * Reflection helpers that build JVM-style type and method descriptors from Class and Method
 * objects, and test whether a name belongs to a public method of Object.
 */
package com.wellaria.zenverex.client.antidebug.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AntiClazzUtils {

    /**
     * Filled once at class load from Object's public methods; overloads such as wait add repeated
     * names, which contains ignores.
     */
    private static final List<String> objectMethodNames = new ArrayList<>();
    static {
        final Method[] methods = Object.class.getMethods();
        for (int i = 0, length = methods.length; i < length; i++) {
            objectMethodNames.add(methods[i].getName());
        }
    }

    public static boolean isObjectMethodName(final String methodName) {
        return objectMethodNames.contains(methodName);
    }

    /**
     * Joins the parameter descriptors in declaration order inside parentheses, then appends the
     * return descriptor; e.g. int f(String, long[]) gives (Ljava/lang/String;[J)I.
     */
    public static String methodDescriptor(final Method method) {
        final Class<?>[] parameterTypes = method.getParameterTypes();
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (Class<?> parameterType : parameterTypes) {
            sb.append(typeDescriptor(parameterType));
        }
        sb.append(")");
        sb.append(typeDescriptor(method.getReturnType()));
        return sb.toString();
    }

    /**
     * Primitive names map to one-letter codes (long is J, boolean is Z); any other name is treated
     * as a class or an array.
     */
    public static String typeDescriptor(final Class<?> type) {
        if ("int".equals(type.getName())) {
            return "I";
        } else if ("boolean".equals(type.getName())) {
            return "Z";
        } else if ("short".equals(type.getName())) {
            return "S";
        } else if ("float".equals(type.getName())) {
            return "F";
        } else if ("byte".equals(type.getName())) {
            return "B";
        } else if ("double".equals(type.getName())) {
            return "D";
        } else if ("char".equals(type.getName())) {
            return "C";
        } else if ("long".equals(type.getName())) {
            return "J";
        } else if ("void".equals(type.getName())) {
            return "V";
        } else {
            // Array names from getName are already in descriptor form except for dots, e.g.
            // [Ljava.lang.String; becomes [Ljava/lang/String;, so no L wrapper is added.
            if (type.getName().startsWith("[")) {
                return type.getName().replaceAll("\\.", "/");
            }
            return "L" + type.getName().replaceAll("\\.", "/") + ";";
        }
    }

}
