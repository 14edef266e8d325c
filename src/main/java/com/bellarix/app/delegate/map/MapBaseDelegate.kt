/*
 * Supplies the map library with host app context: the API host, signed-in user fields, the
 * selected city, debug headers, extension values and city lookups. City lookups share one cached
 * open-city list. That list is filled lazily from LocalCommonRepository when empty and replaced
 * whenever the change listener registered at construction reports a new list. The name, id and
 * open-status queries all read the cache through cityList.
 */
package com.bellarix.app.delegate.map

import android.text.TextUtils
import com.ellenia.wp.aerial.Aerial
import com.ellenia.wp.hdid.Hdid
import com.wellaria.zenverex.xlmap.base.ExtensionKey
import com.wellaria.zenverex.xlmap.base.init.CityMatch
import com.wellaria.zenverex.xlmap.base.init.XLBaseDelegate
import com.sydavex.base.appmock.AppMockManager
import com.sydavex.base.config.getHostByKey
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.CityListChangeListener
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.DevicesUtils
import com.sydavex.util.EnvUtil
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.llandroidutilcode.util.AppUtils
import com.bellarix.llandroidutilcode.util.Utils

class MapBaseDelegate : XLBaseDelegate {
    /**
     * Cache of open cities; it starts empty so the first cityList read loads it from the
     * repository.
     */
    private var cityOpenList: List<CityInfoModel?> = listOf()

    override fun getApiUrl(): String{
        return getHostByKey("uapi")
    }

    override fun getPhoneValue(): String {
        return XLAccountManager.getInstance().loadUserInfo()?.phone ?: ""
    }

    override fun getCityId(): String {
        return LocalCommonRepository.getSelectedCity()?.cityId?.toString() ?: ""
    }

    override fun getCityName(): String {
        return LocalCommonRepository.getSelectedCity()?.name ?: ""
    }

    override fun getToken(): String {
        return XLAccountManager.getInstance().optToken()
    }

    override fun getFid(): String {
        return XLAccountManager.getInstance().loadUserInfo()?.userFid ?: ""
    }

    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        // Outside release builds, a non-empty gray version stored by AppMockManager is sent as the
        // x-hll-gray-version header; otherwise the returned map is empty.
        if (!EnvUtil.isRelease2()) {
            if (!AppMockManager.getVersionFromMMKV().isNullOrEmpty()) {
                headers["x-hll-gray-version"] = AppMockManager.getVersionFromMMKV()!!
            }
        }

        return headers
    }

    /**
     * Maps a known ExtensionKey to a live value, and any other key yields null. The value is
     * returned only when it is an instance of classType. Otherwise the caller's default value
     * comes back, so an unknown key or a mismatched type both return value.
     */
    override fun <T> getExtensionParams(key: String, classType: Class<T>, value: T): T {
        val s: Any? = when (key) {
            ExtensionKey.RES_CAR_PATH -> XlNewKv.getStringEnv("key_map_card_img_file_path")
            ExtensionKey.PERMISSION_DIALOG_SHOWING -> LocalCommonRepository.isHideMapLocationToast()
            ExtensionKey.KEY_IS_BACKGROUND -> !AppUtils.isAppForeground()
            ExtensionKey.KEY_DEVICE_ID -> DevicesUtils.getDeviceId(Utils.getApp())
            ExtensionKey.KEY_G_TIME -> Aerial.currentTime()
            ExtensionKey.KEY_HLL_DEVICE_ID -> Hdid.getHdid()
            else -> null
        }
        return if (classType.isInstance(s)) {
            s as? T ?: value
        } else {
            value
        }
    }

    override fun getOnGoingOrderList(): String {
        return LocalCommonRepository.getCurrentOrderUuid() ?: ""
    }

    val cityList: List<CityInfoModel?>
        get() {
            // Reloads only when the cache is empty, so an empty repository list is fetched again
            // on every read.
            if (cityOpenList == null || cityOpenList?.isEmpty() == true) {
                cityOpenList = LocalCommonRepository.getCityOpenList()
            }
            return cityOpenList
        }

    override fun getCityNameFromCityId(cityId: String?, sceneType: Int): String {
        var cityName = ""
        if (cityId == null || TextUtils.isEmpty(cityId)) {
            return cityName
        }
        val currentCity = cityList
            .firstOrNull { cityId == it?.cityId?.toString() }
        if (currentCity != null) {
            cityName = currentCity.name ?: ""
        }
        return cityName
    }

    override fun getCityIdFromCityName(cityName: String?, sceneType: Int): String {
        if (TextUtils.isEmpty(cityName)) {
            return ""
        }
        val l = cityList
        for (cityInfoModel in l) {
            val name = cityInfoModel?.name
            val integer = cityInfoModel?.cityId
            if (name != null && cityName != null) {
                // Matching is by substring in either direction, so the first listed city whose
                // name contains cityName, or is contained in it, wins; for example "Shenzhen"
                // matches a stored "Shenzhen City".
                if (name.contains(cityName) || cityName.contains(name)) {
                    val cacheCityId = integer.toString()
                    return cacheCityId
                }
            }
        }
        return ""
    }

    override fun isOpenCity(cityId: String?, sceneType: Int): CityMatch {
        val l = cityList
        // An empty list reports EMPTY, which keeps "no data" apart from a closed city.
        if (l.isEmpty() == true) {
            return CityMatch.EMPTY
        }
        var isOpenCity = false

        // sceneType 1 checks the ride-share business entry, and any other value checks the general
        // order entry.
        val orderType = if (sceneType == 1) OrderFrom.RideShareOrder.type else OrderFrom.GeneralOrder.type

        // Finds the city by id, then its business entry for that order type; if any step is
        // missing, isOpenCity stays false and the result is FAIL.
        l.firstOrNull { cityId == it?.cityId.toString() }
            ?.businessCityList
            ?.firstOrNull { it.orderFrom == orderType }
            ?.let {
                isOpenCity = it.isOpenCity ?: false
            }
        return if (isOpenCity) CityMatch.SUCCESS else CityMatch.FAIL
    }

    override fun getAerialTime(): Long {
        return Aerial.currentTime()
    }

    override fun getUserId(): String {
        return XLAccountManager.getInstance().loadUserInfo()?.userId?.toString() ?: ""
    }

    override fun getUserMd5(): String {
        return ""
    }

    override fun getAppSource(): Int {
        return 21
    }

    /**
     * Every key falls to the else branch and returns an empty string.
     */
    override fun onExtension(key: Int, vararg value: Any?): Any {
        return when (key) {
            else -> ""
        }
    }

    init {
        // Keeps the cache in step with the repository; the listener is never unregistered in this
        // class.
        LocalCommonRepository.registerCityListChangeListener(object : CityListChangeListener {
            override fun onCityListChange(list: List<CityInfoModel>) {
                cityOpenList = list
            }
        })
    }
}
