/*
 * Handles the outcome of a Tinker patch run. It reports success or failure to the file-config
 * service with FileConfig.ack and stops the patch service process. On success it also records the
 * patch MD5, the retry flag and the version through TinkerManager. When the patch needs a restart
 * to take effect, the app is killed at once if it is in the background or has no top activity.
 * Otherwise the kill waits for the screen to turn off, through ScreenState.
 */
package com.bellarix.app.tinker;

import android.os.Process;

import com.ellenia.wp.file_downloader.FileConfig;
import com.ellenia.wp.file_downloader.bean.FileConfigAckRequestEntity;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.bellarix.llandroidutilcode.util.ActivityUtils;
import com.bellarix.llandroidutilcode.util.AppUtils;

public class XLTinkerResultService extends DefaultTinkerResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            TinkerManager.log("XLTinkerResultService->补丁加载结果为空!");
            return;
        }
        TinkerManager.log("XLTinkerResultService->加载结果：" + result.isSuccess);
        try {
            // Ack failures are caught and printed, so they cannot stop the process cleanup and
            // bookkeeping below.
            FileConfig.ack(TinkerManager.getTinkerPatchType(), result.isSuccess ? FileConfigAckRequestEntity.AckStatus.OPERATE_SUCCESS : FileConfigAckRequestEntity.AckStatus.OPERATE_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if (result.isSuccess) {
            TinkerManager.savePathFileMd5(result.rawPatchFilePath);
            TinkerManager.savePatchRetryFlag();
            TinkerManager.savePatchFileVersion();
            // When no restart is needed, the patch counts as already installed and only a log line
            // is written.
            if (checkIfNeedKill(result)) {
                TinkerManager.log("XLTinkerResultService->需要杀死进程才能应用补丁");
                if (AppUtils.isAppForeground() && ActivityUtils.getTopActivity() != null) {
                    TinkerManager.log("XLTinkerResultService->等待屏幕关闭重启进程");
                    new ScreenState(getApplicationContext(), () -> restartProcess());
                } else {
                    TinkerManager.log("XLTinkerResultService->app处于后台，杀死进程");
                    restartProcess();
                }
            } else {
                TinkerManager.log("XLTinkerResultService->已经安装了最新的补丁版本!");
            }
        }
    }

    /**
     * Kills the app's other processes first and then its own process, so the next start loads the
     * newly installed patch.
     */
    private void restartProcess() {
        TinkerManager.log("XLTinkerResultService->杀死进程");
        ShareTinkerInternals.killAllOtherProcess(getApplication());
        Process.killProcess(Process.myPid());
    }
}
