/*
 * Flattens gnet requests and responses into string data. Response and POST bodies are parsed as
 * JSON objects into string maps, and GET requests give their query parameters. Request bodies can
 * also be dumped raw, or URL-decoded and formatted as JSON. Each body is read through an okio
 * Buffer or a clone, not straight off the live stream.
 */
package com.sydavex.http.extension

import android.util.Log
import com.sydavex.util.CharacterHandler
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import gnet.android.RawRequest
import gnet.android.RawResponse
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import kotlin.text.Charsets
import okio.Buffer

object RequestExtensions {

    /**
     * A null JSON value becomes an empty string and a null key becomes the empty key; a missing
     * body or an empty parse result gives an empty map.
     */
    fun parseResponse(response: RawResponse): Map<String, String> {
        // Buffers the whole body, then reads a clone of it so the body is not consumed for later
        // readers.
        val source = response.body()?.source()
        source?.request(Long.MAX_VALUE)
        val rspStr: String? =
            source?.buffer()?.clone()?.readString(Charset.forName("UTF-8"))

        val result = HashMap<String, String>()

        rspStr?.let {
            val map = GsonUtil.fromJsonToMap(it)
            if (!map.isNullOrEmpty()) {
                for ((key, value) in map) {
                    val string: String = if (null == value) "" else value.toString()
                    result[key ?: ""] = string
                }
            }
        }

        return result
    }

    fun parseRequest(request: RawRequest): Map<String, String> {

        val url = request.url()
        val result = HashMap<String, String>()

        // Only GET and POST are handled; any other method returns an empty map.
        if ("GET" == request.method()) {
            val queryParameterNames = url.queryParameterNames()
            for (key in queryParameterNames) {
                result[key] = url.queryParameter(key) ?: ""
            }
        } else if ("POST" == request.method()) {

            val body = request.body()
            val buffer = Buffer()
            // A failed write is only printed, and parsing goes on with whatever reached the
            // buffer.
            try {
                body?.writeTo(buffer)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val contentType = body?.contentType()
            // Falls back to UTF-8 when the body has no content type, or when its type names no
            // charset.
            var charset = Charset.forName("UTF-8")
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"))
            }
            val content = buffer.readString(charset)

            val map = GsonUtil.fromJson(content, Map::class.java)
            if (map?.isNotEmpty() == true) {
                for ((key, value) in map) {
                    val keyStr = key?.toString() ?: ""
                    val valueStr = value?.toString() ?: ""
                    result[keyStr] = valueStr
                }
            }
        }

        return result
    }

    fun bodyToString(request: RawRequest): String {
        try {
            // Writes the body of a rebuilt copy into a fresh Buffer; a request with no body yields
            // an empty string, and an IOException yields "{}".
            val copy = request.newBuilder().build()
            val buffer = Buffer()

            copy.body()?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            return "{}"
        }

    }

    fun parseParams(request: RawRequest): String {

        return try {

            // The elvis return leaves the whole function with an empty string when there is no
            // body.
            val body = request.newBuilder().build().body()
                ?: return ""

            val buffer = Buffer()
            body.writeTo(buffer)
            var charset = Charsets.UTF_8
            body.contentType()?.charset(charset)?.also {
                charset = it
            }
            // The body text is URL-decoded using the name of its own charset, then formatted as
            // JSON.
            val param = URLDecoder.decode(buffer.readString(charset), convertCharset(charset))
            CharacterHandler.formatJson(param)
        } catch (e: Exception) {
            DevLog.logE(e)
            "{\"error\": \"${Log.getStackTraceString(e)}\"}"
        }
    }

    // Returns the text inside the brackets of the charset's string form, or the whole string if there are none
    fun convertCharset(charset: Charset?): String {
        val s = charset?.toString()

        val i = s?.indexOf("[") ?: -1
        if (i == -1) {
            return s ?: ""
        }
        // For example "x[UTF-8]" gives "UTF-8": the text after the first bracket up to, but not
        // including, the last character.
        return s?.substring(i + 1, s.length - 1) ?: ""
    }

    // Adds the Shanghai month and day (MMdd) of the given epoch seconds to the value itself
    fun getTimeFt(time: Long): String {
        val sf = SimpleDateFormat("MMdd", Locale.CHINA)
        sf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
        // For time 0 the Shanghai date is 1 January, so "0101" becomes 101 and the result is
        // "101"; toInt drops the leading zero of the month.
        val format = sf.format(time * 1000).toInt()
        val sl = format + time
        return sl.toString()
    }
}
