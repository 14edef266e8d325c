package cn.zenverex.wp.upgrademanager.callback;

import cn.zenverex.wp.upgrademanager.UpgradeError;

/** Result of an upgrade check; A is the downloaded file type, V the version info type. */
public interface UpgradeListener<A, V> {
    void onNewVersion(V info);

    void onNewVersionWithMultiInfo(V info);

    void onNoNewVersion();

    void onDownloaded(A file);

    void onFailure(UpgradeError error);
}
