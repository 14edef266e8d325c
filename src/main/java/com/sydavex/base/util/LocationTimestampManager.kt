/*
 * Keeps the latest AMap location fix and the latest chosen start stop, each stamped with
 * Aerial.currentTime(), both in memory and in the XlNewKv store. The two save methods write fields
 * into a JsonObject that is reused across calls, so later saves overwrite the same keys. Each save
 * then persists the object as a separator-joined string. report() sends both snapshots and their
 * ages to a tracking event. The in-memory objects start empty, so a report made before any save in
 * the process falls back to the persisted strings, which the private getLocal helpers parse.
 */
package com.sydavex.base.util

import com.amap.api.location.AMapLocation
import com.ellenia.wp.aerial.Aerial
import com.google.gson.JsonObject
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.Utils

object LocationTimestampManager {
    private const val KEY_AMAP_LOCATION = "xl.ltm.amap_location"
    private const val KEY_START_STOP = "xl.ltm.start_stop"
    private const val SEPARATOR = "!#&"

    private var amapLocationTimestamp: Long = 0

    private var startStopTimestamp: Long = 0

    private var amapLocation: JsonObject? = JsonObject()

    private var startStop: JsonObject? = JsonObject()

    private var startStopUpdateType = -1

    fun saveAMapLocation(location: AMapLocation?) {
        location?.let {
            // The object is recreated here because report() may have set it to null when the
            // stored string was missing or could not be parsed.
            if (amapLocation == null) amapLocation = JsonObject()
            amapLocation?.addProperty("province", location.province)
            amapLocation?.addProperty("city", location.city)
            amapLocation?.addProperty("district", location.district)
            amapLocation?.addProperty("address", location.address)
            amapLocation?.addProperty("name", location.poiName)
            amapLocation?.addProperty("latLon", "${location.latitude},${location.longitude}")
            amapLocationTimestamp = Aerial.currentTime()
            // The stored value is the timestamp, then SEPARATOR, then the JSON, for example
            // "123!#&{...}"; getLocalAmapLocation expects exactly these two parts.
            val amapLocationString = "$amapLocationTimestamp$SEPARATOR${GsonUtil.toJson(amapLocation)}"
            XlNewKv.putCommon(KEY_AMAP_LOCATION, amapLocationString)
        }
    }

    fun saveStartStop(stop: Stop?, updateType: Int) {
        stop?.let {
            if (startStop == null) startStop = JsonObject()
            // The update type is recorded together with the timestamp so that the persisted string
            // carries both, and report() can label the stop by how it was chosen.
            startStopUpdateType = updateType
            startStopTimestamp = Aerial.currentTime()
            startStop?.addProperty("province", stop.province)
            startStop?.addProperty("city", stop.city)
            startStop?.addProperty("cityId", stop.cityId)
            startStop?.addProperty("address", stop.address)
            startStop?.addProperty("name", stop.name)
            // A missing latLonGcj does not skip the field; string templates render null, so the
            // value becomes "null,null".
            startStop?.addProperty("latLon", "${stop.latLonGcj?.latitude},${stop.latLonGcj?.longitude}")
            startStop?.addProperty("district", stop.district)
            startStop?.addProperty("poiId", stop.poiId)
            val startStopString = "$startStopTimestamp$SEPARATOR$startStopUpdateType$SEPARATOR${GsonUtil.toJson(startStop)}"
            XlNewKv.putCommon(KEY_START_STOP, startStopString)
        }
    }

