package com.ellenia.wp.argus.common

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import glog.android.Glog
import gnet.android.RawRequest
import gnet.android.http.MediaType
import gnet.android.http.RequestBody
import java.io.File
import java.util.UUID

/**
 * 离线日志拉取上传：向 logEnv 查询待传任务（/log/pollingTasks），按任务的日期和类型找出文件，
 * 由子类传到存储，再回报结果（/log/reportResult）；createTaskThenUpload 先建任务（/log/createTasks）。
 * Blocks with network calls and retry sleeps: call it off the main thread.
 */
abstract class OfflineLogFileUploader(
    private val context: Context,
    private val glog: Glog
) {

    /** One pull task as the server sends it. */
    data class PollingTask(
        val endPoint: String?,
        val bucket: String?,
        val supportOfflineDays: Int?,
        val logInfoDtos: List<TaskInfo>?
    )

    data class TaskInfo(val taskId: Long, val logTime: Long, val logType: String)

    private data class Resp<T>(val code: Int, val msg: String?, val data: T?)

    private data class ReportBody(
        val userId: String,
        val appId: String,
        val platform: String,
        val logResultDtos: List<LogResultDto>
    )

    private val gson = Gson()

    /**
     * Returns null on success, else the reason of the failure.
     */
    abstract fun uploadToServer(task: PollingTask, info: TaskInfo, objectKey: String, filePath: String): String?

    private fun post(path: String, body: Any): String? {
        val request = RawRequest.Builder()
            .setUrl(ArgusCommInfo.logEnv + path)
            .post(RequestBody.create(MediaType.parse(APPLICATION_JSON), gson.toJson(body)))
            .build()
        return ArgusGNetClient.syncRequest(request, { response ->
            if (response.isSuccessful) response.body()?.string() ?: "" else null
        }, { e -> InternalLog.w(TAG, "post $path fail", e) })
    }

    private fun queryTask(): PollingTask? {
        val body = mapOf(
            "appId" to ArgusCommInfo.appId,
            "platform" to PLATFORM,
            "userId" to ArgusCommInfo.userId,
            "deviceId" to ArgusCommInfo.deviceId
        )
        val text = post(GET_UPLOAD_TASK_INFO_URL, body) ?: return null
        return try {
            gson.fromJson<Resp<PollingTask>>(text, object : TypeToken<Resp<PollingTask>>() {}.type)?.data
        } catch (e: Exception) {
            InternalLog.w(TAG, "bad task response", e)
            null
        }
    }

    fun queryTaskThenUploadWithRetry() {
        if (!InternalContext.argusEnabled) return
        val task = queryTask()
        val infos = task?.logInfoDtos
        if (task == null || infos.isNullOrEmpty()) {
            InternalLog.d(TAG, "no offline upload task")
            return
        }
        task.supportOfflineDays?.let {
            OfflineConfigTable.instance.offlineLogExpireSeconds = it.coerceAtMost(MAX_EXPIRE_DAYS) * 24 * 60 * 60
        }
        val reader = FileReaderWrapper(context, infos.map { LogInfoDto(it.taskId, it.logTime, it.logType) }, glog)
        reader.flush()
        val results = infos.map { info ->
            val (error, archives) = reader.getArchivesOfDate(info.logTime / 1000, info.logType, SINGLE_LOG_FILE_SIZE_LIMIT)
            val path = archives?.firstOrNull()
            val file = path?.let { File(it) }
            val reason = when {
                error != null -> error
                file == null || !file.isFile -> "file not exists"
                file.length() > SINGLE_LOG_FILE_SIZE_LIMIT -> "file size exceed limit"
                else -> uploadWithRetry(task, info, path)
            }
            LogResultDto(info.logType, info.taskId, reason == null, (reason ?: "").take(250))
        }
        var retry = RETRY_COUNT
        while (post(SYNC_UPLOAD_RESULT_URL, ReportBody(ArgusCommInfo.userId, ArgusCommInfo.appId, PLATFORM, results)) == null
            && --retry >= 0) {
            Thread.sleep(RETRY_INTERVAL_MILLIS)
        }
    }

    private fun uploadWithRetry(task: PollingTask, info: TaskInfo, path: String): String? {
        val objectKey = "${info.taskId}-${UUID.randomUUID()}.glog"
        var retry = RETRY_COUNT
        while (true) {
            val error = uploadToServer(task, info, objectKey, path)
            if (error == null || --retry < 0) return error
            Thread.sleep(RETRY_INTERVAL_MILLIS)
        }
    }

    fun createTaskThenUpload(taskKey: String) {
        if (!InternalContext.argusEnabled) return
        val created = post(CREATE_TASK_URL, CreateTaskBean(ArgusCommInfo.userId, ArgusCommInfo.appId, PLATFORM, taskKey))
        if (created != null) {
            queryTaskThenUploadWithRetry()
        }
    }

    companion object {
        private const val TAG = "OfflineLogFileUploader"
        const val PLATFORM = "Android"
        const val APPLICATION_JSON = "application/json; charset=utf-8"
        const val CREATE_TASK_URL = "/log/createTasks"
        const val GET_UPLOAD_TASK_INFO_URL = "/log/pollingTasks"
        const val SYNC_UPLOAD_RESULT_URL = "/log/reportResult"
        private const val SINGLE_LOG_FILE_SIZE_LIMIT = 50 * 1024 * 1024
        private const val MAX_EXPIRE_DAYS = 7
        private const val RETRY_COUNT = 2
        private const val RETRY_INTERVAL_MILLIS = 10_000L
    }
}
