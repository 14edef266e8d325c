/*
 * Caches the latest discount label, city adjust discount and three ad lists, each keyed by
 * OrderFrom.type and filled by observing MainShareVM LiveData in cacheListener. Readers compare a
 * cached entry's cityId and userId with the current ones. The label and adjust getters return the
 * entry or null. hitAdsCacheAndReq either hands the cached ads back to the view model or asks it
 * to load them. cacheListener must run before hits can succeed, and clear empties every map.
 */
package com.bellarix.user.view.new_homepage

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.lib_common_base.model.DisCountLabelWithID
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * description : 首页多Inttent的接口缓存
 */
class HomeTabInterfaceCache {


    /**
     * 缓存要导流的
     */
    private val cacheDisCountLabelModelMap: MutableMap<Int?, DisCountLabelWithID> =
        mutableMapOf()

    /**
     * 缓存优惠的
     */
    private val cacheCityAdjustDiscountModelMap: MutableMap<Int?, CityAdjustDiscountWithID?> =
        mutableMapOf()

    /**
     * 缓存地址上方广告流
     */
    private val cacheAddressAboveAdsModelMap = mutableMapOf<Int?, AdsListModel?>()

    /**
     * 地图左侧图片广告
     */
    private val cacheMapCardImgAdsListMap = mutableMapOf<Int?, AdsListModel?>()

    /**
     * 首页顶部运营广告位
     */
    private val cacheHomeTopAdsMap = mutableMapOf<Int?, AdsListModel?>()

    /**
     * A null shareVM does nothing. Each call adds a further set of observers that last as long as
     * the owner.
     */
    fun cacheListener(owner: LifecycleOwner, shareVM: MainShareVM?) {
        // A value without an orderFrom is not stored, so any earlier entry for that type stays.
        shareVM?.disCountLabelText
                ?.observe(owner) {
                    it?.orderFrom?.let { orderFrom ->
                        cacheDisCountLabelModelMap[orderFrom.type] = it
                    }
                }

        shareVM?.cityAdjustDiscount
                ?.observe(owner) {
                    it?.orderFrom?.let { orderFrom ->
                        cacheCityAdjustDiscountModelMap.put(orderFrom.type, it)
                    }
                }

        shareVM?.addressAboveAdsModel?.observe(owner) { addRow ->
            addRow?.orderFrom?.type?.let {
                cacheAddressAboveAdsModelMap[it] = addRow
            } ?: run {
                // An ad value that is null or has no type stores null under the currently selected
                // order source. A stored null then reads back as a null cityId and userId.
                shareVM.currentOrderFrom.value?.let { orderType ->
                    cacheAddressAboveAdsModelMap[orderType.type] = null
                }
            }
        }

        shareVM?.mapCardImgAdsList?.observe(owner) { mapCard ->
            mapCard?.orderFrom?.type?.let {
                cacheMapCardImgAdsListMap[it] = mapCard
            } ?: run {
                shareVM.currentOrderFrom.value?.let { orderType ->
                    cacheMapCardImgAdsListMap[orderType.type] = null
                }
            }
        }

        shareVM?.homeTopAds?.observe(owner) { homeTop ->
            homeTop?.orderFrom?.type?.let {
                cacheHomeTopAdsMap[it] = homeTop
            } ?: run {
                shareVM.currentOrderFrom.value?.let { orderType ->
                    cacheHomeTopAdsMap[orderType.type] = null
                }
            }
        }

    }

    /**
     * 拉广告
     */
    fun hitAdsCacheAndReq(orderFrom: OrderFrom, currCityId: String?, userId: Long?, shareVM: MainShareVM?) {
        // The cache is used when any one of the three ad entries matches the city and any one,
        // possibly another, matches the user. For example, an address ad cached with city "A" and
        // user 1, checked with "A" and 1, pushes all three cached values, some of which may be
        // null. Otherwise the view model loads the ads.
        if (hasAdsCityIdCache(orderFrom, currCityId) && hasAdsUserIdCache(orderFrom, userId)) {
            shareVM?.setBusinessCacheList(
                cacheAddressAboveAdsModelMap[orderFrom.type],
                cacheMapCardImgAdsListMap[orderFrom.type],
                cacheHomeTopAdsMap[orderFrom.type]
            )
        } else {
            shareVM?.adsBusinessList(orderFrom)
        }
    }

    /**
     * 是否有广告userId缓存
     */
    private fun hasAdsUserIdCache(orderFrom: OrderFrom, userId: Long?): Boolean {
        // A missing entry yields null here, which equals a null userId.
        if (cacheAddressAboveAdsModelMap[orderFrom.type]?.userId == userId) {
            return true
        }
        if (cacheMapCardImgAdsListMap[orderFrom.type]?.userId == userId) {
            return true
        }
        return cacheHomeTopAdsMap[orderFrom.type]?.userId == userId
    }

    /**
     * 是否有广告cityId缓存
     */
    private fun hasAdsCityIdCache(orderFrom: OrderFrom, currCityId: String?): Boolean {
        if (currCityId == cacheAddressAboveAdsModelMap[orderFrom.type]?.cityId) {
            return true
        }
        if (currCityId == cacheMapCardImgAdsListMap[orderFrom.type]?.cityId) {
            return true
        }
        return currCityId == cacheHomeTopAdsMap[orderFrom.type]?.cityId
    }

    /**
     * 拿取调价的缓存
     */
    fun hitCityAdjustCache(orderFrom: OrderFrom, currCityId: String?, userId: Long?): CityAdjustDiscountWithID? {
        val adjust = cacheCityAdjustDiscountModelMap.get(orderFrom.type)
        // With no entry, adjust?.cityId is null and the method returns null. If both current ids
        // are also null, it returns that missing entry, which is still null.
        if (adjust?.cityId != currCityId) {
            return null
        }
        if (adjust?.userId != userId) {
            return null
        }
        return adjust
    }

    /**
     * 拿取label的缓存
     */
    fun hitDisCountLabelCache(orderFrom: OrderFrom, currCityId: String?, userId: Long?): DisCountLabelWithID? {
        val disCountLabel = cacheDisCountLabelModelMap[orderFrom.type]
        if (disCountLabel?.cityId != currCityId) {
            return null
        }
        if (disCountLabel?.userId != userId) {
            return null
        }
        return disCountLabel
    }

    /**
     * Only the caches are emptied. Observers registered by cacheListener keep refilling them.
     */
    fun clear() {
        cacheCityAdjustDiscountModelMap.clear()
        cacheDisCountLabelModelMap.clear()
        cacheAddressAboveAdsModelMap.clear()
        cacheMapCardImgAdsListMap.clear()
        cacheHomeTopAdsMap.clear()
    }

}
