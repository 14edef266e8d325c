/*
 * Spreads one fetched ads list across the floating-ball, map-card, address, bottom-recycler, home,
 * mine, slide-banner and login LiveData holders, then refreshes the login-page ads cache. Every
 * model is first stamped with city, order source and user id, and is then picked out by its
 * uApiPosition. Most holders take the first matching model. The floating ball falls back from 160
 * to 80, and the bottom recycler gets a list built here. A null or empty input returns before any
 * holder or the cache changes.
 */
package com.bellarix.user.view

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.login.LoginPageAdsCache
import com.bellarix.account.user.XLAccountManager
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel

internal class AdsListHandler(
    private val city: String,
    private val orderFrom: OrderFrom,
    private val floatingBallAdsListModel: MutableLiveData<AdsListModel>,
    private val mapCardImgAdsList: MutableLiveData<AdsListModel>,
    private val addressAboveAdsModel: MutableLiveData<AdsListModel>,
    private val bottomRecyclerAdsModel: MutableLiveData<List<AdsListModel>>,
    private val homeTopAds: MutableLiveData<AdsListModel>,
    private val mineTopAds: MutableLiveData<AdsListModel>,
    private val slideBannerLiveData: MutableLiveData<AdsListModel>,
    private val loginPageAds: MutableLiveData<AdsListModel>
) {

    operator fun invoke(adsListData: List<AdsListModel>?) {
        if (adsListData.isNullOrEmpty()) return
        // A null user info gives every model a null userId.
        val userId = XLAccountManager.getInstance().loadUserInfo()?.userId
        adsListData.forEach {
            it.cityId = city
            it.orderFrom = orderFrom
            it.userId = userId
        }
        // Position 160 is preferred; position 80 is used when 160 is missing or has no ads.
        val floatingBallModel = adsListData.firstOrNull { it.uApiPosition == 160 }
        floatingBallAdsListModel.value = if (floatingBallModel == null || floatingBallModel.adsList.isEmpty()) {
            adsListData.firstOrNull { it.uApiPosition == 80 }
        } else {
            floatingBallModel
        }
        mapCardImgAdsList.value = adsListData.firstOrNull { it.uApiPosition == 130 }
        addressAboveAdsModel.value = adsListData.firstOrNull { it.uApiPosition == 200 }

        val refactor232Model = adsListData.find { it.uApiPosition == 120 }
        val discountCoupon_232Model = adsListData.find { it.uApiPosition == 202 }
        val bestValueActvity_232Model = adsListData.find { it.uApiPosition == 203 }
        val singleBrandActvity_232Model = adsListData.find { it.uApiPosition == 204 }
        // The combined card, if built, comes first, followed by one single-ad model per ad of
        // position 120. For example, ads at 202, 203 and 204 plus two ads at 120 yield three
        // entries.
        val tempList = mutableListOf<AdsListModel>()
        // The first ads of positions 202, 203 and 204 form one combined card only when all three have ads.
        val discount_232Size = discountCoupon_232Model?.adsList?.size ?: 0
        if (
            discount_232Size > 0 &&
            (bestValueActvity_232Model?.adsList?.size ?: 0) > 0 &&
            (singleBrandActvity_232Model?.adsList?.size ?: 0) > 0
        ) {
            val list = mutableListOf<Ads>()
            discountCoupon_232Model?.adsList?.get(0)?.let {
                list.add(it)
            }
            bestValueActvity_232Model?.adsList?.get(0)?.let {
                list.add(it)
            }
            singleBrandActvity_232Model?.adsList?.get(0)?.let {
                list.add(it)
            }
            // The combined model copies adsPosition and uApiPosition from the 202 model, so
            // observers see it as position 202.
            tempList.add(AdsListModel(list.toList(), discountCoupon_232Model?.adsPosition ?: "", discountCoupon_232Model?.uApiPosition ?: 0))
        }
        refactor232Model?.adsList?.let { list ->
            list.forEach {
                tempList.add(AdsListModel(listOf(it), refactor232Model.adsPosition, refactor232Model.uApiPosition))
            }
        }
        // An empty list is still posted when neither source has ads, which replaces any earlier
        // items.
        bottomRecyclerAdsModel.value = tempList

        // These holders are assigned with value, so this must run on the main thread. A missing
        // position sets its holder to null.
        homeTopAds.value = adsListData.firstOrNull { it.uApiPosition == 201 }

        val topModel = adsListData.find { it.uApiPosition == 206 }
        mineTopAds.value = topModel

        val slideBanner = adsListData.find { it.uApiPosition == 205 }
        slideBannerLiveData.value = slideBanner
        loginPageAds.value = adsListData.find { it.uApiPosition == 314 }

        // Only the first ad of position 314 is cached, and only when its content is not blank.
        val loginAds = adsListData?.find { it.uApiPosition == 314 }?.adsList?.firstOrNull()
        if (loginAds != null && loginAds.content.isNotBlank()) {
            LoginPageAdsCache.updateAds(
                loginAds.content,
                loginAds.actionLink,
                loginAds.wxLinkId,
                loginAds.adId.toString(),
                loginAds.name
            )
        } else {
            // Otherwise the cache is reset with nulls, so an earlier login ad is replaced.
            LoginPageAdsCache.updateAds(null, null, null)
        }
    }
}
