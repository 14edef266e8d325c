/*
 * Uploads one log file to OSS for a task and reports any failure as text instead of throwing it.
 * Each call builds a new OSSClient from the task's endpoint and a credential provider bound to
 * that task's id, so every signature request names the task. The file goes into the task's bucket
 * under objectKey. The result is null on success, or a message tagged as a server, client or other
 * error.
 */
package com.ellenia.wp.argus.oss

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.ellenia.wp.argus.base.ArgusCommInfo
import com.ellenia.wp.argus.base.LogInfoDto
import com.ellenia.wp.argus.base.OfflineLogFileUploader
import com.ellenia.wp.argus.base.PollingTaskVo
import glog.android.Glog

internal class OfflineOSSUploader(
        private val context: Context,
        glog: Glog) : OfflineLogFileUploader(context, glog) {

    override fun uploadToServer(taskInfo: PollingTaskVo, task: LogInfoDto, objectKey: String, filePath: String): String? {
        var errMsg: String? = null
        ArgusCommInfo.internalLogger.debug("upload to oss:$filePath, task id:${task.taskId}")
        val client = OSSClient(context, taskInfo.endPoint, OfflineOSSUploadCredentialProvider(task.taskId))
        val put = PutObjectRequest(taskInfo.bucket, objectKey, filePath)
        try {
            val result = client.putObject(put)
            ArgusCommInfo.internalLogger.debug("oss upload success, status code:${result.statusCode}")
        } catch (e: Exception) {
            // ServiceException means OSS answered with an error, while ClientException covers
            // failures on the device side.
            errMsg = when (e) {
                is ServiceException -> "oss server error, message:${e.message}"
                is ClientException -> "oss client error, message:${e.message}"
                else -> "other error, message:${e.message}"
            }
            ArgusCommInfo.internalLogger.warn("oss upload fail:${e.message}")
        }
        return errMsg
    }
}
