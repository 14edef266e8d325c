/*
 * Watches a media content URI and, while the app is in the foreground, queries the newest image
 * row on an IO coroutine to decide whether it is a screenshot. The row is judged by path keywords,
 * pixel size and timing. The row's values are held in shared fields: handleMediaContentChange
 * writes them and the check methods read them. An accepted path is stored in lastData. A 300 ms
 * delayed Runnable on the supplied Handler then passes it to the OnScreenShotListener, so with a
 * null Handler nothing is reported.
 */
package com.bellarix.user.view.screen_shot

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import com.sydavex.base.config.getScreenShotPathKeys
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.sensors.core.XLSensors
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaContentObserver(
    private val mHandler: Handler?,
    private val mContentUri: Uri,
    private val contentResolver: ContentResolver,
    private val onScreenShotListener: OnScreenShotListener?
) : ContentObserver(mHandler) {

    /**
     * Projection for the query; order does not matter because every index is looked up by column
     * name.
     */
    private val api =
        arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
        )
    /**
     * Scratch values of the last queried row, written by handleMediaContentChange and read by
     * checkPath, checkSize and checkTime.
     */
    private var data: String? = null
    private var dateTaken: Long = 0
    private var dateAdded: Long = 0
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Last accepted screenshot path; written on an IO thread and read by shotCallBack on the
     * Handler's thread, hence volatile.
     */
    @Volatile
    private var lastData: String? = null

    /**
     * One image can fire several changes; repeats are filtered later by comparing against
     * lastData.
     */
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        XLSensors.logger().xlLogger()
            .i("MediaContentObserver", "onChange -> selfChange: $selfChange")
        // Changes seen in the background are dropped, not queued for later.
        if (AppUtils.isAppForeground()) {
            GlobalScope.launch(Dispatchers.IO) {
                handleMediaContentChange(mContentUri)
            }
        }
    }

    /**
     * Serializes concurrent coroutines so one query's field writes cannot interleave with
     * another's checks.
     */
    @Synchronized
    private fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            // Asks the provider for one row sorted newest DATE_ADDED first; only the first row is
            // read either way.
            val viewUri = contentUri.buildUpon().appendQueryParameter("limit", "1").build()
            cursor = contentResolver.query(viewUri, api, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc")
            if (cursor != null && cursor.moveToFirst()) {
                val dataIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                val dateTakenIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                val dateAddedIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
                val widthIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                val heightIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
                // Without a DATA column nothing is read and no shot is considered.
                if (dataIndex >= 0) {
                    data = cursor.getString(dataIndex)
                    dateTaken = cursor.getLong(dateTakenIndex)
                    dateAdded = cursor.getLong(dateAddedIndex)
                    XLSensors.logger().xlLogger()
                        .i("MediaContentObserver", "data: $data, lastData: $lastData")
                    // If the size columns are absent, width and height keep the previous row's
                    // values.
                    if (widthIndex >= 0 && heightIndex >= 0) {
                        width = cursor.getInt(widthIndex)
                        height = cursor.getInt(heightIndex)
                    }
                    // lastData changes only after all checks pass, so a rejected path is evaluated
                    // again on the next change, while an accepted one is ignored from then on.
                    if (!data.isNullOrEmpty() && lastData != data) {
                        if (checkScreenShot()) {
                            lastData = data
                            // Debounce: hits within 300 ms collapse into one onShot. The callback
                            // reads lastData when it runs, so it gets the latest accepted
                            // path.
                            mHandler?.removeCallbacks(shotCallBack)
                            mHandler?.postDelayed(
                                shotCallBack, 300L
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any query or cursor failure is only logged; lastData and any pending callback stay
            // as they were.
            XLSensors.logger().xlLogger().e("MediaContentObserver", "查询多媒体相册最新数据失败，Exception: $e")
        } finally {
            // Closes the cursor on success, on an early miss and after an exception alike.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    /**
     * Runs on the Handler's thread after the debounce delay.
     */
    private val shotCallBack = Runnable {
        lastData?.let {
            if (!it.isNullOrEmpty()) {
                onScreenShotListener?.onShot(it)
            }
        }
    }

    // 判断是否为截屏
    private fun checkScreenShot(): Boolean {
        // Short-circuits in order path, size, time; e.g. a 1080x2340 image under a keyword path,
        // taken 3 s ago and after listening began, passes all three.
        return checkPath() && checkSize() && checkTime()
    }

    private fun checkPath(): Boolean {
        // Only the path is lowercased, so keywords match only if they are lowercase themselves;
        // the first hit returns true, and a null or empty path returns false.
        val keyWords: List<String> = getScreenShotPathKeys()
        val lowerPath = data?.lowercase(Locale.getDefault())
        XLSensors.logger().xlLogger()
            .i("MediaContentObserver", "data lowerPath: $lowerPath")
        if (!lowerPath.isNullOrEmpty()) {
            keyWords.forEach { keyWord: String ->
                if (lowerPath.contains(keyWord)) {
                    return true
                }
            }
        }
        return false
    }

    private fun checkSize(): Boolean {
        XLSensors.logger().xlLogger()
            .i("MediaContentObserver", "data width: $width, height: $height")
        // Both bounds are inclusive: 320x620 passes, 1080x600 fails on height, and a 2340x1080
        // landscape image passes.
        return width >= 320 && height >= 620
    }

    private fun checkTime(): Boolean {
        XLSensors.logger().xlLogger()
            .i(
                "MediaContentObserver",
                "dateTaken: $dateTaken, dateAdded: $dateAdded, currentTimeMillis: ${System.currentTimeMillis()}, getListenStartTime: ${
                    ScreenShotManager.getInstance()
                        .listenStartTime
                }"
            )
        // DATE_TAKEN is in epoch milliseconds; e.g. listening started at T, dateTaken T+5000 and
        // now T+9000 gives 4000 < 10000 and T+5000 > T, so true.
        return if (System.currentTimeMillis() - dateTaken < 10000L && dateTaken > ScreenShotManager.getInstance().listenStartTime) {
            true
        } else {
            false
        }
    }

}
