/*
 * Classifies a MediaType by case-insensitive checks on its type or subtype, and turns a header
 * list into text.
 */
package com.sydavex.http.util

import gnet.android.http.Header
import gnet.android.http.MediaType
import java.util.Locale

object HttpUtil {
    /**
     * True when any one of the six checks matches; a null media type fails every check.
     */
    @JvmStatic
    fun isParseable(mediaType: MediaType?): Boolean {
        return (isText(mediaType)
                || isPlain(mediaType)
                || isJson(mediaType)
                || isForm(mediaType)
                || isHtml(mediaType)
                || isXml(mediaType))
    }

   @JvmStatic
    fun isText(mediaType: MediaType?): Boolean {
        // Only this check looks at the main type, so any "text/..." type matches.
        return "text" == mediaType?.type()?.lowercase(Locale.getDefault())
    }

   @JvmStatic
    fun isPlain(mediaType: MediaType?): Boolean {
        return mediaType?.subtype()?.lowercase(Locale.getDefault())?.contains("plain")?:false
    }

   @JvmStatic
    fun isJson(mediaType: MediaType?): Boolean {
        // Substring matching means "vnd.api+json" counts as JSON, and a subtype such as
        // "xhtml+xml" passes both isHtml and isXml.
        return mediaType?.subtype()?.lowercase(Locale.getDefault())?.contains("json")?:false
    }

   @JvmStatic
    fun isXml(mediaType: MediaType?): Boolean {
        return mediaType?.subtype()?.lowercase(Locale.getDefault())?.contains("xml")?:false
    }

   @JvmStatic
    fun isHtml(mediaType: MediaType?): Boolean {
        return mediaType?.subtype()?.lowercase(Locale.getDefault())?.contains("html")?:false
    }

   @JvmStatic
    fun isForm(mediaType: MediaType?): Boolean {
        return mediaType?.subtype()?.lowercase(Locale.getDefault())
            ?.contains("x-www-form-urlencoded")?:false
    }

   @JvmStatic
    fun getHeadString(hlist: List<Header>): String {
        val hlog = StringBuilder()
        // Each header becomes one "name: value" line ending in a newline; an empty list yields "".
        for (p in hlist.indices) {
            val h = hlist[p]
            hlog.append(h.name()).append(": ").append(h.value()).append("\n")
        }
        return hlog.toString()
    }

}
