package com.wellaria.zenverex.offline.webview.download;

import java.io.File;

/**
 * Downloads url into target (blocking); true when the whole file was written.
 */
public interface IDownLoader {
    boolean download(String url, File target);
}
