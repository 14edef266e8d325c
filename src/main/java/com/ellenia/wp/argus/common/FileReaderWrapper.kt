/*
 * Finds the log files for a requested day and log type so they can be returned as file paths.
 * Requests for the "App" type go to glog, "NetLog" requests are read from the app's netlog folder,
 * and any other type goes to a provider registered for that type name. Net logs for one day are
 * zipped into a single archive. For past days that archive is cached and its source folder is
 * removed. For today a fresh timestamped zip is built on each call. flush only touches glog when
 * some task in logInfoList asks for the App type.
 */
package com.ellenia.wp.argus.common

import android.content.Context
import glog.android.Glog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.deleteRecursively

internal class FileReaderWrapper(
    private val context: Context,
    private val logInfoList: List<LogInfoDto>,
    private val glog: Glog
) {

    /**
     * Flushes glog when any task asks for the App log type.
     */
    fun flush() {
        // Matching is case-insensitive, so a task type of "app" also triggers the flush.
        logInfoList.find { LogType.GLOG.text.equals(it.logType, true) }?.let {
            glog.flush()
        }
    }

    /**
     * Get archive by the [logType].
     */
    fun getArchivesOfDate(
        epochSeconds: Long,
        logType: String,
        externalFileLimitBytes: Int
    ): Pair<String?, Array<String>?> = when (LogType.forText(logType)) {
        LogType.GLOG -> null to glog.getArchivesOfDate(epochSeconds)
        LogType.NET_LOG -> null to getNetLogFiles(epochSeconds)
        LogType.EXTERNAL -> {
            InternalLog.d("FileReaderWrapper", "getArchivesOfDate External log type:[$logType]")
            // Providers are looked up by the raw type string, not by the enum.
            val provider = ExternalFileProviderHolder.providerForTypes[logType]
            // The first element of the result is an error reason and the second is the file paths,
            // so an unregistered type returns a reason with no files.
            if (provider == null) {
                InternalLog.w("FileReaderWrapper", "Provider for type $logType not registered")
                "Provider for type $logType not registered" to null
            } else {
                val resultFilePath =
                    provider.getFilePath(epochSeconds, logType, externalFileLimitBytes)
                // A provider that returns no path gives no reason and no files.
                null to if (resultFilePath != null) arrayOf(resultFilePath) else null
            }
        }
    }

    private fun getNetLogFiles(timeSeconds: Long): Array<String> {
        val netLogFolder = File(context.filesDir, "netlog")
        // Any step that finds nothing returns an empty array rather than null.
        if (netLogFolder.exists().not()) return emptyArray()
        // Seconds become milliseconds, and the day is formatted in the default time zone. For
        // example, 86400 gives 1970-01-02 when that zone is UTC.
        val targetDate = Date(timeSeconds * 1000)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val targetDateString = sdf.format(targetDate)
        val today = Date()
        val todayString = sdf.format(today)
        val netLogZipFile = File(netLogFolder, "$targetDateString.zip")
        // A day other than today reuses its finished zip.
        if (netLogZipFile.exists() && targetDateString != todayString) {
            return arrayOf(netLogZipFile.absolutePath)
        }
        // Today's zip is never reused, so today's folder is zipped again on every call.
        val targetDateNetLogFolder = File(netLogFolder, targetDateString)
        if (targetDateNetLogFolder.exists().not()) return emptyArray()
        // Only .json and .zip entries are archived.
        val files = targetDateNetLogFolder.listFiles { pathname ->
            pathname.extension == "json" || pathname.extension == "zip"
        }
        if (files.isNullOrEmpty()) return emptyArray()

        // The zip is first written to a .tmp file, so a half-written archive never carries the
        // final .zip name. Today's temp file lives in tmp/.
        val targetTmpFile = if (targetDateString == todayString) {
            val tmpFolder = File(netLogFolder, "tmp")
            if (!tmpFolder.exists()) {
                tmpFolder.mkdirs()
            }
            File(tmpFolder, "$targetDateString.tmp")
        } else File(netLogFolder, "$targetDateString.tmp")
        val compressResult = compress(files, targetTmpFile.absolutePath)
        if (!compressResult) return emptyArray()

        val targetNetLogZipFile = if (targetDateString == todayString) {
            // Today's archive is named with the current time down to milliseconds, so each export
            // of today gets its own file under tmp/.
            val tmpSdf = SimpleDateFormat("yyyyMMddHHmmssSSS")
            File(
                netLogFolder,
                "tmp${File.separator}${tmpSdf.format(today)}.zip"
            )
        } else File(netLogFolder, "$targetDateString.zip")
        targetTmpFile.renameTo(targetNetLogZipFile)
        // The source folder of a past day is deleted only after its zip has been renamed into
        // place. Today's folder is kept because it may still grow.
        if (todayString != targetDateString) {
            targetDateNetLogFolder.deleteRecursively()
        }
        return arrayOf(targetNetLogZipFile.absolutePath)
    }

    /**
     * Returns true only when every file was written. It stops at the first failure, and the stream
     * is closed on every path.
     */
    private fun compress(files: Array<File>, targetPath: String): Boolean {
        var result: Boolean
        var zos: ZipOutputStream? = null
        try {
            zos = ZipOutputStream(FileOutputStream(targetPath))
            for (file in files) {
                result = compressFile(file, zos)
                if (result.not()) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            InternalLog.e("FileReaderWrapper", "compress $files to $targetPath fail", e)
        } finally {
            try {
                zos?.close()
            } catch (ignore: Exception) {
            }
        }
        return false
    }

    private fun compressFile(file: File, outputStream: ZipOutputStream): Boolean {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            // The entry name is the bare file name, so the zip is flat.
            val zipEntry = ZipEntry(file.name)
            outputStream.putNextEntry(zipEntry)

            val buffer = ByteArray(1024)
            var len: Int
            // Copies in 1 KB chunks until read returns a value of zero or below.
            while (fis.read(buffer).also { len = it } > 0) {
                outputStream.write(buffer, 0, len)
            }

            outputStream.closeEntry()
            fis.close()
            return true
        } catch (e: Exception) {
            InternalLog.e("FileReaderWrapper", "compress $file fail", e)
        } finally {
            try {
                fis?.close()
            } catch (ignore: Exception) {
            }
        }
        return false
    }

    enum class LogType(val text: String) {
        GLOG("App"),
        NET_LOG("NetLog"),
        EXTERNAL("");

        companion object {
            /**
             * The match ignores case. For example, "netlog" gives NET_LOG and "Crash" gives
             * EXTERNAL.
             */
            fun forText(test: String) = when {
                GLOG.text.equals(test, true) -> GLOG
                NET_LOG.text.equals(test, true) -> NET_LOG
                else -> EXTERNAL
            }
        }
    }
}
