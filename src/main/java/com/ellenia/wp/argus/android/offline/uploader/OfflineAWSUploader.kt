package com.ellenia.wp.argus.android.offline.uploader

import android.content.Context
import com.ellenia.wp.argus.common.ArgusGNetClient
import com.ellenia.wp.argus.common.OfflineLogFileUploader
import glog.android.Glog
import gnet.android.RawRequest
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import java.io.File

/**
 * 离线日志文件传到任务给的 S3 存储：PUT {endPoint}/{bucket}/{objectKey}。
 */
class OfflineAWSUploader(context: Context, glog: Glog) : OfflineLogFileUploader(context, glog) {

    override fun uploadToServer(task: PollingTask, info: TaskInfo, objectKey: String, filePath: String): String? {
        val endPoint = task.endPoint ?: return "no end point"
        val request = RawRequest.Builder()
            .setUrl("${endPoint.trimEnd('/')}/${task.bucket}/$objectKey")
            .put(RequestBody.create(MediaType.parse("application/octet-stream"), File(filePath)))
            .build()
        var error: String? = "upload fail"
        ArgusGNetClient.syncRequest(request, { response ->
            error = if (response.isSuccessful) null else "upload fail, code:${response.code()}"
        }, { e -> error = "upload fail:${e.message}" })
        return error
    }
}
