/*
 * Keeps location, city and current-order state for the app in the XlNewKv common store, writing
 * models as Gson JSON and reading them back. When a stored value is empty or fails to parse, the
 * readers return null or an empty list. Saving a located city also looks up a matching
 * CityInfoModel in the stored open-city list, so that list must already be saved for the lookup to
 * find anything. Listeners are called after selected-city changes, local-city changes and list
 * saves. The tags, labels and flags below are kept only in memory and are lost when the process
 * ends.
 */
package com.sydavex.base.util

import com.google.gson.Gson
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.lib_common_base.model.CityItemVersion
import com.bellarix.sensors.core.XLSensors

object LocalCommonRepository {


    //经度
    var lng: Double? = null

    //纬度
    var lat: Double? = null

    //定位位置精度
    var accuracy: Float? = null

    /**
     * Each listener slot holds a single instance, so registering another one replaces the previous
     * one, and nothing here removes it.
     */
    private var listener: LocationChangeListener? = null
    private var cityListChangeListener: CityListChangeListener? = null


    //保存当前订单orderUuid
    fun saveCurrentOrderUuid(orderUuid: String?) {
        XlNewKv.putCommon("key_current_order_uuid", orderUuid)
    }

    // 获取当前订单orderUuid
    fun getCurrentOrderUuid(): String? {
        return XlNewKv.getStringCommon("key_current_order_uuid")
    }

    // 清空保存的当前订单orderUuid
    fun clearCurrentOrderUuid() {
        XlNewKv.removeCommon("key_current_order_uuid")
    }

    // 保存当前定位城市信息
    fun saveLocatedCity(model: Stop?) {
        XLSensors.logger().createOffline().i("LocalCommonRepository", "保存当前定位城市信息:$model")
        // Gson writes a null model as the JSON text null, and getLocatedCity later reads that text
        // back as null.
        val locationCityJson = Gson().toJson(model)
        XlNewKv.putCommon("key_location_city", locationCityJson)
        // This runs after the JSON write; it resolves the CityInfoModel for this stop and may
        // notify onLocalCityChange.
        saveLocalCityModel(model)
    }

    // Property form read by several callers, like cityOpenList below.
    val locatedCity: Stop?
        @JvmName("locatedCityValue") get() = getLocatedCity()

    fun getLocatedCity(): Stop? {
        val locationCityJson: String = XlNewKv.getStringCommon("key_location_city")
        // An empty value means no located city was saved; unlike the selected-city readers, a
        // parse failure here is not caught and propagates.
        if (locationCityJson.isEmpty()) {
            return null
        }
        return Gson().fromJson(locationCityJson, Stop::class.java)
    }

    fun clearLocatedCity() {
        XlNewKv.removeCommon("key_location_city")
    }

    // 保存当前选择城市信息
    fun saveSelectedCity(model: CityInfoModel?) {
        // Writes and the callback are skipped when the city id is unchanged; two nulls also count
        // as unchanged, so passing null only clears anything when a city is currently selected.
        if (model?.cityId == getSelectedCity()?.cityId) {
            return
        }
        val cityJson = Gson().toJson(model)
        XlNewKv.putCommon("selected_city", cityJson)
        // The last selection is stored under a separate key, so getLastSelectedCity still answers
        // after clearSelectedCity or clear remove the current selection.
        XlNewKv.putCommon("last_selected_city", cityJson)
        listener?.onSelectCityChange(model?.name)
    }

