/*
 * Removes leftover log files from the app's files directory; only the first deleteFile call does
 * any work, and it hands the removals to GlobalTaskScheduler. The netlog/tmp directory is deleted
 * with all its contents, while in glog only files whose names contain "argus-performance" or
 * "argus-online" are removed and anything else stays.
 */
package com.ellenia.wp.argus.android.utilities

import android.content.Context
import com.ellenia.wp.argus.android.schedule.GlobalTaskScheduler
import com.ellenia.wp.argus.common.InternalLog
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object DeleteFiles {

    private val hasDelete = AtomicBoolean(false)

    fun deleteFile(context: Context) {
        try {
            // Only the first caller gets past this check; the flag is never reset, so later calls
            // return at once even if this one threw.
            if (hasDelete.compareAndSet(false, true)) {
                InternalLog.d("DeleteFiles", "inter deleteFile")
                val glogDir = File(context.filesDir.absolutePath, "glog")
                val networkLogDir = File(File(context.filesDir, "netlog"), "tmp")

                //delete temp dir
                if (networkLogDir.isDirectory) {
                    GlobalTaskScheduler.schedule {
                        networkLogDir.deleteRecursively()
                    }
                }
                if (glogDir.exists()) {
                    GlobalTaskScheduler.schedule {
                        internalDeleteFile(glogDir)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun internalDeleteFile(dir: File) {
        try {
            //delete argus log files in dir
            val list = dir.listFiles()
            if (list != null) {
                for (f in list) {
                    val name = f.name
                    if (f.isFile && (name.contains("argus-performance") || name.contains("argus-online"))) {
                        f.delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
