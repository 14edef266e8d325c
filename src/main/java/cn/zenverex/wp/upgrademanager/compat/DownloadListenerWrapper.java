package cn.zenverex.wp.upgrademanager.compat;

import cn.zenverex.wp.upgrademanager.DownloadListener;
import cn.zenverex.wp.upgrademanager.DownloadedApk;
import cn.zenverex.wp.upgrademanager.UpgradeError;

/** Lets a listener of the old entry receive the download events. */
public class DownloadListenerWrapper implements cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> {
    private final DownloadListener listener;

    public DownloadListenerWrapper(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(int progress) {
        listener.onProgressChanged(progress);
    }

    @Override
    public void onDownloadCancelled() {
        listener.onDownloadCancelled();
    }

    @Override
    public void onDownloadFailure(UpgradeError error) {
        listener.onDownloadFailure(error);
    }

    @Override
    public void onDownloadSuccess(DownloadedApk file) {
        listener.onDownloadSuccess(file);
    }
}
