package com.bellarix.app.tinker;

/**
 * Crash checks for the patch crash guard.
 */
public class Utils {

    /**
     * true for the class-linkage errors a loaded patch can cause.
     */
    public static boolean matchesCrashCause(Throwable throwable) {
        return throwable instanceof IllegalAccessError
            || throwable instanceof NoSuchMethodError
            || throwable instanceof NoClassDefFoundError;
    }
}
