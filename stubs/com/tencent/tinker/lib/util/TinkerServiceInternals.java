// Stand-in for Tinker (hot-patch library): the patch service process; none runs here, so there is nothing to kill.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {
    public static void killTinkerPatchServiceProcess(Context context) {
    }
}