    fun report() {
        // A size of zero covers both a null object and an empty one. Once a save has filled the
        // object in this process, the stored copy is no longer read.
        if ((amapLocation?.size() ?: 0) <= 0) {
            val (timestamp, location) = getLocalAmapLocation()
            // A missing or non-numeric stored timestamp becomes 0, so the reported diff then
            // equals the whole current time value.
            amapLocationTimestamp = timestamp ?: 0
            amapLocation = location
        }
        if ((startStop?.size() ?: 0) <= 0) {
            val (timestamp, updateType, stop) = getLocalStartStop()
            startStopTimestamp = timestamp ?: 0
            // Falling back to -1 makes updateType2Str report "INIT_VALUE".
            startStopUpdateType = updateType ?: -1
            startStop = stop
        }
        // One reading of the clock is used for both diffs, so the two ages are measured from the
        // same instant.
        val now = Aerial.currentTime()
        CommonSensor.Builder()
            .putParams("now_timestamp", now)
            .putParams("amapLocation", GsonUtil.toJson(amapLocation))
            .putParams("amapLocation_timestamp", amapLocationTimestamp)
            .putParams("amapLocation_timestamp_diff", now - amapLocationTimestamp)
            .putParams("startStop", GsonUtil.toJson(startStop))
            .putParams("startStopUpdateType", updateType2Str(startStopUpdateType))
            .putParams("startStop_timestamp", startStopTimestamp)
            .putParams("startStop_timestamp_diff", now - startStopTimestamp)
            .putParams("isGrantedLocationPermission", XLPermissionManager.isLocationPermissionGranted(Utils.getApp()))
            .putParams("userFid", XLAccountManager.getInstance().loadUserInfo()?.userFid)
            .build("evaluate_location_timestamp").track()
    }

    // Stored as "timestamp!#&updateType!#&json"
    private fun getLocalStartStop(): Triple<Long?, Int?, JsonObject?> {
        // A blank stored string is treated the same as a missing one and yields the all-null
        // triple.
        var startStopString: String? = XlNewKv.getCommon(KEY_START_STOP, "")
        startStopString = if (startStopString.isNullOrBlank()) null else startStopString
        startStopString?.split(SEPARATOR)?.let {
            // Splitting must give exactly three parts. A JSON part that itself contains SEPARATOR
            // would produce more parts, and the record would be discarded.
            if (it.size != 3) return@let
            // Only the timestamp and update-type parts are checked for blanks. If they are not
            // blank but are non-numeric, they still pass here and become null on the next lines.
            if (it[0].isBlank() or it[1].isBlank()) return@let
            val timestamp = it[0].toLongOrNull()
            val updateType = it[1].toIntOrNull()
            val stop = GsonUtil.fromJson(it[2], JsonObject::class.java)
            // Because let is inline, this return leaves getLocalStartStop directly; the null
            // triple below is reached only when a check bails out of let.
            return Triple(timestamp, updateType, stop)
        }
        return Triple(null, null, null)
    }

    // Stored as "timestamp!#&json"
    private fun getLocalAmapLocation(): Pair<Long?, JsonObject?> {
        var amapLocationString: String? = XlNewKv.getCommon(KEY_AMAP_LOCATION, "")
        amapLocationString = if (amapLocationString.isNullOrBlank()) null else amapLocationString
        amapLocationString?.split(SEPARATOR)?.let {
            // The same two-part rule applies as in getLocalStartStop; any other count falls
            // through to the null pair.
            if (it.size != 2) return@let
            if (it[0].isBlank()) return@let
            val timestamp = it[0].toLongOrNull()
            val obj = GsonUtil.fromJson(it[1], JsonObject::class.java)
            return Pair(timestamp, obj)
        }
        return Pair(null, null)
    }

    /**
     * Any code outside 0..11 and -1 is reported as an empty string.
     */
    private fun updateType2Str(updateType: Int) = when (updateType) {
        0 -> "DRAG_MAP"
        1 -> "CLICK_LOCATION"
        2 -> "CITY_CHANGE"
        3 -> "MAP_DEFAULT_LOADED"
        4 -> "POI_SEARCH"
        5 -> "FIRST_LOCATION"
        6 -> "ATTACH_RECOMMEND_SPOT"
        7 -> "CLICK_RECOMMEND_SPOT"
        8 -> "REC_SUGGEST"
        9 -> "RESET_LOCATION"
        10 -> "IN_STATION"
        11 -> "COMMON_ADDRESS"
        -1 -> "INIT_VALUE"
        else -> ""
    }
}
