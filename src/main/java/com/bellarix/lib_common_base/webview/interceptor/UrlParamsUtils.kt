/*
 * Merges a map of query parameters into a URL string, with the given values replacing any that are
 * already there. URLs without '#' are rebuilt through Android's Uri builder. URLs with '#' are
 * edited as text, segment by segment, so a query written after the fragment marker also receives
 * the parameters.
 */
package com.bellarix.lib_common_base.webview.interceptor

import android.net.Uri

object UrlParamsUtils {

    /**
     * 使用 uri.buildUpon 进行对当前url的参数拼接,对传入的key-value进行覆盖
     */
    private fun simpleAppendParams(url: String, params: Map<String, String>): String {

        val uri = Uri.parse(url)
        val fragment = uri.fragment

        // 使用HashMap重新构建当前url的参数
        val allQueryParameterMap = HashMap<String, String>().apply {
            // The HashMap keeps one value per name and drops blank values. The rebuilt query
            // follows the map's order, not the original URL's.
            uri.queryParameterNames.forEach { name ->
                uri.getQueryParameter(name)?.let {
                    if (it.isNotBlank()) {
                        put(name, it)
                    }
                }
            }
        }

        // 对传入的参数进行合并,相同key则用value覆盖
        allQueryParameterMap.putAll(params)

        // 重新拼接
        val newUri = uri.buildUpon().apply {
            // 清除uri里所有的参数
            clearQuery()
            // 重新拼接参数
            allQueryParameterMap.forEach { (key, value) ->
                appendQueryParameter(key, value)
            }
        }.build()

        return "${newUri}"
    }

    /**
     * 拼接Query String, 形如: ?paramterKey=paramterValue&paramterKey=paramterValue
     */
    private fun toQueryString(isFirstQuery: Boolean, params: Map<String, String?>): String {
        // 获取params的key-value
        val entrySet = params.entries
        val queryStringBuffer = StringBuilder()
        // An empty map yields an empty string; otherwise only the first entry may open with '?',
        // and every later one uses '&'.
        var isFirst = true
        for (entry in entrySet) {
            // 获取key与value的值
            val key = entry.key
            val value = entry.value

            // 1、先拼接?，&后加"key=value"
            if (isFirst) {
                if (isFirstQuery) {
                    // Keys and values are URL-encoded before being written.
                    queryStringBuffer.append("?${Uri.encode(key)}=${Uri.encode(value)}")
                } else {
                    queryStringBuffer.append("&${Uri.encode(key)}=${Uri.encode(value)}")
                }
                isFirst = false
            } else {
                queryStringBuffer.append("&${Uri.encode(key)}=${Uri.encode(value)}")
            }
        }
        return queryStringBuffer.toString()
    }

    fun addParamsToUrl(url: String, params: Map<String, String>): String {
        val jumpUrlTest= url
        // Worked example: "h/p?a=1#/x" with a=2 and b=3 becomes "h/p?a=2&b=3#/x?b=3". Each '#'
        // segment is edited on its own, and the segments are joined back with '#'.
        val split = jumpUrlTest.split("#")
        if (split.size > 1) {
            // restParams is shared by all segments. A key rewritten in place in one segment is not
            // appended to later ones, while keys found nowhere are appended to every segment.
            val restParams = params.toMutableMap()
            return split.map { pageUrl ->
                var curPageUrl: String = pageUrl
                // 将params的参数值，替换到url的同名的参数上 （path?a=1）
                val readyRemoveParam = mutableListOf<String>()
                for (entry in params.entries) {
                    // The lookbehind accepts a key only at the segment start or right after '?' or
                    // '&', so "xa=1" is not taken for "a"; the value runs up to the next '&'.
                    curPageUrl =
                        curPageUrl.replace(Regex("(?<![^?&])(${Regex.escape(Uri.encode(entry.key))}=[^&]*)")) { _ ->
                            readyRemoveParam.add(entry.key)
                            "${Uri.encode(entry.key)}=${Uri.encode(entry.value)}"
                        }
                }
                // 剔除已经存在在pageUrl上的参数
                for (param in readyRemoveParam) {
                    restParams.remove(param)
                }
                curPageUrl += toQueryString(curPageUrl.indexOf("?") < 0,
                    restParams)
                curPageUrl
            }.joinToString("#")
        } else {
            return simpleAppendParams(url, params)
        }
    }
}
