/*
 * Drives the offline log upload cycle against a log server: it polls for pending upload tasks,
 * finds the local log archive that matches each task's date and log type, and passes each file to
 * the subclass's uploadToServer. It then reports one result per task back to the server.
 * createTaskThenUpload first asks the server to create a task and, on success, runs the same
 * poll-and-upload pass. All network calls are blocking POSTs with JSON bodies built from
 * ArgusCommInfo values. File uploads and the result report each get one retry after a 10-second
 * sleep, so both public methods can block their caller for a long time.
 */
package com.ellenia.wp.argus.base

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import glog.android.Glog
import gnet.android.RawRequest
import gnet.android.http.RequestBody
import java.io.File
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

abstract class OfflineLogFileUploader constructor(
    private val context: Context,
    private val glog: Glog
) {

    /**
     * One Gson instance serves both for parsing the poll response and for serialising the
     * create-task and result bodies.
     */
    private val gson = Gson()

    /**
     * Subclasses upload the file at filePath under objectKey and return null on success; any
     * non-null return is treated as the failure reason and triggers the retry.
     */
    @Throws(JSONException::class)
    abstract fun uploadToServer(
        taskInfo: PollingTaskVo,
        task: LogInfoDto,
        objectKey: String,
        filePath: String
    ): String?

    private fun getUploadTaskInfo(): PollingTaskVo? {
        // Polls for the current task batch and returns the envelope's data; it returns null on a
        // non-success response, an empty body or any exception, including a failed client build.
        val jsonBody = JSONObject()
            .put("appId", ArgusCommInfo.appId)
            .put("platform", PLATFORM)
            .put("userId", ArgusCommInfo.userId)
            .put("deviceId", ArgusCommInfo.deviceId)
        val requestBody = RequestBody.create(
            APPLICATION_JSON, jsonBody.toString()
        )
        val rawRequest = RawRequest.Builder()
            .setUrl(ArgusCommInfo.logEnv + OfflineUrlProvider.GET_UPLOAD_TASK_INFO_URL)
            .post(requestBody)
            .build()
        return try {
            val client = ArgusGNetClient.maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
            val resp = client.newRawCall(rawRequest).execute()
            resp.use {
                if (!resp.isSuccessful) {
                    ArgusCommInfo.internalLogger.debug("getUploadTaskInfo fail, code:" + resp.code)
                    // Non-local return: the whole function returns null. A non-successful response
                    // counts as having no task.
                    return null
                }
                val respStr = resp.body?.string()
                ArgusCommInfo.internalLogger.debug("getUploadTaskInfo resp:$respStr")
                // The anonymous TypeToken keeps the generic PollingTaskVo argument, so Gson builds
                // data as that type rather than as a plain map.
                val offlineLogResp =
                    gson.fromJson<OfflineLogResp<PollingTaskVo>>(
                        respStr,
                        object : TypeToken<OfflineLogResp<PollingTaskVo>>() {}.type
                    )
                offlineLogResp?.data
            }
        } catch (err: java.lang.Exception) {
            ArgusCommInfo.internalLogger.debug("fail to get offline upload task info, err:" + err.message)
            null
        }
    }

    /**
     * Runs one poll-upload-report pass and returns early when the feature is disabled, when no
     * task comes back or when the task list is empty.
     */
    fun queryTaskThenUploadWithRetry() {
        if (!ArgusCommInfo.enable) {
            ArgusCommInfo.internalLogger.info("ArgusCommInfo.enable =" + ArgusCommInfo.enable + ", can't queryTaskThenUploadWithRetry")
            return
        }
        val taskInfo = getUploadTaskInfo()
        if (taskInfo == null || taskInfo.logInfoDtos.isEmpty()) {
            ArgusCommInfo.internalLogger.debug("no offline upload task")
            return
        }
        // A server-supplied limit is capped at 15 days and converted to seconds before it is
        // passed to OfflineConfigTable; for example, 30 days becomes 15 * 86400 = 1296000.
        val maxOfflineDay = taskInfo.supportOfflineDays
        if (maxOfflineDay != null) {
            OfflineConfigTable.instance.loadFromBody(
                mutableMapOf(
                    "supportOfflineDays" to (maxOfflineDay.coerceAtMost(DEFAULT_MAX_EXPIRE_DAYS) * 24 * 60 * 60)
                        .toString()
                )
            )
        }
        val ossResultList = ArrayList<LogResultDto>()
        val logFileList = ArrayList<String?>()
        val logInfoDtos: List<LogInfoDto> = taskInfo.logInfoDtos
        val reader = FileReaderWrapper(context, logInfoDtos, glog)
        reader.flush()
        val zoneOffset = BaseUtilities.getCurrentZoneOffset()
        // logFileList gets exactly one entry per task, null when no archive is found, so it stays
        // index-aligned with logInfoDtos for the second loop.
        for (dto in taskInfo.logInfoDtos) {
            // The task's logTime is shifted by the current zone offset and divided by 1000 before
            // the lookup by date and type; only the first matching archive is used.
            val archives = reader.getArchivesOfDate(
                (dto.logTime + zoneOffset) / 1000,
                dto.logType
            )
            if (!archives.isNullOrEmpty()) {
                logFileList.add(archives[0])
                if (archives.size > 1) {
                    ArgusCommInfo.internalLogger.warn("more than 1 log file found with date:" + dto.logTime)
                }
            } else {
                logFileList.add(null)
            }
        }
        for ((index, dto) in taskInfo.logInfoDtos.withIndex()) {
            // The key is generated once per task, so a retried upload reuses the same object key,
            // and the same key is reported in the result.
            val ossKey = genObjectKey(dto.taskId)
            // Each result starts as a success with an empty reason; every branch below adds
            // exactly one result for the task.
            val resultDto = LogResultDto(dto.taskId, true, ossKey, "")
            if (logFileList.isNotEmpty() && logFileList[index] != null) {
                val logFile = logFileList[index]!!
                val file = File(logFile)
                if (file.isFile) {
                    if (file.length() <= SINGLE_LOG_FILE_SIZE_LIMIT) {
                        // With DEFAULT_RETRY_COUNT at 1, the loop makes at most two attempts.
                        // After the first failure the counter drops to 0, so it sleeps 10 s and
                        // tries again; a second failure drops it to -1 and stops.
                        var retryTimes = DEFAULT_RETRY_COUNT
                        var ossErrMsg: String?
                        do {
                            ossErrMsg = uploadToServer(taskInfo, dto, ossKey, logFile)
                            if (ossErrMsg == null || --retryTimes < 0) {
                                break
                            }
                            Thread.sleep(DEFAULT_RETRY_INTERVAL_MILLIS)
                        } while (true)
                        // Only the last attempt's error message is reported.
                        if (ossErrMsg != null) {
                            resultDto.success = false
                            resultDto.reason = ossErrMsg
                        } else {
                            // 删除上传成功的 net log 文件
                            if (logFile.contains("netlog/tmp", true) && !file.delete()) {
                                ArgusCommInfo.internalLogger.warn("Delete net log file [$logFile] after uploaded fail")
                            }
                        }
                        ossResultList.add(resultDto)
                    } else {
                        resultDto.success = false
                        resultDto.reason = OfflineUploadFailReason.EXCEED_SIZE_LIMIT.message
                        ossResultList.add(resultDto)
                    }
                } else {
                    resultDto.success = false
                    resultDto.reason = OfflineUploadFailReason.FILE_NOT_EXISTS.message
                    ossResultList.add(resultDto)
                }
            } else {
                resultDto.success = false
                resultDto.reason = OfflineUploadFailReason.FILE_NOT_EXISTS.message
                ossResultList.add(resultDto)
            }
        }
        if (ossResultList.isEmpty()) {
            ArgusCommInfo.internalLogger.debug("no upload result")
            return
        }
        ossResultList.forEach {
            ArgusCommInfo.internalLogger.debug("oss upload result:$it")
        }
        // Reasons are trimmed to 250 characters before the report is sent.
        syncUploadResultWithRetry(ossResultList.map {
            shortReason(it)
        })
    }

    /**
     * Uses the same retry pattern as the upload: at most two report attempts 10 s apart, and the
     * outcome is only logged, never returned.
     */
    private fun syncUploadResultWithRetry(resultList: List<LogResultDto>) {
        var retryTimes = DEFAULT_RETRY_COUNT
        while (!syncUploadResult(resultList) && --retryTimes >= 0) {
            Thread.sleep(DEFAULT_RETRY_INTERVAL_MILLIS)
        }
    }

    /**
     * Returns true only for a successful HTTP status; a non-success code or any exception yields
     * false, so the caller retries.
     */
    private fun syncUploadResult(resultList: List<LogResultDto>): Boolean {
        val postResultDto = RepostResultDto(
            ArgusCommInfo.userId,
            ArgusCommInfo.appId,
            PLATFORM,
            resultList
        )
        val jsonBody = gson.toJson(postResultDto)
        val requestBody = RequestBody.create(
            APPLICATION_JSON, jsonBody
        )
        val rawRequest = RawRequest.Builder()
            .setUrl(ArgusCommInfo.logEnv + OfflineUrlProvider.SYNC_UPLOAD_RESULT_URL)
            .post(requestBody)
            .build()
        return try {
            val client = ArgusGNetClient.maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
            val resp = client.newRawCall(rawRequest).execute()
            resp.use {
                if (!resp.isSuccessful) {
                    ArgusCommInfo.internalLogger.debug("syncUploadResult fail, code:" + resp.code)
                    return false
                }
                ArgusCommInfo.internalLogger.debug("syncUploadResult success, resp:" + resp.body?.string())
                true
            }
        } catch (err: java.lang.Exception) {
            ArgusCommInfo.internalLogger.error(" syncUploadResult fail", err)
            false
        }
    }

    /**
     * Asks the server to create a task for taskKey, then on success runs
     * queryTaskThenUploadWithRetry at once on the same thread.
     */
    fun createTaskThenUpload(taskKey: String) {
        if (!ArgusCommInfo.enable) {
            ArgusCommInfo.internalLogger.debug("ArgusCommInfo.enable =" + ArgusCommInfo.enable + ", can't createTaskThenUpload")
            return
        }
        val createTaskBean = CreateTaskBean(
            ArgusCommInfo.userId,
            ArgusCommInfo.appId,
            PLATFORM,
            taskKey
        )
        val jsonBody = gson.toJson(createTaskBean)
        val requestBody = RequestBody.create(
            APPLICATION_JSON, jsonBody
        )
        val rawRequest = RawRequest.Builder()
            .setUrl(ArgusCommInfo.logEnv + OfflineUrlProvider.CREATE_TASK_URL)
            .post(requestBody)
            .build()
        try {
            val client = ArgusGNetClient.maybeReuseClient() ?: throw IllegalArgumentException("Build GNet client failed")
            val resp = client.newRawCall(rawRequest).execute()
            resp.use {
                if (!resp.isSuccessful) {
                    ArgusCommInfo.internalLogger.debug("createTask fail, code:" + resp.code)
                    return
                }
                ArgusCommInfo.internalLogger.debug("createTask success, resp:" + resp.body?.string())
                // Because this call runs inside the try, any exception that escapes the upload
                // pass is also caught here and logged as a createTask failure.
                queryTaskThenUploadWithRetry()
            }
        } catch (err: java.lang.Exception) {
            ArgusCommInfo.internalLogger.error(" createTask fail", err)
        }
    }

    private fun genObjectKey(taskId: Long): String {
        // For example, task 42 gives "42-" followed by a random UUID and ".glog", which is unique
        // per call.
        return "$taskId-${UUID.randomUUID()}.glog"
    }

    private fun shortReason(dto: LogResultDto): LogResultDto {
        // A 300-character reason keeps its first 250 characters; shorter reasons are unchanged.
        dto.reason = safeSubstring(dto.reason, 0, 250)
        return dto
    }

    /**
     * s must be non-null, or the !! throws; endIndex is clamped to the string length so substring
     * cannot go out of range.
     */
    private fun safeSubstring(s: String?, startIndex: Int, endIndex: Int): String {
        var endIndex = endIndex
        if (endIndex > s!!.length) {
            endIndex = s.length
        }
        return s.substring(startIndex, endIndex)
    }
}
