package cn.zenverex.wp.upgrademanager.callback;

import cn.zenverex.wp.upgrademanager.UpgradeError;

/** Events of one download; T is what a finished download yields. */
public interface DownloadListener<T> {
    void onProgressChanged(int progress);

    void onDownloadCancelled();

    void onDownloadFailure(UpgradeError error);

    void onDownloadSuccess(T file);
}
