package cn.zenverex.wp.upgrademanager.compat;

import cn.zenverex.wp.upgrademanager.AppVersionInfo;
import cn.zenverex.wp.upgrademanager.DownloadedApk;
import cn.zenverex.wp.upgrademanager.UpgradeError;
import cn.zenverex.wp.upgrademanager.UpgradeManager;
import cn.zenverex.wp.upgrademanager.callback.UpgradeListener;

/** Lets a callback of the old UpgradeManager entry receive the check results. */
public class UpgradeCallbackWrapper implements UpgradeListener<DownloadedApk, AppVersionInfo> {
    private final UpgradeManager.UpgradeCallback<DownloadedApk, AppVersionInfo> callback;

    public UpgradeCallbackWrapper(UpgradeManager.UpgradeCallback<DownloadedApk, AppVersionInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void onNewVersion(AppVersionInfo info) {
        callback.onNewVersion(info);
    }

    @Override
    public void onNewVersionWithMultiInfo(AppVersionInfo info) {
        callback.onNewVersionWithMultiInfo(info);
    }

    @Override
    public void onNoNewVersion() {
        callback.onNoNewVersion();
    }

    @Override
    public void onDownloaded(DownloadedApk file) {
        callback.onDownloaded(file);
    }

    @Override
    public void onFailure(UpgradeError error) {
        callback.onFailure(error);
    }
}
