package com.ellenia.wp.foundation.oss

import okhttp3.OkHttpClient

/**
 * Blocking uploads to OSS through a signed URL. Each call returns the object key, or null on failure.
 */
interface IUploader {

    /** Names the signing path: "" signs at /api/hades/common/oss/signature, "sdk" at .../oss/sdk/signature. */
    enum class UploadType(val type: String) {
        DEFAULT(""),
        SDK("sdk")
    }

    fun syncUploadFile(localFilePath: String, remoteFileName: String, okHttpClient: OkHttpClient?): String?

    fun syncUploadContent(localContents: ByteArray, remoteFileName: String, okHttpClient: OkHttpClient?): String?

    fun syncUploadFile(localFilePath: String, remoteFileName: String, uploadType: UploadType,
                       okHttpClient: OkHttpClient?, signHost: String?): String?

    fun syncUploadContent(localContents: ByteArray, remoteFileName: String, uploadType: UploadType,
                          okHttpClient: OkHttpClient?, signHost: String?): String?

    fun syncGetDownloadUrl(objectKey: String): String?

    fun syncGetDownloadUrl(objectKey: String, downloadHost: String?, okHttpClient: OkHttpClient?): String?
}
