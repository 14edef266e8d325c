/*
 * Static entry point that forwards each call to Mount: WiFi auto-download, environment, the two
 * upgrade checks, isDownloading and download. download wraps the Cancellable returned by
 * Mount.download in an UpgradeTask. getProgress always returns 0. UpgradeCallback adds no members
 * to UpgradeListener, so any UpgradeCallback can be passed wherever an UpgradeListener is taken.
 */
package cn.zenverex.wp.upgrademanager;

import cn.zenverex.wp.upgrademanager.callback.UpgradeListener;

import com.ellenia.wp.library.Cancellable;

import java.util.Map;

@Deprecated
public class UpgradeManager {
    /**
     * 设置 WiFi 下是否自动下载.
     * @param autoDownloadOnWifi 是否自动下载
     */
    public static void setAutoDownloadOnWifi(boolean autoDownloadOnWifi) {
         Mount.setAutoDownloadOnWifi(autoDownloadOnWifi);
    }

    public static void setEnv(UpgradeEnv env) {
        Mount.setEnv(env);
    }

    /**
     * 获取已经下载的APK
     */
    @Deprecated
    public static DownloadedApk getDownloadedApk() {
        return Mount.getDownloadedApk();
    }

    /**
     * 检查更新<br>
     *
     * @param callback 回调<br>
     *
     */
    public static Cancellable upgrade(UpgradeCallback<DownloadedApk, AppVersionInfo> callback) {
       return Mount.upgrade(callback);
    }

    /**
     * 自定义检查更新<br>
     *
     * @param customConditions Map（String,String）
     * @param callback 回调<br>
     *
     */
    public static Cancellable upgrade(Map<String, ?> customConditions,
                                      UpgradeCallback<DownloadedApk, AppVersionInfo> callback) {

        return Mount.upgrade(customConditions,callback);
    }

    public static boolean isDownloading() {
        return Mount.isDownloading();
    }

    public static UpgradeTask download(AppVersionInfo appVersionInfo, DownloadListener listener) {

        // The returned task's cancel and isCancelled act on the Cancellable that Mount.download
        // returned.
        return new UpgradeTask(Mount.download(appVersionInfo,listener));
    }

    // 暂未使用
    public static int getProgress() {
        return 0;
    }

    @Deprecated
    public interface UpgradeCallback<DownloadedApk, AppVersionInfo> extends
    UpgradeListener<DownloadedApk, AppVersionInfo> {

    }

}
