/*
 * Flushes the buffered app log and turns a log-type text plus a day into archive file paths.
 * getArchivesOfDate sends "App" to the Glog instance and "NetLog" to getNetLogFiles, which packs
 * that day's json and zip files from the app's netlog folder into one zip through compress and
 * compressFile. A past day's zip is kept as netlog/{date}.zip and its source folder deleted, so
 * later calls return that cached zip. Today's zip is rebuilt under netlog/tmp on every call.
 * Failures are logged through ArgusCommInfo.internalLogger and yield an empty array.
 */
package com.ellenia.wp.argus.base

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

class FileReaderWrapper(
    private val context: Context,
    private val logInfoList:List<LogInfoDto>,
    private val glog: Glog
) {
    enum class LogType(val text:String){
        GLOG("App"),
        NET_LOG("NetLog"),
        UNKNOWN("");

        companion object{
            /**
             * Matching ignores case, so "netlog" gives NET_LOG; any other text, including an empty
             * one, gives UNKNOWN.
             */
            fun fromText(test: String): LogType {
                return when {
                    GLOG.text.equals(test, true) -> GLOG
                    NET_LOG.text.equals(test, true) -> NET_LOG
                    else -> UNKNOWN
                }
            }
        }
    }
    /**
     * 刷新缓冲区到文件中
     */
    fun flush(){
        // Flushing happens only when at least one entry in logInfoList has the App type, case
        // ignored; otherwise the call does nothing.
        logInfoList.firstOrNull{it.logType.equals(LogType.GLOG.text,true)}?.run {
            glog.flush()
        }
    }
    /**
     * 获取指定日期的日志归档文件
     * 没有日志文件时返回空数组
     */
    fun getArchivesOfDate(epochSeconds:Long,logType:String):Array<String>{
        return when(LogType.fromText(logType)){
            LogType.GLOG -> {
                glog.getArchivesOfDate(epochSeconds)
            }
            LogType.NET_LOG -> {
                getNetLogFiles(epochSeconds)
            }
            LogType.UNKNOWN -> {
                ArgusCommInfo.internalLogger.error("Unknown log type:[$logType]")
                emptyArray()
            }
        }
    }

    /**
     * netlog/{yyyy-MM-dd}.zip 压缩文件
     */
    private fun getNetLogFiles(time:Long):Array<String>{
        val netLogDir = File(context.filesDir,"netlog")
        //netlogDir不存在
        if (!netLogDir.exists()) return emptyArray()
        // The input is epoch seconds, so it is scaled to milliseconds; the date string uses the
        // device's default time zone, as does today's string below.
        val getDate = Date(time*1000)
        val getDateString = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(getDate)

        val nowDate = Date()
        val nowDateString = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nowDate)
        // zip 存在并且不是当前天,直接返回
        val getZipFile = File(netLogDir,"$getDateString.zip")
        // Only past days reuse the cached zip; today's files may still grow, so today's archive is
        // always rebuilt.
        if (getZipFile.exists() && getDateString != nowDateString)
            return arrayOf(getZipFile.absolutePath)

        //netlog/${date}/
        val getDir= File(netLogDir,getDateString)

        //netlog/${date}不存在
        if (!getDir.exists()) return emptyArray()
        //只取 json 和 zip 文件
        val files = getDir.listFiles { file: File -> file.extension == "json" || file.extension == "zip"}

        if (files.isNullOrEmpty()) return emptyArray()

        // The archive is written under a .tmp name and renamed only after compress succeeds, so a
        // failed run never leaves a partial file under the cached .zip name.
        val tempFile: File = if (getDateString == nowDateString){
            //当前天的临时文件放在 tmp 目录下
            val tmpDir = File(netLogDir,"tmp")
            if (!tmpDir.exists()) tmpDir.mkdirs()
            File(tmpDir,"$getDateString.tmp")
        }else{
            File(netLogDir,"$getDateString.tmp")
        }

        if (!compress(files, tempFile.absolutePath)) {
            return emptyArray()
        }
        val fullZipFile = if (getDateString == nowDateString){
            // A millisecond timestamp gives each call for today its own file name, so earlier
            // snapshots in tmp are not overwritten.
            val timeFormat = SimpleDateFormat("yyyyMMddHHmmssSSS")
            File(netLogDir,"tmp${File.separator}${timeFormat.format(nowDate)}.zip")
        }else{
            File(netLogDir,"$getDateString.zip")
        }
        tempFile.renameTo(fullZipFile)//重命名

        // After a past day is zipped its source folder is removed; later calls for that day return
        // the cached zip instead.
        if (nowDateString != getDateString){
            getDir.deleteRecursively()
        }

        return arrayOf(fullZipFile.absolutePath)
    }

    /**
     * Returns false if the output cannot be opened or if any file fails. The return inside forEach
     * leaves compress itself, and the stream is closed in finally on every path.
     */
    private fun compress(files:Array<File>, targetFileName:String):Boolean{
        val newFile = try {
            ZipOutputStream(FileOutputStream(targetFileName))
        } catch (e: Exception) {
            ArgusCommInfo.internalLogger.error("exception: ${e.message}")
            return false
        }
        try {
            files.forEach { i ->
                if (!compressFile(i,newFile)) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            ArgusCommInfo.internalLogger.error("exception: ${e.message}")
            return false
        } finally {
            try {
                newFile.close()
            } catch (e: Exception) {
                ArgusCommInfo.internalLogger.error("exception: ${e.message}")
            }
        }
    }
    /**
     * Each file becomes a top-level entry named by its file name alone, copied in 1024-byte
     * chunks.
     */
    private fun compressFile(file: File, outputStream: ZipOutputStream):Boolean{
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            outputStream.putNextEntry(ZipEntry(file.name))
            val buffer = ByteArray(1024)
            var byteCount: Int
            // read returns -1 at end of file, so the loop stops on any value that is not positive.
            while (fis.read(buffer).also { byteCount = it } > 0) {
                outputStream.write(buffer, 0, byteCount)
            }
            outputStream.closeEntry()
            fis.close()
            return true
        } catch (e: Exception) {
            ArgusCommInfo.internalLogger.error("exception: ${e.message}")
            return false
        } finally {
            try {
                if (fis != null) {
                    fis.close()
                }
            } catch (e: Exception) {
                ArgusCommInfo.internalLogger.error("exception: ${e.message}")
            }
        }
    }
}
