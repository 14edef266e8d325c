/*
 * Callback contract for FileDownloadManager, which calls every method on the UI thread.
 */
package com.sydavex.upgrade

interface OnDownLoadListener {
    fun onProgress(progress: Int)
    fun onSuccess()
    fun onError(msg: String)
}
