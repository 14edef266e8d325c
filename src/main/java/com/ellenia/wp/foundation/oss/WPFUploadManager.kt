/*
 * Uploads a local file or a byte array to object storage in two blocking steps. First it posts the
 * remote name, an app id and appType 1 as JSON to a signing endpoint. Then it PUTs the payload to
 * the returned requestUrl and hands back the returned objectKey on a 2xx reply. A separate call
 * posts an object key the same way to a download endpoint and returns the "data" string from the
 * JSON reply. Each call uses the caller's OkHttpClient when one is given, else a shared factory
 * client, and exceptions thrown while executing a call are logged and turned into null.
 */
package com.ellenia.wp.foundation.oss

import android.text.TextUtils
import com.ellenia.wp.foundation.Foundation
import com.google.gson.JsonObject
import java.io.File
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * 上传管理类
 */
object WPFUploadManager : IUploader {
    /**
     * Used as the log tag and also as the key when asking the OkHttp factory for the default
     * client.
     */
    private const val TAG: String = "WPFUploadManager"

    @Deprecated(
        message = "pls use the api with 5 parameters",
        replaceWith = ReplaceWith(
            "syncUploadFile(localFilePath, remoteFileName, IUploader.UploadType.DEFAULT, null, null)",
            "com.ellenia.wp.foundation.oss.WPFUploadManager.syncUploadFile"
        )
    )
    /**
     * Keeps the three-argument form working by passing the DEFAULT upload type and a null signHost
     * to the five-argument version.
     */
    override fun syncUploadFile(localFilePath: String, remoteFileName: String,
                                okHttpClient: OkHttpClient?): String? {
        return syncUploadFile(localFilePath, remoteFileName, IUploader.UploadType.DEFAULT,
            okHttpClient, null)
    }

    @Deprecated(
        message = "pls use the api with 5 parameters ",
        replaceWith = ReplaceWith(
            "syncUploadContent(localContents, remoteFileName, IUploader.UploadType.DEFAULT, null," +
                    " null)",
            "com.ellenia.wp.foundation.oss.WPFUploadManager.syncUploadContent"
        )
    )
    /**
     * Same delegation as the file variant: DEFAULT upload type and a null signHost.
     */
    override fun syncUploadContent(localContents: ByteArray, remoteFileName: String,
                                   okHttpClient: OkHttpClient?): String? {
        return syncUploadContent(localContents, remoteFileName, IUploader.UploadType.DEFAULT, okHttpClient, null)
    }

    /**
     * Returns the object key only when both names are non-empty, signing yields a non-empty
     * requestUrl and the PUT reply is 2xx; every other path returns null. Example: an empty
     * remoteFileName skips the network entirely and returns null.
     */
    override fun syncUploadFile(localFilePath: String, remoteFileName: String,
                                uploadType: IUploader.UploadType,
                                okHttpClient: OkHttpClient?,
                                signHost: String?): String? {
        if (localFilePath.isNotEmpty() && remoteFileName.isNotEmpty()) {
            val rsp = signContent(remoteFileName, uploadType, signHost, okHttpClient)
            if (rsp?.data != null) {
                val uploadUrl = rsp.data!!.requestUrl
                val uploadKey = rsp.data!!.objectKey
                if (uploadUrl?.isNotEmpty() == true) {
                    // A null media type leaves the PUT without a Content-Type. The file is read
                    // only while the call executes, so a missing path surfaces as an exception
                    // caught below.
                    val fileBody = RequestBody.create(null, File(localFilePath))
                    // This PUT is sent without addCommonHeaders, unlike the content upload and the
                    // signing request.
                    val ossRequest = Request.Builder().url(uploadUrl).put(fileBody).build()
                    try {
                        val ossResponse = getOkHttpClient(okHttpClient).newCall(ossRequest).execute()
                        // The body is never read, so the response is closed at once to release the
                        // connection; isSuccessful still works afterwards because it only checks
                        // the status code.
                        ossResponse.close()
                        Foundation.getLog().d(TAG, "syncUploadFile() oss isSuccessful: " +
                                "${ossResponse.isSuccessful} , " + "uploadKey: $uploadKey")
                        if (ossResponse.isSuccessful) {
                            return uploadKey
                        }
                    } catch (error: Throwable) {
                        Foundation.getLog().onlineE(TAG, "syncUploadFile() error："
                                + error.message)
                    }
                } else {
                    Foundation.getLog()
                        .d(TAG, "syncUploadFile() signature rsp failed uploadUrl is null")
                }
            }
        }
        return null
    }

