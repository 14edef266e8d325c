package com.wellaria.zenverex.offline.webview.task;

import android.text.TextUtils;

import com.wellaria.zenverex.offline.webview.OfflineWebViewManager;
import com.wellaria.zenverex.offline.webview.log.OfflineWebLog;
import com.wellaria.zenverex.offline.webview.resource.ResourceFlow;
import com.wellaria.zenverex.offline.webview.utils.OfflineFileUtils;
import com.wellaria.zenverex.offline.webview.utils.PackageUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Brings one package up to date: asks {baseUrl}/offweb/version for its latest version and zip url
 * ({"ret":0,"data":{"version":..,"url":..}}), and when that differs from the installed version
 * downloads and unpacks it, then reloads the pages showing it.
 */
public class CheckAndUpdateTask implements Runnable {

    private static final String TAG = "CheckAndUpdateTask";
    private final String bisName;

    public CheckAndUpdateTask(String bisName) {
        this.bisName = bisName;
    }

    @Override
    public void run() {
        OfflineWebViewManager manager = OfflineWebViewManager.getInstance();
        ResourceFlow flow = new ResourceFlow(bisName);
        manager.getResourceFlows().add(flow);
        try {
            flow.setSuccess(update(manager, flow));
        } catch (Exception e) {
            flow.addStep("error: " + e.getMessage());
            OfflineWebLog.e(TAG, e);
        }
        if (manager.getResultHandleStrategy() != null) {
            manager.getResultHandleStrategy().onFlowFinish(flow);
        }
        if (manager.isThrowOnError() && manager.getDebuggerShowStrategy() != null) {
            manager.getDebuggerShowStrategy().show(flow);
        }
    }

    private boolean update(OfflineWebViewManager manager, ResourceFlow flow) throws Exception {
        if (manager.getInterceptor() != null && manager.getInterceptor().intercept(bisName)) {
            flow.addStep("intercepted");
            return false;
        }
        HttpUrl base = HttpUrl.parse(manager.getBaseUrl() + "/offweb/version");
        if (base == null) {
            flow.addStep("bad base url");
            return false;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("bis_name", bisName)
                .addQueryParameter("env", manager.getEnv())
                .addQueryParameter("app_key", manager.getAppKey())
                .build();
        JSONObject data;
        try (Response response = manager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            JSONObject json = new JSONObject(response.body() == null ? "{}" : response.body().string());
            if (json.optInt("ret", -1) != 0) {
                flow.addStep("version query failed: " + json.optString("msg"));
                return false;
            }
            data = json.optJSONObject("data");
        }
        String version = data == null ? "" : data.optString("version");
        String zipUrl = data == null ? "" : data.optString("url");
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(zipUrl)) {
            flow.addStep("no package on server");
            return false;
        }
        if (version.equals(PackageUtil.getVersionName(bisName))) {
            flow.addStep("up to date " + version);
            return true;
        }
        File root = new File(PackageUtil.getRootDir());
        root.mkdirs();
        File zip = new File(root, bisName + ".zip.tmp");
        File unpacked = new File(root, bisName + ".tmp");
        OfflineFileUtils.deleteDir(unpacked);
        if (manager.getDownLoader() == null || !manager.getDownLoader().download(zipUrl, zip)) {
            flow.addStep("download failed");
            return false;
        }
        flow.addStep("downloaded " + version);
        OfflineFileUtils.unzip(zip, unpacked);
        zip.delete();
        try (FileOutputStream out = new FileOutputStream(new File(unpacked, PackageUtil.VERSION_FILE))) {
            out.write(version.getBytes(StandardCharsets.UTF_8));
        }
        File target = new File(PackageUtil.getPackagePath(bisName));
        OfflineFileUtils.deleteDir(target);
        if (!unpacked.renameTo(target)) {
            flow.addStep("install failed");
            return false;
        }
        flow.addStep("installed " + version);
        manager.getPageManager().refreshByName(bisName);
        return true;
    }
}
