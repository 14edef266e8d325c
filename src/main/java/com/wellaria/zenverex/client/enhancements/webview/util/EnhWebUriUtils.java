/*
 * Helpers for URL strings: one reads the scheme, and one builds a shorter "monitor" form of a URL
 * that drops query strings but keeps a hash route that carries its own query.
 */
package com.wellaria.zenverex.client.enhancements.webview.util;

import android.net.Uri;

import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog;

public class EnhWebUriUtils {
    /**
     * Uri.parse(null) throws, and that exception is caught, so a null URL gives "". A URL without
     * a scheme makes getScheme return null.
     */
    public static String getScheme2(String url) {
        String scheme = "";
        try {
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheme;
    }

    public static String getMonitorUrl(String url) {
        try {
            String TAG = "EnhWebUriUtils";
            // 找到第一个 ? 之前的位置
            int questionMarkIndex = url.indexOf("?");
            if (questionMarkIndex != -1) {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(url.substring(0, questionMarkIndex));
                // 然后找到 # 和第二个 ? 之间的位置
                int hashIndex = url.indexOf("#");

                if (hashIndex != -1) {
                    String substring = url.substring(hashIndex);
                    // 检查是否有第二个 ?
                    if (substring.contains("?")) {
                        int secondQuestionMarkIndex = substring.indexOf("?");
                        String url2 = substring.substring(0, secondQuestionMarkIndex);
                        // When only "#" comes before the second "?", nothing is added.
                        if (!"#".equals(url2.trim()))
                            urlBuilder.append(url2);
                        EnhWebLog.d(TAG, "monitorUrl -> " + urlBuilder);
                    }
                }
                return urlBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url == null ? "" : url;
    }
}
