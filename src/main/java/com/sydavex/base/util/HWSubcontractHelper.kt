/*
 * Works out the download channel to report for this install. On devices of the listed brands, with
 * the associative start-up flag on and the package channel equal to HUA_WEI_CHANNEL, it reads a
 * JSON track id from the app-market content provider and copies its channel and tracking fields
 * into a map. Otherwise the map holds only the package's own channel.
 */
package com.sydavex.base.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import com.google.gson.JsonObject
import com.sydavex.util.ChannelUtil
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.sensors.core.XLSensors
import java.util.Locale

object HWSubcontractHelper {

    private const val PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5"
    private const val TARGET_PACKAGE_NAME = "com.bellarix.user"
    private const val TAG = "HWSubcontractHelper"

    private const val INDEX_ENTER_AG_TIME = 1
    private const val INDEX_INSTALLED_FINISH_TIME = 2
    private const val INDEX_START_DOWNLOAD_TIME = 3
    private const val INDEX_TRACKID = 4
    const val HUA_WEI_CHANNEL = "SZ-CY-A-Y-huawei"

    /**
     * Queries the provider for the target package and reads column INDEX_TRACKID of the first row.
     * A null cursor, a null value, too few columns or any exception all give an empty string, and
     * the cursor is closed in every case.
     */
    private fun getTrackId(context: Context): String {
        var cursor: Cursor? = null
        return try {
            cursor = context.contentResolver.query(
                Uri.parse(PROVIDER_URI),
                null,
                null,
                arrayOf(TARGET_PACKAGE_NAME),
                null
            )
            var trackId: String? = ""
            cursor?.run {
                moveToFirst()
                DevLog.log(TAG, "columnCount: $columnCount")
                if (columnCount > INDEX_TRACKID) {
                    trackId = getString(INDEX_TRACKID)
                } else {
                    DevLog.log(TAG, "AppGallery not support")
                }
            }
            return trackId ?: ""
        } catch (e: Exception) {
            DevLog.logE(e)
            ""
        } finally {
            cursor?.close()
        }
    }

    /**
     * DownloadChannel is set on every path, but callback, taskid, subTaskId and RTAID are added
     * only when the track id parses as JSON.
     */
    fun getChannelDataMap(context: Context): Map<String, String> {
        val channel = ChannelUtil.getChannel(context)
        val isHuaWeiChannel = HUA_WEI_CHANNEL.equals(channel, true)
        val channelDataMap = mutableMapOf<String, String>()
        if (hitBrandList() && getAssociativeStartUp() && isHuaWeiChannel) {
            val trackId = getTrackId(context)
            XLSensors.logger().printer().d("HWSubcontractHelper", "trackId = $trackId")
            try {
                // For a track id of {"channel":"0","taskid":"7"}, DownloadChannel becomes the
                // package channel, taskid becomes 7, and the other three fields become empty
                // strings.
                val trackBean = GsonUtil.fromJson(trackId.trim(), JsonObject::class.java)
                var realChannel = trackBean?.get("channel")?.asString ?: ""
                //channel 为 0 或为空时，使用本包的 channel
                if ("0" == realChannel || realChannel.isEmpty()) {
                    realChannel = ChannelUtil.getChannel(context)
                }
                channelDataMap["DownloadChannel"] = realChannel;
                channelDataMap["callback"] = trackBean?.get("callback")?.asString ?: ""
                channelDataMap["taskid"] = trackBean?.get("taskid")?.asString ?: ""
                channelDataMap["subTaskId"] = trackBean?.get("subTaskId")?.asString ?: ""
                channelDataMap["RTAID"] = trackBean?.get("RTAID")?.asString ?: ""
            } catch (e: Exception) {
                // When parsing fails, the raw track id itself is stored as the channel, and the
                // package channel is used only if the track id is empty.
                channelDataMap["DownloadChannel"] = trackId.ifEmpty { ChannelUtil.getChannel(context) }
            }
        } else{
            channelDataMap["DownloadChannel"] = ChannelUtil.getChannel(context)
        }
        XLSensors.logger().printer().d("HWSubcontractHelper", "channel = ${ChannelUtil.getChannel(context)}, map = $channelDataMap")
        return channelDataMap;
    }

    /**
     * Lowercasing with Locale.ROOT keeps the match independent of the device locale. Either the
     * brand or the manufacturer must equal one of the three names exactly, not as a substring.
     */
    fun hitBrandList(): Boolean {
        val hitBrandList = listOf("honor", "huawei", "hinova")
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        val manufacturer = DeviceUtils.getManufacturer().lowercase(Locale.ROOT)
        XLSensors.logger().printer().d("HWSubcontractHelper", "brand = $brand, manufacturer = $manufacturer")
        return hitBrandList.contains(brand) || hitBrandList.contains(manufacturer)
    }

    /**
     * Same check as hitBrandList, limited to the honor name.
     */
    fun isHonor(): Boolean {
        val brand = Build.BRAND.lowercase(Locale.ROOT)
        val manufacturer = DeviceUtils.getManufacturer().lowercase(Locale.ROOT)
        XLSensors.logger().printer().d("HWSubcontractHelper", "brand = $brand, manufacturer = $manufacturer")
        return brand == "honor" || manufacturer == "honor"
    }

    private const val KEY_ASSOCIATIVE_START_UP = "xl.associative_start_up"

    fun saveAssociativeStartUp(value: Boolean) {
        XlNewKv.putEnv(KEY_ASSOCIATIVE_START_UP, value)
    }

    /**
     * Defaults to true when nothing has been saved, so getChannelDataMap reads the provider until
     * saveAssociativeStartUp(false) is called.
     */
    fun getAssociativeStartUp(): Boolean {
        return XlNewKv.getBooleanEnv(KEY_ASSOCIATIVE_START_UP, true)
    }

}