    fun getSelectedCity(): CityInfoModel? {
        try {
            val cityJson: String = XlNewKv.getStringCommon("selected_city")
            if (cityJson.isEmpty()) {
                return null
            }
            return Gson().fromJson(cityJson, CityInfoModel::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun getLastSelectedCity(): CityInfoModel? {
        try {
            val cityJson: String = XlNewKv.getStringCommon("last_selected_city")
            if (cityJson.isEmpty()) {
                return null
            }
            return Gson().fromJson(cityJson, CityInfoModel::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun clearSelectedCity() {
        XlNewKv.removeCommon("selected_city")
    }

    // 保存城市列表
    fun saveCityOpenList(cityList: MutableList<CityInfoModel>?) {
        // A null list is neither stored nor announced, yet the log below still runs and records
        // the JSON text null.
        if (cityList != null) {
            XlNewKv.putCommon("city_open_list_v3", Gson().toJson(cityList))
            cityListChangeListener?.onCityListChange(cityList)
        }

        XLSensors.logger()
            .createOffline()
            .i("LocalCommonRepository", "保存城市列表成功:${Gson().toJson(cityList)}")
    }

    // Property form read by several callers; the getter takes another JVM name beside getCityOpenList().
    val cityOpenList: List<CityInfoModel>
        @JvmName("cityOpenListValue") get() = getCityOpenList()

    fun getCityOpenList(): List<CityInfoModel> {
        try {
            val cityListJson = XlNewKv.getStringCommon("city_open_list_v3")
            if (cityListJson.isEmpty()) {
                return emptyList()
            }
            // Any parse failure falls back to an empty list, which is the same result as having no
            // stored list.
            return GsonUtil.getObjectList(cityListJson, CityInfoModel::class.java)
        } catch (e: Exception) {
            return emptyList()
        }
    }

    fun getCityListVersion(): List<CityItemVersion> {
        try {
            val cityListJson = XlNewKv.getStringCommon("city_version_list")
            if (cityListJson.isEmpty()) {
                return emptyList()
            }
            return GsonUtil.getObjectList(cityListJson, CityItemVersion::class.java)
        } catch (e: Exception) {
            return emptyList()
        }
    }

    fun setCityListVersion(version: MutableList<CityItemVersion>) {
        try {
            XlNewKv.putCommon("city_version_list", Gson().toJson(version))

            XLSensors.logger().createOffline()
                .i("LocalCommonRepository", "保存城市列表版本号成功:$version")
        } catch (e: Exception) {
            XLSensors.logger()
                .createOffline()
                .e("LocalCommonRepository", "保存城市列表版本号失败:${e.message}")
        }
    }

    // Property form of getCityListVersion/setCityListVersion.
    var cityListVersion: List<CityItemVersion>
        @JvmName("cityListVersionValue") get() = getCityListVersion()
        /**
         * The setter copies the value into a new mutable list before delegating, so callers may
         * pass read-only lists.
         */
        @JvmName("cityListVersionUpdate") set(value) = setCityListVersion(value.toMutableList())

    fun clearCityOpenList() {
        XlNewKv.removeCommon("city_open_list_v3")
    }

    // 根据cityName获取cityId
    fun getCityIdByCityName(cityName: String): Int {
        // The first entry whose name matches exactly wins; an unknown name yields 0, so a caller
        // cannot tell "not found" apart from a real id of 0.
        return getCityOpenList().find { it.name == cityName }?.cityId ?: 0
    }

    // 根据cityId获取cityName
    fun getCityNameByCityId(cityId: Int): String {
        // An unknown id yields an empty string, and with duplicate ids the first entry in the list
        // wins.
        return getCityOpenList().find { it.cityId == cityId }?.name ?: ""
    }

    /**
     * Only the selected city is removed; the order uuid, located city, local city model, city
     * lists and last selected city all stay in the store.
     */
    fun clear() {
        clearSelectedCity()
    }

    /**
     * The source tags start as "init" while the other tags and labels start empty.
     */
    private var start_src_tag: String = "init"
    private var end_src_tag: String = "init"

    private var start_rec_tag: String = ""
    private var end_rec_tag: String = ""

    private var requestPoint: Stop? = null
    private var anchor_point_srctag: String = ""

    private var start_savedaddr_label: String = ""
    private var end_savedaddr_label: String = ""
    private var savedaddr_label: String = ""

    private var ISWINDOWFOCUSCHANGED = false


    fun getStart_src_tag(): String {
        return start_src_tag
    }

    fun setStart_src_tag(start_src_tag: String) {
        this.start_src_tag = start_src_tag
    }

    fun getEnd_src_tag(): String {
        return end_src_tag
    }

    fun setEnd_src_tag(end_src_tag: String) {
        this.end_src_tag = end_src_tag
    }

    fun getStart_rec_tag(): String {
        return start_rec_tag
    }

    fun setStart_rec_tag(start_rec_tag: String) {
        this.start_rec_tag = start_rec_tag
    }

    fun getEnd_rec_tag(): String {
        return end_rec_tag
    }

    fun setEnd_rec_tag(end_rec_tag: String) {
        this.end_rec_tag = end_rec_tag
    }

    fun getRequestPoint(): Stop? {
        return requestPoint
    }

    fun setRequestPoint(requestPoint: Stop?) {
        this.requestPoint = requestPoint
    }

    fun getAnchor_point_srctag(): String {
        return anchor_point_srctag
    }

    fun setAnchor_point_srctag(anchor_point_srctag: String) {
        this.anchor_point_srctag = anchor_point_srctag
    }


    /**
     * 窗口焦点发生变化
     */
    fun setISWINDOWFOCUSCHANGED(ISWINDOWFOCUSCHANGED: Boolean) {
        LocalCommonRepository.ISWINDOWFOCUSCHANGED = ISWINDOWFOCUSCHANGED
    }

    fun getISWINDOWFOCUSCHANGED(): Boolean {
        return ISWINDOWFOCUSCHANGED
    }


    fun getStart_savedaddr_label(): String {
        return start_savedaddr_label
    }

    fun setStart_savedaddr_label(start_savedaddr_label: String) {
        this.start_savedaddr_label = start_savedaddr_label
    }

    fun getEnd_savedaddr_label(): String {
        return end_savedaddr_label
    }

    fun setEnd_savedaddr_label(end_savedaddr_label: String) {
        this.end_savedaddr_label = end_savedaddr_label
    }

    fun setSavedaddr_label(savedaddr_label: String) {
        this.savedaddr_label = savedaddr_label
    }

    //从起点 终点 拿 兜底 标签
    fun getSavedaddr_label(): String {
        // The start and end labels are joined, and the separator is dropped when one side is empty
        // or the literal text null. For example, "home" and "work" give "home,work"; "" and "work"
        // give ",work", which returns "work"; "home" and "" give "home,", which returns "home";
        // two empty labels return "".
        var start_end_label = start_savedaddr_label + "," + end_savedaddr_label
        if (start_end_label == "," || start_end_label == "null,null") {
            start_end_label = ""
        } else if (start_end_label.startsWith(",")) {
            start_end_label = end_savedaddr_label
        } else if (start_end_label.startsWith("null,")) {
            start_end_label = end_savedaddr_label
        } else if (start_end_label.endsWith(",")) {
            start_end_label = start_savedaddr_label
        } else if (start_end_label.endsWith(",null")) {
            start_end_label = start_savedaddr_label
        }
        return start_end_label
    }

    /**
     * Starts true, so isHideMapLocationToast returns true until setHideMapLocationToast changes
     * it.
     */
    private var isHideMapLocationToast = true
    fun isHideMapLocationToast(): Boolean {
        return isHideMapLocationToast
    }

    fun setHideMapLocationToast(isHideMapLocationToast: Boolean) {
        this.isHideMapLocationToast = isHideMapLocationToast
    }

    // 保存本地城市信息（城市name）
    fun saveLocalCityModel(model: Stop?) {
        // The stop's cityId is compared with the stored model's id after toString, so a stop id of
        // "310" matches a stored model id of 310 and the call returns early; when both are null it
        // also returns.
        if (model?.cityId == getLocalCityModel()?.cityId?.toString()) {
            return
        }
        val cityModel =
            getCityOpenList()?.find { it.cityId == model?.cityId?.parseIntOrZero() }
        if (cityModel != null) {
            val cityJson = Gson().toJson(cityModel)
            XlNewKv.putCommon("key_location_city_model", cityJson)
        }
        // The listener is called with the stop's name whenever the id differed, even when no model
        // was written.
        listener?.onLocalCityChange(model?.name)
    }

    fun getLocalCityModel(): CityInfoModel? {
        return try {
            val cityJson: String = XlNewKv.getStringCommon("key_location_city_model")
            if (cityJson.isEmpty()) {
                return null
            }
            Gson().fromJson(cityJson, CityInfoModel::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 城市数据变化
     */
    fun registerLocationChangeListener(listener: LocationChangeListener) {
        this.listener = listener
    }

    fun registerCityListChangeListener(listener: CityListChangeListener) {
        this.cityListChangeListener = listener
    }


}
