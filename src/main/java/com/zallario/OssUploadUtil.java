/*
 * Uploads local files to Alibaba Cloud OSS, fetching each request signature from a backend over
 * OkHttp. All state is static: one OSSClient, an init flag, and a bucket name, path prefix and
 * result URL taken from the first server responses that carry them. uploadToOss calls init lazily.
 * init builds the client with a signer that asks the backend for every signature, then makes one
 * probe signing request, and only a non-empty probe result marks the utility initialised. The
 * upload stores the file under the path prefix plus the file name with a public-read ACL and
 * reports the stored URL or a failure to IOssUploadCallback.
 */
package com.zallario;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellenia.wp.foundation.Foundation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("ALL")
public class OssUploadUtil {

    private static final String OSS_PATH = "/api/hades/common/oss/signature";

    private static OSSClient ossClient;

    private static AtomicBoolean isInit = new AtomicBoolean(false);

    private static String bucketName;

    private static String bucketFilePath;

    private static String bucketFileURL;

    private static final String INIT_OSS = "InitOss";

    /**
     * execute() blocks the calling thread until the backend answers. The signature is returned, or
     * null for a non-success status, an empty body, missing data or any thrown error.
     */
    private static String getOssSignContentFromServer(OkHttpClient okHttpClient,
                                                      String uploadUrl,
                                                      String appId,
                                                      String content) {

        // The JSON body carries appId, appType 1 and the content to sign, and it is posted to
        // uploadUrl plus OSS_PATH.
        Map<String,Object> bodyMap = new HashMap();
        bodyMap.put("appId",appId);
        bodyMap.put("appType",1);
        bodyMap.put("content",content);
        String body = Foundation.getWPFGson().toJson(bodyMap);
        Request.Builder builder = new Request.Builder();
        builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).url(uploadUrl + OSS_PATH);
        Request request = builder.build();
        try {
            // Without a caller-supplied client, each call creates a new default OkHttpClient.
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient();
            }
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                if (!TextUtils.isEmpty(responseBody)) {
                    OssConfig ossConfig = Foundation.getWPFGson().fromJson(responseBody, OssConfig.class);
                    if (ossConfig != null && ossConfig.data != null) {
                        // Each bucket field is set only while still empty, so the first response
                        // that carries it fixes it for the process and later values are ignored.
                        if (TextUtils.isEmpty(bucketName)){
                            bucketName = ossConfig.data.bucket;
                        }

                        if (TextUtils.isEmpty(bucketFilePath)) {
                            bucketFilePath = ossConfig.data.path;
                        }

                        if (TextUtils.isEmpty(bucketFileURL)) {
                            bucketFileURL = ossConfig.data.url;
                        }
                        return ossConfig.data.signature;
                    }
                }
            }
            response.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void init(Context context,
                             final OkHttpClient okHttpClient,
                             final String uploadUrl,
                             final String appId,
                             final String endPoint) {
        // Bad arguments return before a client is built, leaving isInit false, so uploadToOss
        // reports failure.
        if (context == null || TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(endPoint) || TextUtils.isEmpty(appId)) {
            return;
        }

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(3); // 失败后最大重试3次

        // The signer captures these arguments; once isInit is set, later calls with other
        // arguments do not replace the client.
        ossClient = new OSSClient(context, endPoint, new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return getOssSignContentFromServer(okHttpClient, uploadUrl, appId, content);
            }
        }, conf);

        // The probe with INIT_OSS also fills bucketName, bucketFilePath and bucketFileURL before
        // the first upload.
        String ossSignContent = getOssSignContentFromServer(okHttpClient,uploadUrl,appId,INIT_OSS);
        if (!TextUtils.isEmpty(ossSignContent)) {
            // If the probe fails, ossClient has still been replaced but isInit stays false, so the
            // next upload runs init again.
            isInit.set(true);
        }
    }

    public static void uploadToOss(Context context,
                                   final OkHttpClient okHttpClient,
                                   final String uploadUrl,
                                   final String appId,
                                   final String endPoint,
                                   String localFile,
                                   String ossFileName,
                                   final IOssUploadCallback callback) {
        if (!isInit.get()) {
            init(context, okHttpClient, uploadUrl,appId,endPoint);
        }
        // Uploads dropped here or on empty paths report failure to the callback.
        if (!isInit.get()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        if (TextUtils.isEmpty(localFile) || TextUtils.isEmpty(ossFileName)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // No separator is added, so the key is the prefix joined straight to the name, for example
        // "img/" and "a.png" give "img/a.png".
        PutObjectRequest put = new PutObjectRequest(bucketName, bucketFilePath+ ossFileName, localFile);
        ObjectMetadata header = new ObjectMetadata();
        //文件可被访问
        header.setHeader("x-oss-object-acl", "public-read");
        put.setMetadata(header);

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (callback != null) {
                    // Success reports the URL stored from the server response, not one built from
                    // the object key.
                    callback.onSuccess(bucketFileURL);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (callback != null) {
                    // Client and service exception details are not passed on; the callback only
                    // learns that the upload failed.
                    callback.onFailure();
                }
            }
        });
    }
}
