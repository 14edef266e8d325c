/*
 * Downloads the upgrade APK through the shared DownloadManager and fans its callbacks out to every
 * listener registered since the last terminal event. It remembers the APK file and its md5 so
 * getDownloadedApk can later return a verified DownloadedApk, and it saves the version and build
 * number in SpCache. Mount calls updateShallow before each upgrade so downloads use the request's
 * thread mode, expiry and OkHttpClient. Mount's updateDownloader calls updateAppVersionInfo to
 * point at the file DownloadManager uses for that URL.
 */
package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.text.TextUtils;

import cn.zenverex.wp.upgrademanager.callback.CompositeDownloadListener;
import cn.zenverex.wp.upgrademanager.report.Reporter;
import cn.zenverex.wp.upgrademanager.report.Status;

import com.ellenia.wp.library.Cancellable;
import com.ellenia.wp.library.DownloadCallback;
import com.ellenia.wp.library.DownloadManager;
import com.ellenia.wp.library.DownloadRequest;
import com.ellenia.wp.library.builtin.DigestVerifyHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

class UpgradeDownloader {

    private Context context;
    private final SpCache cache;

    private boolean isMutiThread = true;
    private Long expireDate;
    private OkHttpClient okHttpClient;

    /**
     * Becomes true only at the first progress callback, not when handleDownload starts, and false
     * again after any terminal callback.
     */
    private boolean isDownloading;
    private File file;
    /**
     * The md5 that file must match; getDownloadedApk returns null while it is null.
     */
    private String code;

    /**
     * Collects the listener of every handleDownload call and is emptied after cancel, failure or
     * success.
     */
    private final CompositeDownloadListener listeners = new CompositeDownloadListener();

    public UpgradeDownloader(Context context, SpCache cache) {
        this.context = context;
        this.cache = cache;
    }

    public void updateShallow(boolean isMutiThread, Long expireDate, OkHttpClient okHttpClient) {
        this.isMutiThread = isMutiThread;
        this.expireDate = expireDate;
        this.okHttpClient = okHttpClient;
    }

    /**
     * The file is the location DownloadManager uses for the download URL, so an APK downloaded
     * earlier can be picked up without a new download; the version fields are saved at once.
     */
    public void updateAppVersionInfo(AppVersionInfo info) {
        if (info != null) {
            code = info.getMd5();
            cache.putVersion(info.getVersion());
            cache.putAppBuildNo(info.getAppBuildNo());
            file = DownloadManager.getInstance().getDownloadFile(context, info.getDownloadUrl());
        }
    }

    /**
     * info must be non-null because its URL is read before preCheck, and Mount checks that first.
     * Invalid fields return Cancellable.EMPTY. The listener is added before the request is built,
     * so every event fanned out after this call reaches it.
     */
    public Cancellable handleDownload(boolean useInternal, AppVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> listener) {
        if (!preCheck(info.getDownloadUrl(), info.getMd5(), listener)) {
            return Cancellable.EMPTY;
        }
        this.code = info.getMd5();
        listeners.addListener(listener);
        Reporter.report(Status.DOWNLOAD, info.getVersion(), info.getAppBuildNo(), GlobalValue.DEGRADE_OLD_MDAP, GlobalValue.MDAP_APP_KEY);
        List<DownloadRequest.DownloadItem> items = new ArrayList<>();
        items.add(new DownloadRequest.DownloadItem(info.getDownloadUrl(), info.getMd5(), new DigestVerifyHandler("md5")));
        DownloadRequest request = new DownloadRequest.Builder()
                .setUrls(items)
                .setClient(okHttpClient)
                .setUseInternal(useInternal)
                .setMain(true)
                .setMutiThread(isMutiThread)
                .setExpireDate(expireDate)
                .setListener(new DownloadCallback() {
                    @Override
                    public void onProgressChanged(String url, long readByteCount, long contentLength, int progress) {
                        listeners.onProgressChanged(progress);
                        isDownloading = true;
                    }

                    @Override
                    public void onCancelled(String url) {
                        // Listeners receive the terminal event before the set is cleared; clearing
                        // first would drop that notification.
                        listeners.onDownloadCancelled();
                        isDownloading = false;
                        listeners.clear();
                    }

                    @Override
                    public void onFailure(String url, Throwable throwable) {
                        listeners.onDownloadFailure(UpgradeError.downloadError(throwable));
                        isDownloading = false;
                        listeners.clear();
                    }

                    @Override
                    public void onSuccess(String url, File file) {
                        // The version fields and file are updated before listeners run, so a
                        // listener that calls getDownloadedApk sees the new APK.
                        cache.putVersion(info.getVersion());
                        cache.putAppBuildNo(info.getAppBuildNo());
                        UpgradeDownloader.this.file = file;
                        Reporter.report(Status.DOWNLOADED, info.getVersion(), info.getAppBuildNo(), GlobalValue.DEGRADE_OLD_MDAP, GlobalValue.MDAP_APP_KEY);
                        listeners.onDownloadSuccess(new DownloadedApk(file, info.getMd5(), info.getVersion(), info.getAppBuildNo()));
                        isDownloading = false;
                        listeners.clear();
                    }

                    @Override
                    public void brokenDownStatus(String url, boolean broken) {

                    }

                }).build();
        context = context.getApplicationContext();
        DownloadManager.getInstance().download(context, request);
        return DownloadManager.getInstance().getCancellable(info.getDownloadUrl());
    }


    /**
     * Requires a non-empty url and md5 and a listener. If a listener exists, a failure is
     * delivered to it through the Util.wrapToMain wrapper.
     */
    private boolean preCheck(String url, String md5, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedApk> listener) {
        if (!TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(md5)
                && listener != null) {
            return true;
        }
        if (listener != null) {
            Util.wrapToMain(cn.zenverex.wp.upgrademanager.callback.DownloadListener.class, listener).onDownloadFailure(UpgradeError.downloadError(new IllegalArgumentException("url or md5 is illegal")));
        }
        return false;
    }

    public DownloadedApk getDownloadedApk() {
        // The file is hashed again on every call, so a deleted or altered file gives null instead
        // of a DownloadedApk for the wrong content.
        if (file != null && code != null && new DigestVerifyHandler("md5").verifyFile(file, code)) {
            return new DownloadedApk(file, code, cache.getVersion(), cache.getAppBuildNo());
        }
        return null;
    }

    public boolean isDownloading() {
        return isDownloading;
    }
}
