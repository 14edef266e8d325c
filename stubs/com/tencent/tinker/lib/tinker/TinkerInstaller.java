// Stand-in for Tinker (hot-patch library): installs the reporters and listener; a received patch is checked, "applied" by checking its archive (no code is loaded) and its result handed to the result service.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import java.io.File;

public class TinkerInstaller {
    private static DefaultPatchListener patchListener;
    private static DefaultPatchReporter patchReporter;
    private static Class<? extends DefaultTinkerResultService> resultService;
    private static UpgradePatch upgradePatch;

    public static void setLogIml(ShareTinkerLog.TinkerLogImp imp) {
        ShareTinkerLog.setTinkerLogImp(imp);
    }

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatch) {
        patchListener = listener;
        TinkerInstaller.patchReporter = patchReporter;
        resultService = resultServiceClass;
        TinkerInstaller.upgradePatch = upgradePatch;
        ShareTinkerLog.i("Tinker.TinkerInstaller", "install, no patch loaded");
        return Tinker.with(applicationLike.getApplication());
    }

    /**
     * Hands the patch file to the listener's check and returns its code; an accepted patch goes to
     * the patch service, on its own thread as in its own process.
     */
    public static int onReceiveUpgradePatch(Context context, String patchLocation) {
        if (patchListener == null) {
            return DefaultPatchListener.ERROR_PATCH_DISABLE;
        }
        int ret = patchListener.onPatchReceived(patchLocation);
        if (ret == DefaultPatchListener.ERROR_PATCH_OK) {
            new Thread(() -> runPatchService(context, patchLocation), "tinker-patch").start();
        }
        return ret;
    }

    /** The patch service: apply, report, then the result to the app's result service. */
    private static void runPatchService(Context context, String patchLocation) {
        long start = SystemClock.elapsedRealtime();
        patchReporter.onPatchServiceStart(new Intent());
        PatchResult result = new PatchResult();
        result.rawPatchFilePath = patchLocation;
        result.isSuccess = upgradePatch.tryPatch(context, patchLocation, result);
        patchReporter.onPatchResult(new File(patchLocation), result.isSuccess, SystemClock.elapsedRealtime() - start);
        DefaultTinkerResultService.runResultService(context, result, resultService);
    }
}
