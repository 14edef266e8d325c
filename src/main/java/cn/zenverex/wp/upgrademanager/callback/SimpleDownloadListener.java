package cn.zenverex.wp.upgrademanager.callback;

import cn.zenverex.wp.upgrademanager.DownloadedApk;
import cn.zenverex.wp.upgrademanager.UpgradeError;

public abstract class SimpleDownloadListener implements DownloadListener<DownloadedApk> {
    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onDownloadCancelled() {
    }

    @Override
    public void onDownloadFailure(UpgradeError error) {
    }

    @Override
    public void onDownloadSuccess(DownloadedApk file) {
    }
}
