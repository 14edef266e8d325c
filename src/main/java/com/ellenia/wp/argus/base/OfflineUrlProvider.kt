/*
 * Relative endpoint paths that callers append to ArgusCommInfo.logEnv; their setters are private,
 * so the paths are read-only outside this object.
 */
package com.ellenia.wp.argus.base

internal object OfflineUrlProvider {
    // 创建任务接口
    var CREATE_TASK_URL = "/log/createTasks"
        private set
    // 获取最新的任务信息
    var GET_UPLOAD_TASK_INFO_URL = "/log/pollingTasks"
        private set

    // 获取签名信息的地址
    var GET_OSS_SIGN_CONTENT_URL = "/log/enquiryUploadByOss"
        private set

    // 同步上传结果的地址
    var SYNC_UPLOAD_RESULT_URL = "/log/reportResult"
        private set
}
