/*
 * JNI bindings into the library that AntiDetector loads before calling any of them, plus
 * findClass, which is plain Java.
 */
package com.wellaria.zenverex.client.antidebug;

/**
 * JNI 调用相关
 */
public class AntiNative {

    public static native void startXp(boolean crash);

    public static native void startFri(boolean crash);

    /**
     * 添加检测的ClassInfo
     */
    public static native void setAntiClassInfo(String clazzName, String[] methodNames, String[] methodDes);

    /**
     * 设置检测结果回调
     */
    public static native void setAntiDebugCallback(IAntiDebugCallback callback);

    public static native void setDebug(boolean isDebug);

    /**
     * Returns true when Class.forName succeeds. Any Exception, such as ClassNotFoundException,
     * gives false, while Errors propagate.
     */
    public static boolean findClass(String className){
        boolean clazzFound = false;
        try {
            Class.forName(className);
            clazzFound = true;
        } catch (Exception ignored) {
        }
        return clazzFound;
    }
}
