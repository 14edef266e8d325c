package cn.zenverex.wp.upgrademanager;

/** Download listener of the old UpgradeManager entry. */
@Deprecated
public interface DownloadListener extends cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> {
}
