/*
 * Assembles OSS upload and download URLs from a host template containing %s, which receives
 * "-<env>" outside production and "" otherwise, followed by a fixed API path. A host configured in
 * user data is checked first and replaced by "" when malformed. A non-empty host passed in by the
 * caller is used as is, without that check.
 */
package com.ellenia.wp.foundation.oss

import android.content.ContentValues
import android.text.TextUtils
import com.ellenia.wp.foundation.Foundation

object UploadConstant {

    /**
     * %s takes the optional type segment: "" gives "/api/hades/common/oss/signature" and "/img"
     * gives "/api/hades/common/oss/img/signature".
     */
    private const val UPLOAD_PATH = "/api/hades/common/oss%s/signature"

    private const val DOWNLOAD_PATH = "/open-api/dynamic/download"

    private const val PLACEHOLDER_PATTERN = "%s"

    private const val HTTPS_PREFIX = "https://"

    private const val HTTP_PREFIX = "http://"

    const val APP_TYPE = 1

    /**
     * 获取上传的host地址：配置不合法时返回空串
     */
    private fun getOssUploadHost(): String {
        val host = Foundation.getWPFUserData().ossUploadHost
        // An empty configured host skips the check and is returned unchanged; String.format on ""
        // then leaves only the API path.
        if (!TextUtils.isEmpty(host) && checkHostInValid(host)) {
            return ""
        }
        return host
    }

    /**
     * 下载host配置：配置不合法时返回空串
     */
    private fun getOssDownloadHost(): String {
        val host = Foundation.getWPFUserData().ossDownloadHost
        if (!TextUtils.isEmpty(host) && checkHostInValid(host)) {
            return ""
        }
        return host
    }

    private fun checkHostInValid(ossHost: String): Boolean {
        //必须以http://或https://开头，且包含%s
        if (!ossHost.startsWith(HTTP_PREFIX) && !ossHost.startsWith(HTTPS_PREFIX) || !ossHost.contains(PLACEHOLDER_PATTERN)) {
            Foundation.getLog().e(
                ContentValues.TAG,
                "ossHost error,it must start with${HTTP_PREFIX}or$HTTPS_PREFIX and contain$PLACEHOLDER_PATTERN"
            )
            return true
        }
        return false
    }

    /**
     * 获取上传的 url 地址
     */
    fun geUploadUrl(host: String?, type: String): String {
        var type = type
        val env = Foundation.getWPFUserData().env
        //非线上环境：env 不为空且不包含 prd
        val isNotProdEnv = !Foundation.isEmpty(env) && !env.contains("prd")
        var result: String
        if (type.isEmpty()) {
            result = String.format(
                (if (TextUtils.isEmpty(host)) getOssUploadHost() else host)!!,
                if (isNotProdEnv) "-$env" else ""
            ) + String.format(UPLOAD_PATH, "")
        } else {
            // A missing leading slash is added, so "img" and "/img" produce the same path.
            if (!type.startsWith("/")) {
                type = "/$type"
            }
            result = String.format(
                (if (TextUtils.isEmpty(host)) getOssUploadHost() else host)!!,
                if (isNotProdEnv) "-$env" else ""
            ) + String.format(UPLOAD_PATH, type)
        }

        return result
    }

    /**
     * 获取下载的 url 地址
     */
    fun getDownloadUrl(host: String?): String {
        val env = Foundation.getWPFUserData().env
        // Uses the same environment rule as geUploadUrl, but the download path has no placeholder
        // of its own.
        return if (!Foundation.isEmpty(env) && !env.contains("prd")) {
            String.format(
                (if (TextUtils.isEmpty(host)) getOssDownloadHost() else host)!!, "-$env"
            ) + DOWNLOAD_PATH
        } else {
            String.format(
                (if (TextUtils.isEmpty(host)) getOssDownloadHost() else host)!!, ""
            ) + DOWNLOAD_PATH
        }
    }
}