    /**
     * Follows the same sign-then-PUT flow as the file upload, but sends the in-memory bytes and
     * adds the common headers to the PUT.
     */
    override fun syncUploadContent(localContents: ByteArray,
                                   remoteFileName: String,
                                   uploadType: IUploader.UploadType,
                                   okHttpClient: OkHttpClient?,
                                   signHost: String?): String? {
        if (localContents.isNotEmpty() && remoteFileName.isNotEmpty()) {
            val rsp = signContent(remoteFileName, uploadType, signHost, okHttpClient)
            if (rsp?.data != null) {
                val uploadUrl = rsp.data!!.requestUrl
                val uploadKey = rsp.data!!.objectKey
                if (uploadUrl?.isNotEmpty() == true) {
                    val fileBody = RequestBody.create(null, localContents)
                    val ossRequest = Request.Builder().url(uploadUrl).put(fileBody).build()
                    try {
                        val ossResponse =
                            getOkHttpClient(okHttpClient)
                                .newCall(Foundation.getWPFRequest().addCommonHeaders(ossRequest)).execute()
                        ossResponse.close()
                        Foundation.getLog().d(TAG, "syncUploadContent() oss isSuccessful: " +
                                "${ossResponse.isSuccessful} , " + "response: ${ossResponse.message()}")
                        if (ossResponse.isSuccessful) {
                            return uploadKey
                        }
                    } catch (error: Throwable) {
                        Foundation.getLog().onlineE(TAG, "syncUploadContent() error："
                                + error.message)
                    }
                } else {
                    Foundation.getLog()
                        .d(TAG, "syncUploadContent() signature rsp failed uploadUrl is null")
                }
            }
        }
        return null
    }

    /**
     * Uses the default download host and the shared client.
     */
    override fun syncGetDownloadUrl(objectKey: String): String? {
        return syncGetDownloadUrl(objectKey,null,null)
    }

    /**
     * 阻塞方法，获取文件下载地址
     * */
    override fun syncGetDownloadUrl(objectKey: String,
                                    downloadHost: String?,
                                    okHttpClient: OkHttpClient?): String? {
        // Builds the same JSON shape as the signing request, with the object key as the content
        // field.
        val argMap = HashMap<String, Any>()
        argMap["appId"] = getAppId()
        argMap["appType"] = 1
        argMap["content"] = objectKey
        val argsContent = Foundation.getWPFGson().toJson(argMap)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), argsContent)
        val request = Request.Builder().post(body).url(UploadConstant.getDownloadUrl(downloadHost))
            .build()
        try {
            val response = getOkHttpClient(okHttpClient)
                .newCall(Foundation.getWPFRequest().addCommonHeaders(request)).execute()
            // On success, string() consumes the body and closes it, so the explicit close below is
            // reached only by non-2xx replies.
            if (response.isSuccessful) {
                val resultStr = response.body()!!.string()
                val jsonObject = Foundation.getWPFGson().fromJson(resultStr, JsonObject::class.java)
                val data = Foundation.getWPFGson().optString(jsonObject.asJsonObject, "data")
                Foundation.getLog().d(TAG, "syncGetDownloadUrl result: $resultStr")
                return data
            }
            response.close()
            Foundation.getLog().d(TAG, "syncGetDownloadUrl failed response: ${response.message()}")
        } catch (error: Throwable) {
            Foundation.getLog().onlineE(TAG, "syncGetDownloadUrl error："
                    + error.message)
        }
        return null
    }

    /**
     * 阻塞方法，获取oss 的签名信息
     * */
    private fun signContent(content: String, uploadType: IUploader.UploadType,
                            signHost: String?, okHttpClient: OkHttpClient?): UploadSignatureRsp? {
        val argMap = HashMap<String, Any>()
        argMap["appId"] = getAppId()
        argMap["appType"] = 1
        argMap["content"] = content
        val argsContent = Foundation.getWPFGson().toJson(argMap)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), argsContent)
        // The signing URL is built from signHost together with the numeric type of the chosen
        // upload type.
        val request = Request.Builder().post(body)
            .url(UploadConstant.geUploadUrl(signHost, uploadType.type)).build()
        try {
            val response = getOkHttpClient(okHttpClient)
                .newCall(Foundation.getWPFRequest().addCommonHeaders(request)).execute()
            // A 2xx reply with an empty body falls through to null without an explicit close.
            if (response.isSuccessful) {
                val result = response.body()!!.string()
                if (!TextUtils.isEmpty(result)) {
                    return Foundation.getWPFGson().fromJson(result, UploadSignatureRsp::class.java)
                }
            } else {
                response.close()
                Foundation.getLog().d(TAG, "fetch Oss sign failed response: ${response.message()}")
            }
        } catch (error: Throwable) {
            Foundation.getLog().onlineE(TAG, "fetch Oss sign error：" + error.message)
        }
        return null
    }

    /**
     * 获取appId
     */
    private fun getAppId(): Any {
        return if (!TextUtils.isEmpty(Foundation.getWPFUserData().appId)) {
            Foundation.getWPFUserData().appId
        } else if (Foundation.getWPFApplication().applicationContext != null) {
            Foundation.getWPFApplication().applicationContext!!.packageName
        } else {
            ""
        }
    }

    /**
     * 获取 okhttpClient
     */
    private fun getOkHttpClient(okHttpClient: OkHttpClient?): OkHttpClient {
        return okHttpClient ?: Foundation.getWPFOkHttpManager()
            .getWPFOkHttpFactory(TAG).okHttpClient
    }
}
