// Stand-in for Tinker (hot-patch library): questions about the loaded patch: none is loaded.
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerApplicationHelper {
    public static boolean isTinkerLoadSuccess(ApplicationLike applicationLike) {
        return false;
    }

    public static String getCurrentVersion(ApplicationLike applicationLike) {
        return null;
    }

    public static void cleanPatch(ApplicationLike applicationLike) {
    }
}
