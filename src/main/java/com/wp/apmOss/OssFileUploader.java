/*
 * Uploads local files or byte arrays to an OSS bucket through the OSS SDK and returns a public URL
 * built from settings the server supplies. init() builds the OSS client on the shared executor
 * with a custom signer, and every signature comes from a blocking JSON POST to the signing
 * endpoint; the first successful response also fills in the bucket name, object path prefix and
 * URL prefix. The public upload methods check their input, build a PutObjectRequest and hand it to
 * innerSyncUpload or innerAsyncUpload, which mark the object public-read and send it. Until init
 * has succeeded, both inner methods start init again instead of uploading, and only the async path
 * retries the upload afterwards.
 */
package com.wp.apmOss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.wp.apmCommon.ApmCommonManager;
import com.wp.apmCommon.data.beans.OssConfig;
import com.wp.apmCommon.http.EasyOkHttpClient;
import com.wp.apmCommon.log.ALog;
import com.wp.apmCommon.upload.oss.IFileUploader;
import com.wp.apmCommon.upload.oss.IInitCallback;
import com.wp.apmCommon.upload.oss.IUploadResultCallback;
import com.wp.apmCommon.utils.EnvUtil;
import com.wp.apmCommon.utils.GsonUtil;
import com.wp.apmCommon.utils.TmUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 阿里Oss文件上传
 */
public class OssFileUploader implements IFileUploader {

    private static final String TAG = "OssFileUploader";
    /**
     * Default endpoint, used when the constructor receives an empty ossURL.
     */
    private final static String LOCAL_OSS_URL = new String(TmUtil.INSTANCE.getOssHost());
    /**
     * Appended to the environment-dependent host in getOssSignURL().
     */
    private static final String OSS_PATH = "/api/hades/common/oss/signature";

    private OkHttpClient okHttpClient;
    /**
     * Written on the executor thread in init() and read by upload calls on other threads, hence
     * volatile.
     */
    private volatile OSS oss;
    private String ossURL;
    private boolean ossSwitch;
    private String appId;
    /**
     * Set from the result of the probe signing request in init(), and checked by both inner upload
     * methods before anything is sent.
     */
    private volatile boolean initSuccess;
    /**
     * bucketName, bucketFilePath and bucketFileURL start null and are written only in signContent,
     * each only while still empty, so the first successful signing response fixes them for the
     * life of this object.
     */
    private String bucketName;
    private String bucketFilePath;
    private String bucketFileURL;

    /**
     * Only stores settings; no network work happens until init() or the first upload.
     */
    public OssFileUploader(String appId, boolean ossSwitch, String ossURL) {
        this.ossSwitch = ossSwitch;
        this.appId = appId;
        if (TextUtils.isEmpty(ossURL)) {
            this.ossURL = LOCAL_OSS_URL;
        } else {
            this.ossURL = ossURL;
        }
    }

    /**
     * Rebuilt on each call, so the host follows whatever environment EnvUtil reports at that
     * moment.
     */
    private String getOssSignURL() {
        return EnvUtil.INSTANCE.getApmHostWithEnv() + OSS_PATH;
    }

