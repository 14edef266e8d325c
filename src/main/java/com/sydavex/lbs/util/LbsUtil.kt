/*
 * Appends location strings to size-capped cache files on external storage, one file per type. It
 * can read a file back as one string or delete it. It also converts a GPS point to GCJ-02 on an
 * RxJava stream. Entries are written with a trailing pipe and no newlines, so a read returns them
 * pipe-separated in write order. The conversion subscribes on the IO scheduler and delivers on the
 * Android main thread.
 */
package com.sydavex.lbs.util

import android.os.Environment
import com.sydavex.lbs.logLocation
import com.sydavex.lbs.model.LocationInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import kotlin.Pair
import kotlin.jvm.JvmStatic

object LbsUtil {

    const val splitgps = "|"

    /**
     * Only logs the string; nothing is written to storage.
     */
    fun savegps2SD(locationInfo: String) {
        logLocation("Location info=========$locationInfo")
    }


    fun saveCache2SD(locationInfo: LocationInfo?, type: Int, info: String?) {
        if (info.isNullOrBlank()) {
            return;
        }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val file: File = File(Environment.getExternalStorageDirectory().absolutePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            try {
                val folderPath: File =
                    File(file.absolutePath + "/sample_log/")
                if (!folderPath.exists()) {
                    folderPath.mkdirs()
                }
                // Each type gets its own file, e.g. type 2 writes gpscache_2.txt under sample_log.
                val fullLogPath = file.absolutePath+"/sample_log/"+"gpscache_"+type+".txt"

                val fullLog = File(fullLogPath)
                if (!fullLog.exists()) {
                    fullLog.createNewFile()
                }

                val logLength = fullLog.length()
                // The value is in kilobytes, so appends stop once the file exceeds 1024 KB:
                // 1,048,577 bytes gives 1024.0009… and the method returns.
                val mbLength = logLength / 1024.0

                if(mbLength > 1024.0){
                    return
                }


                // Opens in append mode; each entry ends with the separator so that readGpsLog's
                // joined result can be split back into entries.
                FileOutputStream(fullLogPath,true).use { outputStream ->
                    outputStream.write(info.plus(splitgps).toByteArray())
                    outputStream.flush()
                }
            } catch (e: Exception) {
                // Any I/O failure is only printed; the entry is lost.
                e.printStackTrace()
            }
        }
    }

    /**
     * 清空缓存
     */
    fun clearGpsLog(type: Int) {
        val fullLog = File(Environment.getExternalStorageDirectory().absolutePath+"/sample_log/"+"gpscache_"+type+".txt")
        if (fullLog.exists()){
            fullLog.delete()
        }
    }


    fun readGpsLog(type: Int): String{
        val fullLog = File(Environment.getExternalStorageDirectory().absolutePath+"/sample_log/"+"gpscache_"+type+".txt")
        if (fullLog.exists() && fullLog.isFile){
            val sb = StringBuilder()
            try {
                val inputStreamReader =  InputStreamReader(FileInputStream(fullLog), "utf-8")
                BufferedReader(inputStreamReader).use { bufReader ->
                    var line = ""
                    // Lines are joined without separators; if reading fails midway, the text read
                    // so far is still returned.
                    while (bufReader.readLine()?.also { line = it } != null)
                        sb.append(line)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return sb.toString()
        }

        // A missing file yields an empty string, the same as an empty cache.
        return ""
    }


    ///////////////////////////////////////坐标转换////////////////////////////////////

    /**
     *gps坐标转gcj坐标(高德坐标)
     * */
    @JvmStatic
    fun gps2Gcj(lat:Double, lon:Double) = Observable.create<Pair<Double, Double>>{
        // 高德地图坐标(GCJ02)
        CoordinateUtil.transformPoint(lat, lon)?.let {
            // Whenever transformPoint returns, one pair is emitted and the stream completes; a
            // null result is emitted as (0.0, 0.0).
            it.lat to it.lng
        }.let { p ->
            p ?: 0.0 to 0.0
        }.let { g ->
            it.onNext(g)
            it.onComplete()
        }

    }.compose<Pair<Double, Double>> { upstream -> apply(upstream) }

    // 在io线程订阅，主线程回调
    private fun <T> apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
