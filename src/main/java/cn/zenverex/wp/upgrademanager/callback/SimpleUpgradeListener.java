package cn.zenverex.wp.upgrademanager.callback;

import cn.zenverex.wp.upgrademanager.AppVersionInfo;
import cn.zenverex.wp.upgrademanager.DownloadedApk;
import cn.zenverex.wp.upgrademanager.UpgradeError;

/** UpgradeListener that ignores every result; override what is needed. */
public abstract class SimpleUpgradeListener implements UpgradeListener<DownloadedApk, AppVersionInfo> {
    @Override
    public void onNewVersion(AppVersionInfo info) {
    }

    @Override
    public void onNewVersionWithMultiInfo(AppVersionInfo info) {
    }

    @Override
    public void onNoNewVersion() {
    }

    @Override
    public void onDownloaded(DownloadedApk file) {
    }

    @Override
    public void onFailure(UpgradeError error) {
    }
}
