/*
 * Logs HTTP traffic passing through an interceptor chain, with the amount of output chosen by
 * printLevel. intercept prints the request, adding parsed parameters when its body has a printable
 * media type. It then forwards the request and times the call, and prints the status, headers,
 * elapsed milliseconds and, for printable bodies, the decoded body text. printResult and
 * parseContent get that text by buffering the body, copying the buffer and decompressing the copy
 * according to Content-Encoding.
 */
package com.bellarix.lib_common_base.http.interceptor

import com.sydavex.http.extension.RequestExtensions
import com.sydavex.http.log.DefaultFormatPrinter
import com.sydavex.http.util.HttpUtil
import com.sydavex.util.DevLog
import com.sydavex.util.ZipHelper
import gnet.android.Interceptor
import gnet.android.KotlinExtensions
import gnet.android.RawResponse
import gnet.android.http.MediaType
import gnet.android.http.ResponseBody
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import okio.Buffer

/**
 * printLevel is a var, so it can be changed on a live instance, and each intercept call reads the
 * current value.
 */
class PrintInterceptor(var printLevel: Level) : Interceptor {

    /**
     * Created on first use and then shared by every request that passes through this instance.
     */
    private val mPrinter by lazy {
        DefaultFormatPrinter()
    }

    override fun intercept(chain: Interceptor.Chain): RawResponse {
        val request = chain.request()
        // Requests carrying the header log_flag=true are not logged
        val skipPrintLogFlag = request.header("log_flag") == "true"

        // True only for level ALL or REQUEST, so RESPONSE and NONE leave the request unprinted.
        val logRequest = (this.printLevel == Level.ALL || this.printLevel != Level.NONE && this.printLevel == Level.REQUEST) && !skipPrintLogFlag
        if (logRequest) {
            val requestBody = request.body()
            if (requestBody != null && requestBody.contentType().isPrintableBody()) {
                mPrinter.printParamsRequest(request, RequestExtensions.parseParams(request))
            } else {
                mPrinter.printRequest(request)
            }
        }

        // True only for ALL or RESPONSE. Timestamps are taken only then; otherwise both stay 0 and
        // no elapsed value is printed.
        val logResponse = (this.printLevel == Level.ALL || this.printLevel != Level.NONE && this.printLevel == Level.RESPONSE) && !skipPrintLogFlag
        val t1 = if (logResponse) {
            System.nanoTime()
        } else 0L
        // The failure is logged and rethrown, so callers still see the same exception and no
        // response is printed.
        val originalResponse = try {
            chain.proceed(request)
        } catch (e: Exception) {
            DevLog.logE(e)
            throw e
        }

        val t2 = if (logResponse) {
            System.nanoTime()
        } else 0L
        val responseBody = originalResponse?.body()
        // A null body or null media type gives the empty string, because isPrintableBody returns
        // false for null.
        val printResult = if (responseBody != null && responseBody.contentType().isPrintableBody()) {
            printResult(originalResponse)
        } else ""

        if (logResponse) {
            val url = request.url
            val encodedPaths = url.encodedPathSegments()

            val headString = HttpUtil.getHeadString(originalResponse.immutableHeaders())
            val code = originalResponse?.code() ?: -1
            val success = originalResponse?.isSuccessful ?: false
            val message = originalResponse?.message()
            val requestUrl = originalResponse?.originRequest?.url.toString()

            if (responseBody != null && responseBody.contentType().isPrintableBody()) {
                // toMillis truncates, so t2 - t1 = 1,500,000 ns prints as 1 ms.
                mPrinter.printBodyResponse(
                    TimeUnit.NANOSECONDS.toMillis(t2 - t1), success, code, headString,
                    responseBody.contentType(), printResult, encodedPaths, message, requestUrl
                )
            } else {
                mPrinter.printResponse(
                    TimeUnit.NANOSECONDS.toMillis(t2 - t1), success, code, headString,
                    encodedPaths, message, requestUrl
                )
            }
        }
        // The response is returned unchanged. Body text was read from a clone of the buffer, so
        // later readers still get the full body.
        return originalResponse
    }

    // Buffers the whole body and reads a clone of the buffer so the original body stays readable
    private fun printResult(response: RawResponse): String? {
        return try {
            val body = response.newBuilder().build().body()
            val source = body?.source()
            source?.request(Long.MAX_VALUE)
            val buffer = source?.buffer
            parseContent(body, KotlinExtensions.headerValue(response.immutableHeaders(), "Content-Encoding"), buffer?.clone())
        } catch (e: Exception) {
            DevLog.logE(e)
            "{\"error\": \"${e.message}\"}"
        }
    }

    /**
     * The charset comes from the Content-Type parameter and falls back to UTF-8 when there is no
     * media type or no charset. Encoding is compared without case, so GZIP or Zlib also match, and
     * any other value, or none, reads the bytes as plain text.
     */
    private fun parseContent(body: ResponseBody?, encoding: String?, clone: Buffer?): String? {
        var charset = Charsets.UTF_8
        val contentType = body?.contentType()
        if (contentType != null) {
            charset = contentType.charset(charset) ?: charset
        }
        return if (encoding != null && encoding.equals("gzip", ignoreCase = true)) {
            ZipHelper.gunzipToString(clone?.readByteArray(), RequestExtensions.convertCharset(charset))
        } else if (encoding != null && encoding.equals("zlib", ignoreCase = true)) {
            ZipHelper.inflateToString(clone?.readByteArray(), RequestExtensions.convertCharset(charset))
        } else {
            clone?.readString(charset)
        }
    }
}

/**
 * Each check returns false for a null receiver. For example, application/problem+json passes
 * through isJson, while image/png fails every check.
 */
fun MediaType?.isPrintableBody(): Boolean {
    return isTextType() || isPlainText() || isJson() || isFormUrlEncoded() || isHtml() || isXml()
}

fun MediaType?.isTextType(): Boolean {
    // Checks only the top-level type, so text/css or text/csv also count as printable.
    return this?.type()?.toLowerCase(Locale.getDefault()) == "text"

}
fun MediaType?.isPlainText(): Boolean {
    return this?.subtype()?.toLowerCase(Locale.getDefault())?.contains("plain") == true
}

fun MediaType?.isJson(): Boolean {
    return this?.subtype()?.toLowerCase(Locale.getDefault())?.contains("json") == true
}

fun MediaType?.isXml(): Boolean {
    return this?.subtype()?.toLowerCase(Locale.getDefault())?.contains("xml") == true
}

fun MediaType?.isHtml(): Boolean {
    return this?.subtype()?.toLowerCase(Locale.getDefault())?.contains("html") == true
}

fun MediaType?.isFormUrlEncoded(): Boolean {
    return this?.subtype()?.toLowerCase(Locale.getDefault())?.contains("x-www-form-urlencoded") == true
}
