package com.ellenia.wp.library;

import java.util.HashMap;
import java.util.Map;

/** File extension for a response Content-Type. */
final class ContentTypeUtils {
    static final Map<String, String> CONTENT_TYPE_MAP = new HashMap<>();

    static {
        CONTENT_TYPE_MAP.put("application/vnd.android.package-archive", "apk");
        CONTENT_TYPE_MAP.put("application/zip", "zip");
        CONTENT_TYPE_MAP.put("application/x-zip-compressed", "zip");
        CONTENT_TYPE_MAP.put("application/json", "json");
        CONTENT_TYPE_MAP.put("text/plain", "txt");
        CONTENT_TYPE_MAP.put("text/html", "html");
        CONTENT_TYPE_MAP.put("text/css", "css");
        CONTENT_TYPE_MAP.put("application/javascript", "js");
        CONTENT_TYPE_MAP.put("image/png", "png");
        CONTENT_TYPE_MAP.put("image/jpeg", "jpg");
        CONTENT_TYPE_MAP.put("image/gif", "gif");
        CONTENT_TYPE_MAP.put("image/webp", "webp");
        CONTENT_TYPE_MAP.put("audio/mpeg", "mp3");
        CONTENT_TYPE_MAP.put("video/mp4", "mp4");
    }
}