    /**
     * When ossSwitch is false nothing runs and neither callback fires; otherwise all work runs on
     * the common executor, so the caller is not blocked by the network.
     */
    @Override
    public void init(final Context applicationContext, final IInitCallback initCallback) {
        ALog.i(false, TAG, "init oss ossSwitch=" + ossSwitch);
        if (ossSwitch) {
            ApmCommonManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                        conf.setSocketTimeout(15 * 1000); // socket超时15秒
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                        conf.setMaxErrorRetry(3);// 失败后最大重试次数
                        // The SDK asks this provider for signatures, and each call here makes a
                        // blocking POST to the signing endpoint, so signing costs an extra HTTP
                        // round trip.
                        oss = new OSSClient(applicationContext, ossURL, new OSSCustomSignerCredentialProvider() {
                            @Override
                            public String signContent(String content) {
                                return OssFileUploader.this.signContent(content);
                            }
                        }, conf);
                    } catch (Exception e) {
                        // A failure to build the client is only logged; oss keeps its previous
                        // value (null on the first run) and the probe below still runs.
                        ALog.e(false, TAG, e.getMessage());
                    }
                    // A throwaway signing request acts as the readiness probe: a non-empty
                    // signature shows the endpoint answers, and as a side effect it loads the
                    // bucket settings that every object key and URL needs.
                    String sign = signContent("init oss");
                    // initSuccess depends only on the signature, not on whether the OSS client was
                    // built above.
                    initSuccess = !TextUtils.isEmpty(sign);
                    if (initSuccess) {
                        if (initCallback != null) {
                            initCallback.onInitSuccess();
                        }
                    } else {
                        if (initCallback != null) {
                            initCallback.onInitFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Failed checks go to callback.onFailure before returning; the path must exist and be a
     * regular file, so a directory fails here.
     */
    public void asyncUploadFile(String originFilePath, final String savedFileName, final IUploadResultCallback callback) {
        if (!ossSwitch
                || TextUtils.isEmpty(originFilePath)
                || TextUtils.isEmpty(savedFileName)
                || !(new File(originFilePath).exists())
                || !(new File(originFilePath).isFile())) {
            String errorMessage = "asyncUploadFile() failed,ossSwitch=" + ossSwitch + ", params:originFilePath =" + originFilePath + ",savedFileName=" + savedFileName;
            if (callback != null) {
                callback.onFailure(errorMessage);
            }
            return;
        }
        // The object key is the server prefix plus savedFileName, for example prefix "logs/" and
        // name "a.txt" give "logs/a.txt"; in the async path the request is rebuilt after init if
        // the settings were not loaded yet.
        PutObjectRequest put = new PutObjectRequest(bucketName, bucketFilePath + savedFileName, originFilePath);
        innerAsyncUpload(put, savedFileName, callback);
    }

    /**
     * Same checks as the async variant, but failure shows only as a null return, and the calling
     * thread is blocked for the whole upload.
     */
    @Override
    public String syncUploadFile(String originFilePath, String savedFileName) {
        if (!ossSwitch
                || TextUtils.isEmpty(originFilePath)
                || TextUtils.isEmpty(savedFileName)
                || !(new File(originFilePath).exists())
                || !(new File(originFilePath).isFile())) {
            return null;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, bucketFilePath + savedFileName, originFilePath);
        return innerSyncUpload(put, savedFileName);
    }

    /**
     * Rejects a null or zero-length array; otherwise the bytes themselves become the object body.
     */
    public void asyncUploadContent(byte[] originContents, String savedFileName, IUploadResultCallback callback) {
        if (!ossSwitch
                || originContents == null || originContents.length <= 0
                || TextUtils.isEmpty(savedFileName)) {
            String errorMessage = "asyncUploadContent() failed,ossSwitch=" + ossSwitch + ", params:originContents is null or empty,savedFileName=" + savedFileName;
            if (callback != null) {
                callback.onFailure(errorMessage);
            }
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, bucketFilePath + savedFileName, originContents);
        innerAsyncUpload(put, savedFileName, callback);
    }

    /**
     * Blocking counterpart of asyncUploadContent, returning the public URL or null.
     */
    @Override
    public String syncUploadContent(byte[] originContents, String savedFileName) {
        if (!ossSwitch
                || originContents == null || originContents.length <= 0
                || TextUtils.isEmpty(savedFileName)) {
            return null;
        }
        PutObjectRequest put = new PutObjectRequest(bucketName, bucketFilePath + savedFileName, originContents);
        return innerSyncUpload(put, savedFileName);
    }

    /**
     * Returns bucketFileURL + savedFileName when putObject yields a result, otherwise null. When
     * not yet initialised it only starts a background init with empty callbacks and returns null
     * at once, so the caller has to call again later to upload this data.
     */
    private String innerSyncUpload(PutObjectRequest put, String savedFileName) {
        if (!initSuccess) {
            init(ApmCommonManager.getInstance().getContext().getApplicationContext(), new IInitCallback() {
                @Override
                public void onInitSuccess() {
                    //do nothing
                }

                @Override
                public void onInitFailed() {
                    // do nothing
                }
            });
            return null;
        }
        ObjectMetadata metadata = new ObjectMetadata();
        // Asks OSS to store the object as public-read, so the returned URL can be fetched without
        // a signature.
        metadata.setHeader("x-oss-object-acl", "public-read");
        put.setMetadata(metadata);
        if (oss != null) {
            try {
                PutObjectResult putResult = oss.putObject(put);
                if (putResult != null) {
                    return bucketFileURL + savedFileName;
                }
            } catch (Throwable e) {
                // Any SDK or network error, unchecked ones included, ends as a logged null return.
                ALog.e(false, TAG, "innerSyncUpload error：" + e.getMessage());
            }
        }
        return null;
    }

    private void innerAsyncUpload(final PutObjectRequest put,
                                  final String savedFileName,
                                  final IUploadResultCallback callback) {
        // When not initialised, the upload is tried again once after init succeeds; if init fails,
        // the callback receives nothing.
        if (!initSuccess) {
            init(ApmCommonManager.getInstance().getContext().getApplicationContext(), new IInitCallback() {
                @Override
                public void onInitSuccess() {
                    // The request was built before init filled the bucket and path, so it is rebuilt.
                    String objectKey = bucketFilePath + savedFileName;
                    // A byte-array request keeps its data and a file request keeps its path, so
                    // both kinds are rebuilt with the settings init just loaded.
                    innerAsyncUpload(put.getUploadData() != null
                            ? new PutObjectRequest(bucketName, objectKey, put.getUploadData())
                            : new PutObjectRequest(bucketName, objectKey, put.getUploadFilePath()),
                            savedFileName, callback);
                }

                @Override
                public void onInitFailed() {
                    // do nothing
                }
            });
            return;
        }
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setHeader("x-oss-object-acl", "public-read");
        put.setMetadata(metadata);
        // Forwards SDK progress unchanged, so callback.onProgress sees raw byte counts.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onProgress(currentSize, totalSize);
                }
            }
        });
        // If oss is null the request is not sent and the callback receives no result.
        if (oss != null) {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (callback != null) {
                        callback.onSuccess(bucketFileURL + savedFileName);
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    String errMsg = clientExcepion != null ? clientExcepion.toString() : "";
                    // A service exception takes precedence over a client exception; when both are
                    // null the message is an empty string.
                    errMsg = serviceException != null ? serviceException.toString() : errMsg;
                    if (callback != null) {
                        callback.onFailure(errMsg);
                    }
                }
            });
        }
    }

    /**
     * POSTs appId, appType 1 and content as JSON and returns data.signature from the reply. It
     * returns null on a non-2xx status, an empty body, a reply without data, or any exception. It
     * runs synchronously on whichever thread calls it.
     */
    private String signContent(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appType", 1);
        map.put("content", content);
        String uploadJson = GsonUtil.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), uploadJson);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(getOssSignURL())
                .build();
        try {
            Response response = getOkHttpClient().newCall(request).execute();
            // Unsuccessful responses are closed here; on success string() reads the body and
            // closes it.
            if (response.isSuccessful()) {
                String result = response.body().string();
                // the response carries the signature, so only its length is logged
                ALog.d(TAG, "fetch Oss sign,result length=" + (result == null ? 0 : result.length()));
                if (!TextUtils.isEmpty(result)) {
                    OssConfig config = GsonUtil.fromJson(result, OssConfig.class);
                    // Each setting is copied only while still empty, so later replies cannot
                    // change where objects go or which URL is returned.
                    if (config != null && config.data != null) {
                        if (TextUtils.isEmpty(bucketName)) {
                            bucketName = config.data.bucket;
                        }
                        if (TextUtils.isEmpty(bucketFilePath)) {
                            bucketFilePath = config.data.path;
                        }
                        if (TextUtils.isEmpty(bucketFileURL)) {
                            bucketFileURL = config.data.url;
                        }
                        return config.data.signature;
                    }
                }
            } else {
                response.close();
            }
        } catch (Throwable e) {
            ALog.e(false, TAG, "fetch Oss sign error：" + e.getMessage());
        }
        return null;
    }

    /**
     * Prefers the shared EasyOkHttpClient; only when that returns null does it create a private
     * client once and reuse it afterwards.
     */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient easyOkHttpClient = EasyOkHttpClient.getClient();
        if (easyOkHttpClient == null) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            return okHttpClient;
        }
        return easyOkHttpClient;
    }

}
