package com.wp.apmCommon.upload.oss;

import android.content.Context;
import android.text.TextUtils;

import com.wp.apmCommon.http.EasyOkHttpClient;
import com.wp.apmCommon.log.ALog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores objects with a plain HTTP PUT of the bytes to bucket url + name and returns that url.
 */
public class AwsFileUploader implements IFileUploader {
    private static final String TAG = "HadesApm.AwsUploader";
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private final String appId;
    private final boolean ossSwitch;
    private final String bucketUrl;

    public AwsFileUploader(String appId, boolean ossSwitch, String bucketUrl) {
        this.appId = appId;
        this.ossSwitch = ossSwitch;
        this.bucketUrl = bucketUrl;
    }

    @Override
    public void init(Context applicationContext, IInitCallback initCallback) {
        if (initCallback == null) {
            return;
        }
        if (ossSwitch && !TextUtils.isEmpty(bucketUrl)) {
            initCallback.onInitSuccess();
        } else {
            initCallback.onInitFailed();
        }
    }

    @Override
    public String syncUploadFile(String originFilePath, String savedFileName) {
        if (TextUtils.isEmpty(originFilePath) || !new File(originFilePath).isFile()) {
            return null;
        }
        return put(RequestBody.create(OCTET, new File(originFilePath)), savedFileName);
    }

    @Override
    public String syncUploadContent(byte[] originContents, String savedFileName) {
        if (originContents == null || originContents.length == 0) {
            return null;
        }
        return put(RequestBody.create(OCTET, originContents), savedFileName);
    }

    private String put(RequestBody body, String savedFileName) {
        if (!ossSwitch || TextUtils.isEmpty(bucketUrl) || TextUtils.isEmpty(savedFileName)) {
            return null;
        }
        String url = bucketUrl + (bucketUrl.endsWith("/") ? "" : "/") + appId + "/" + savedFileName;
        try (Response response = EasyOkHttpClient.getClient().newCall(new Request.Builder().url(url).put(body).build()).execute()) {
            return response.isSuccessful() ? url : null;
        } catch (Throwable e) {
            ALog.e(TAG, "put failed: " + e.getMessage());
            return null;
        }
    }
}
