/*
 * Produces OSS request signatures for one upload task by asking the log server to sign them. The
 * OSS SDK passes the string to sign into signContent, which rejects null or empty input.
 * getSignContent then posts that string as JSON, together with the app id, user id, platform and
 * the task id, to the sign URL. It parses the reply as an OfflineLogResp wrapping an OssDto. Every
 * failure is logged and surfaces as an exception, so a signature string is returned only when the
 * server supplied one.
 */
package com.ellenia.wp.argus.oss

import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.ellenia.wp.argus.base.APPLICATION_JSON
import com.ellenia.wp.argus.base.ArgusCommInfo
import com.ellenia.wp.argus.base.ArgusGNetClient
import com.ellenia.wp.argus.base.OfflineLogResp
import com.ellenia.wp.argus.base.OfflineUrlProvider
import com.ellenia.wp.argus.base.OssDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import gnet.android.RawRequest
import gnet.android.http.RequestBody
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

internal class OfflineOSSUploadCredentialProvider(
        private val taskId: Long) : OSSCustomSignerCredentialProvider() {

    private val gson = Gson()

    @Throws(IOException::class)
    override fun signContent(content: String?): String {
        ArgusCommInfo.internalLogger.debug("offline oss sign origin content:$content")
        if (content.isNullOrEmpty()) {
            throw IOException("get sign content fail, illegal origin content(is null or empty):$content")
        }
        // A missing data object and a null signContent both end in an IOException, so callers
        // never receive a null signature.
        return getSignContent(content, taskId)?.signContent
                ?: throw IOException("get sign content fail, sign content == null")
    }

    private fun getSignContent(originContent: String, taskId: Long): OssDto? {
        // taskIds goes out as a JSON array even though each provider instance serves a single
        // task.
        val taskIds = JSONArray(listOf(taskId))
        val reqBody = JSONObject()
                .put("appId", ArgusCommInfo.appId)
                .put("platform", "Android")
                .put("userId", ArgusCommInfo.userId)
                .put("content", originContent)
                .put("taskIds", taskIds)
        val body = RequestBody.create(APPLICATION_JSON, reqBody.toString())
        val req = RawRequest.Builder()
                .setUrl(ArgusCommInfo.logEnv + OfflineUrlProvider.GET_OSS_SIGN_CONTENT_URL)
                .post(body)
                .build()
        try {
            val client = ArgusGNetClient.maybeReuseClient()
                    ?: throw IllegalArgumentException("Build GNet client failed")
            // use closes the response on every path, including the throws inside the block.
            client.newRawCall(req).execute().use {
                if (!it.isSuccessful) {
                    throw IOException(
                            "get sign content fail, status code:${it.code}, response:${it.body?.string()}")
                }
                val respBody = it.body?.string()
                // The anonymous TypeToken keeps the generic OssDto argument, which a plain class
                // literal would lose to erasure.
                val logResp = gson.fromJson<OfflineLogResp<OssDto>>(respBody, object : TypeToken<OfflineLogResp<OssDto>>() {}.type)
                        ?: throw IOException("get sign content fail, response body == null")
                return logResp.data
            }
        } catch (e: Exception) {
            // The exception is rethrown unchanged, so the IllegalArgumentException from failed
            // client creation reaches signContent's caller as well as IOExceptions.
            ArgusCommInfo.internalLogger.debug("fail to get offline oss sign content, err:${e.message}")
            throw e
        }
    }
}
