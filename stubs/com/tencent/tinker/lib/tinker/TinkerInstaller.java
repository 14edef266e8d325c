// Stand-in for Tinker (hot-patch library): installs the reporters and listener; a received patch is checked by the listener and never applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class TinkerInstaller {
    private static DefaultPatchListener patchListener;

    public static void setLogIml(ShareTinkerLog.TinkerLogImp imp) {
        ShareTinkerLog.setTinkerLogImp(imp);
    }

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatch) {
        patchListener = listener;
        ShareTinkerLog.i("Tinker.TinkerInstaller", "install, no patch loaded");
        return Tinker.with(applicationLike.getApplication());
    }

    /**
     * Hands the patch file to the listener's check; the result code is returned and no patch is
     * applied.
     */
    public static int onReceiveUpgradePatch(Context context, String patchLocation) {
        if (patchListener == null) {
            return DefaultPatchListener.ERROR_PATCH_DISABLE;
        }
        return patchListener.onPatchReceived(patchLocation);
    }
}
