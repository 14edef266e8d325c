package cn.zenverex.wp.upgrademanager.callback;

import cn.zenverex.wp.upgrademanager.DownloadedPatch;
import cn.zenverex.wp.upgrademanager.UpgradeError;

public abstract class SimplePatchDownloadListener implements DownloadListener<DownloadedPatch> {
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
    public void onDownloadSuccess(DownloadedPatch file) {
    }
}
