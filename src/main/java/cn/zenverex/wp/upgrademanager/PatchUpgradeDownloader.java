/*
 * Downloads one patch file per call through the shared DownloadManager and forwards its callbacks
 * straight to the single listener of that call. It reports DOWNLOAD when starting and DOWNLOADED
 * on success. Mount keeps one instance per patch type and calls updateShallow on every lookup, so
 * the thread mode, expiry and OkHttpClient follow the latest upgrade request. The caller gets the
 * DownloadManager's Cancellable for the patch URL.
 */
package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.text.TextUtils;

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

class PatchUpgradeDownloader {

    private Context context;
    private PatchSpCache cache;

    /**
     * Starts true but is overwritten by updateShallow, which Mount calls before each use.
     */
    private boolean isMutiThread = true;
    private Long expireDate;
    private OkHttpClient okHttpClient;

    private String patchType;

    public PatchUpgradeDownloader(Context context, PatchSpCache cache, String patchType) {
        this.context = context;
        this.cache = cache;
        this.patchType = patchType;
    }

    public void updateShallow(boolean isMutiThread, Long expireDate, OkHttpClient okHttpClient) {
        this.isMutiThread = isMutiThread;
        this.expireDate = expireDate;
        this.okHttpClient = okHttpClient;
    }

    /**
     * info must be non-null, and Mount checks that first. Invalid fields return Cancellable.EMPTY
     * after preCheck reports the failure. Otherwise the request carries a single item whose file a
     * digest handler checks against the md5 from info.
     */
    public Cancellable handleDownload(boolean useInternal, PatchVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedPatch> listener) {
        if (!preCheck(info, listener)) {
            return Cancellable.EMPTY;
        }
        Reporter.report(Status.DOWNLOAD, info.getAppVersion(), info.getAppBuildNo(), true, GlobalValue.MDAP_APP_KEY, info.getPatchType(), info.getVersion());
        List<DownloadRequest.DownloadItem> items = new ArrayList<>();
        items.add(new DownloadRequest.DownloadItem(info.getUrl(), info.getMd5(), new DigestVerifyHandler("md5")));
        DownloadRequest request = new DownloadRequest.Builder()
                .setUrls(items)
                .setClient(okHttpClient)
                .setUseInternal(useInternal)
                .setMain(true)
                .setMutiThread(isMutiThread)
                .setExpireDate(expireDate)
                .setListener(new DownloadCallback() {
                    // Only the percentage reaches the listener; the URL and byte counts are
                    // dropped.
                    @Override
                    public void onProgressChanged(String url, long readByteCount, long contentLength, int progress) {
                        listener.onProgressChanged(progress);
                    }

                    @Override
                    public void onCancelled(String url) {
                        listener.onDownloadCancelled();
                    }

                    @Override
                    public void onFailure(String url, Throwable throwable) {
                        listener.onDownloadFailure(UpgradeError.downloadError(throwable));
                    }

                    // Reports DOWNLOADED before the listener receives a DownloadedPatch built from
                    // the file, the version fields of info and the patch cache.
                    @Override
                    public void onSuccess(String url, File file) {
                        Reporter.report(Status.DOWNLOADED, info.getAppVersion(), info.getAppBuildNo(), true, GlobalValue.MDAP_APP_KEY, info.getPatchType(), info.getVersion());
                        listener.onDownloadSuccess(new DownloadedPatch(file, info.getMd5(), info.getAppVersion(), info.getAppBuildNo(), info.getPatchType(), info.getVersion(), cache));
                    }

                    @Override
                    public void brokenDownStatus(String url, boolean broken) {

                    }

                }).build();
        // The application context is stored back into the field and passed to DownloadManager.
        context = context.getApplicationContext();
        DownloadManager.getInstance().download(context, request);
        // The Cancellable is looked up by URL after the download is queued, so cancelling it
        // targets the download for that URL.
        return DownloadManager.getInstance().getCancellable(info.getUrl());
    }


    /**
     * Requires a listener plus non-empty url, md5, version and patchType. If a field fails and a
     * listener exists, the failure goes to the listener through the Util.wrapToMain wrapper; with
     * no listener the method only returns false.
     */
    private boolean preCheck(PatchVersionInfo info, cn.zenverex.wp.upgrademanager.callback.DownloadListener<DownloadedPatch> listener) {

        if (!TextUtils.isEmpty(info.getUrl())
                && !TextUtils.isEmpty(info.getMd5())
                && !TextUtils.isEmpty(info.getVersion())
                && !TextUtils.isEmpty(info.getPatchType())
                && listener != null) {
            return true;
        }
        if (listener != null) {
            Util.wrapToMain(cn.zenverex.wp.upgrademanager.callback.DownloadListener.class, listener).onDownloadFailure(UpgradeError.downloadError(new IllegalArgumentException("url or md5 or patchVersion or patchType is illegal")));
        }
        return false;
    }


}
