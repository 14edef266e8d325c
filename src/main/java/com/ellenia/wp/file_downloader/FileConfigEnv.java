package com.ellenia.wp.file_downloader;

import android.text.TextUtils;

/**
 * use for change data server
 */
public class FileConfigEnv {
    /**
     * the server's host
     */
    private final String host;
    private final String scheme;


    /**
     * The scheme is always https, so host must not include one. An empty or null host throws
     * IllegalArgumentException.
     */
    public FileConfigEnv(String host) {
        this.scheme = "https://";
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("url is empty");
        }
        this.host = host;
    }

    /**
     * get the upgrade api url
     *
     * @return string url
     */
    public String getUpgradeUrl() {
        return scheme + host + "/file/setting/upgrade";
    }

    /**
     * get ack api url
     *
     * @return String url
     */
    public String getAckUrl() {
        return scheme + host + "/file/setting/upgrade/ack";
    }
}
