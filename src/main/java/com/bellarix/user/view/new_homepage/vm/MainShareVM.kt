/*
 * Shared view model for the home screen. It holds the selected start point and its city id, the
 * current order source, the ad slots, and the agreement, config, coupon and unfinished-order
 * results. Most public methods hand a private MutableLiveData to MainRepository, which fills it,
 * and observers read it through the matching getter. The city-dependent requests (adsList,
 * popAdsList, getIndexSelfTabConfig, cityAdjustDiscount, disCountLabelText) read the start point
 * or its city id when called, so updateStartPoi decides which city they ask about. Popup hit flags
 * are merged by updateHitThirdDialog, reported to one registered listener, and reset by
 * cleanHitThirdDialog.
 */
package com.bellarix.user.view.new_homepage.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.amap.api.location.AMapLocation
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.config.cityIdCacheRequestHomeAdEnable
import com.sydavex.base.config.getPrivacyUpgradeTimestamp
import com.sydavex.base.constant.enums.OpenCityStatus
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper
import com.sydavex.util.XlNewKv
import com.sydavex.util.parseIntOrZero
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.lib_common_base.model.AgreementModel
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.lib_common_base.model.DefaultBusinessTab
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel
import com.bellarix.lib_common_base.model.DisCountLabelWithID
import com.bellarix.lib_common_base.model.GeneralConfigModel
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel
import com.bellarix.lib_common_base.model.RechargeMaxCouponModelVo
import com.bellarix.lib_common_base.model.WxPlatformUserInfo
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.MainRepository

class MainShareVM : BaseVm() {

    /**
     * Cleared to false by cleanHitThirdDialog; no code in this class sets it to true.
     */
    var isHitAllDialog:Boolean = false
    /**
     * Built with BaseVm's coroutine and loading members, which the repository receives for the
     * requests it runs.
     */
    private val repository = MainRepository(coroutine, loading)
    var loginState = MutableLiveData<Boolean>() // 登录状态
    var onUserGrantedLocationPermission = MutableLiveData<Boolean>()
    val currentOrderFrom = MutableLiveData(OrderFrom.GeneralOrder)
    val openCityStatus = MutableLiveData(OpenCityStatus.GENERAL_AND_RIDE_SHARE)
    var hideMainTab = MutableLiveData<Boolean>()
    var refreshWebTab = MutableLiveData<Boolean>()
    var applyGrayTheme = MutableLiveData<Boolean>()
    /**
     * Evaluated once when the view model is created, so it does not change if the day rolls over
     * while the instance lives.
     */
    var isFirstLoggedDy = TimeUtils.isToday(XlNewKv.getLongCommon("last_dynamic_login_day"))
    var inboxUnreadNum = MutableLiveData(0)
    var imUnReadNum = MutableLiveData(0)
    var jumpMsgCenter = MutableLiveData<Boolean>()

    private val _homePopAdsListModel = MutableLiveData<AdsListModel>()
    /**
     * These getters return the MutableLiveData holder itself, so callers can also write to these
     * ad slots.
     */
    val homePopAdsListModel get() = _homePopAdsListModel

    private val _floatingBallAdsListModel = MutableLiveData<AdsListModel>()
    val floatingBallAdsList get() = _floatingBallAdsListModel

    private val _slideBannerAdsLiveData = MutableLiveData<AdsListModel>()
    val slideBannerAdsLiveData: LiveData<AdsListModel> get() = _slideBannerAdsLiveData

    private val _bottomRecyclerAdsModel = MutableLiveData<List<AdsListModel>>()
    val bottomRecyclerAdsModel get() = _bottomRecyclerAdsModel

    private val _mapCardImgAdsList = MutableLiveData<AdsListModel>()
    val mapCardImgAdsList get() = _mapCardImgAdsList

    private val _homeTopAds = MutableLiveData<AdsListModel>()
    val homeTopAds get() = _homeTopAds

    private val _mineTopAds = MutableLiveData<AdsListModel>()
    val mineTopAds get() = _mineTopAds

    private val _loginPageAds = MutableLiveData<AdsListModel>()
    val loginPageAds get() = _loginPageAds

    private val _userAgreementSave = MutableLiveData<List<AgreementModel>>()
    val userAgreementSave: LiveData<List<AgreementModel>> get() = _userAgreementSave

    private val _userAgreementSignQuery = MutableLiveData<AgreementListModel>()
    val userAgreementSignQuery: LiveData<AgreementListModel> get() = _userAgreementSignQuery

    private val _addressAboveAdsModel = MutableLiveData<AdsListModel>()
    val addressAboveAdsModel get() = _addressAboveAdsModel

    private val _openCityList = MutableLiveData<DataWrapper>()
    val openCityList get() = _openCityList
    /**
     * The result arrives asynchronously in openCityList; this method returns nothing.
     */
    fun cityOpenList() {
        repository.cityOpenList(_openCityList)
    }

    private val _startPoi = MutableLiveData<Stop?>()
    private val _startPoiCityId = MutableLiveData<String?>()
    val startPoi
        get() = _startPoi
    val startPoiCityId
        get() = _startPoiCityId

    private var lastPoiCityId: String? = null
    fun getLastPoiCityId(): String? {
        return lastPoiCityId
    }

    fun setLastPoiCityId(cityId: String?) {
        this.lastPoiCityId = cityId
    }

    /**
     * Keeps LocalCommonRepository's selected city in step with the start point before publishing
     * the point itself.
     */
    fun updateStartPoi(poi: Stop?) {
        if (poi != null) {
            // Matches the open city whose integer cityId equals poi.cityId after parseIntOrZero;
            // with no match the earlier saved selection is left as it was.
            val model = LocalCommonRepository.getCityOpenList().find {
                it.cityId == poi.cityId?.parseIntOrZero()
            }
            model?.let {
                LocalCommonRepository.saveSelectedCity(it)
            }
        } else {
            LocalCommonRepository.clearSelectedCity()
        }

        _startPoi.value = poi
        // Captures the previous city id before it may be replaced, so after the call lastPoiCityId
        // holds the city the user just left.
        lastPoiCityId = _startPoiCityId.value

        // Emits only on a real city change. For example, moving between two points both in city
        // "1" updates startPoi and sets lastPoiCityId to "1", but startPoiCityId observers are not
        // triggered.
        if (!StringUtils.equals(poi?.cityId, _startPoiCityId.value)) {
            _startPoiCityId.value = poi?.cityId
        }
    }

    fun userAgreementSave(list: List<AgreementModel>?, callback: ((Boolean?, String?) -> Unit)? = null) {
        repository.userAgreementSave(list, _userAgreementSave, callback)
    }

    fun userAgreementSignQuery(cityId: String?, showLoading: Boolean = false, callback: (AgreementListModel?, String?) -> Unit) {
        repository.userAgreementSignQuery(cityId, _userAgreementSignQuery, showLoading, callback)
    }

    private val _aMapLocation = MutableLiveData<AMapLocation>()
    /**
     * A null location is ignored, so aMapLocation keeps the last known fix.
     */
    fun updateLocatedCity(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            _aMapLocation.value = amapLocation
        }
    }

    val aMapLocation get() = _aMapLocation
    /**
     * Only one listener is held; registering again replaces the previous one.
     */
    private var hitThirdDialogListener: ((Boolean?, Boolean?, Boolean?) -> Unit)? = null
    fun regHitThirdDialogListener(
        listener: (Boolean?, Boolean?, Boolean?) -> Unit
    ) {
        hitThirdDialogListener = listener
    }
    /**
     * If currentOrderFrom is null, the elvis return exits while the arguments are being evaluated,
     * so no request is made. The integers are passed to the repository as they are.
     */
    fun adsList() {
        repository.adsList(
            _slideBannerAdsLiveData,
            _floatingBallAdsListModel,
            _addressAboveAdsModel,
            _bottomRecyclerAdsModel,
            _mapCardImgAdsList,
            _homeTopAds,
            _mineTopAds,
            _loginPageAds,
            _startPoiCityId.value,
            currentOrderFrom.value ?: return,
            80,
            120,
            130,
            160,
            200,
            201,
            202,
            203,
            204,
            205,
            206,
            314
        )
    }
    /**
     * A null orderFrom likewise returns before the repository is called. Only three ad slots are
     * refreshed here, unlike adsList.
     */
    fun adsBusinessList(orderFrom:OrderFrom?) {
        repository.adsBusinessList(
            _addressAboveAdsModel,
            _mapCardImgAdsList,
            _homeTopAds,
            _startPoiCityId.value,
            orderFrom ?: return,
            130,
            200,
            201,
        )
    }

    /**
     * When currentOrderFrom is null, the safe call yields null and toString gives the text "null",
     * not null.
     */
    fun getCurrFromTabType():String{
       return currentOrderFrom.value?.type.toString()
    }
    /**
     * Returns null when no tab model has loaded yet or when no tab's businessCode equals the
     * current order source type.
     */
    fun getCurrFromTab():DefaultBusinessTab?{
        val model=defaultBusinessTabModel.value
        val tabList= model?.tabList ?: return null
        return tabList.find { it.businessCode == currentOrderFrom.value?.type }
    }

    private val _defaultBusinessTabModel= MutableLiveData<DefaultBusinessTabModel>()
    val defaultBusinessTabModel: LiveData<DefaultBusinessTabModel>
        get() = _defaultBusinessTabModel

    /**
     * Three-state flags: null means not reported since the last cleanHitThirdDialog, while true
     * and false are the merged reports.
     */
    var hitNewUserPop: Boolean? = null
    var hitAdsPop: Boolean? = null
    var hitDynamicPop: Boolean? = null

    //adsBusinessList 需要的数据
    fun setBusinessCacheList(
        addressAboveAdsModel: AdsListModel?,
        mapCardImgAdsList: AdsListModel?,
        homeTopAds: AdsListModel?
    ) {
        _addressAboveAdsModel.value = addressAboveAdsModel
        _mapCardImgAdsList.value = mapCardImgAdsList
        _homeTopAds.value = homeTopAds
    }

    /**
     * When cityIdCacheRequestHomeAdEnable() is true and the start city id is null or blank, the
     * located city's id is used instead. Otherwise the start city id is passed even if it is null.
     * Both ids are logged either way.
     */
    fun popAdsList() {
        if (cityIdCacheRequestHomeAdEnable()) {
            if (_startPoiCityId.value.isNullOrBlank()) {
                popAdsList(LocalCommonRepository.getLocatedCity()?.cityId)
            } else {
                popAdsList(_startPoiCityId.value)
            }
        } else {
            popAdsList(_startPoiCityId.value)
        }
        XLSensors.logger().createOffline()
            .d("MainViewModel", "popAdsList _startPoiCityId = ${_startPoiCityId.value} ， locatedCityId = ${LocalCommonRepository.getLocatedCity()?.cityId}")
    }

    private fun popAdsList(cityId: String?) {
        repository.popAdsList(_homePopAdsListModel, cityId, 10)
    }
    private val _rechargeMaxCoupon = MutableLiveData<RechargeMaxCouponModelVo>()
    val rechargeMaxCoupon: LiveData<RechargeMaxCouponModelVo> get() = _rechargeMaxCoupon
    fun rechargeQueryMaxCoupon() {
        repository.rechargeQueryMaxCoupon(_rechargeMaxCoupon)
    }

    private val _wxUserInfo = MutableLiveData<WxPlatformUserInfo>()
    val wxUserInfo get() = _wxUserInfo
    fun getWxPlatformUserinfo() {
        repository.getWxPlatformUserinfo(_wxUserInfo)
    }

    private val _checkHasUnFinishOrderModel = MutableLiveData<CheckHasUnFinishOrderModel>()
    val checkHasUnFinishOrderModel get() = _checkHasUnFinishOrderModel
    fun checkHasUnFinishOrder() {
        repository.checkHasUnFinishOrder(_checkHasUnFinishOrderModel)
    }

    private val _mainTabConfigModel = MutableLiveData<MainIndexTabConfigModel>()
    val mainTabConfigModel: MutableLiveData<MainIndexTabConfigModel>
        get() = _mainTabConfigModel
    fun getIndexSelfTabConfig() {
        // Sends "0" when no start city id is known yet.
        repository.getIndexSelfTabConfig(_startPoiCityId.value ?: "0", _mainTabConfigModel)
    }

    fun hasPrivacyPolicyUpgraded(): Boolean {
        // True when the stored privacy-policy timestamp is older than the configured upgrade
        // timestamp.
        return XlNewKv.getLongCommon("xl.flag_of_privacy_policy.timestamp") < getPrivacyUpgradeTimestamp()
    }

    private val _cityAdjustDiscount = MutableLiveData<CityAdjustDiscountWithID>()
    val cityAdjustDiscount: LiveData<CityAdjustDiscountWithID>
        get() = _cityAdjustDiscount

    /**
     * Makes no request when there is no start point or no current order source. The coordinates
     * are sent as a "lat,lon" string from the GCJ pair, e.g. latitude 31.2 and longitude 121.4
     * become "31.2,121.4".
     */
    fun cityAdjustDiscount() {
        _startPoi.value?.let {
            repository.cityAdjustDiscount(
                it.cityId,
                it.latLonGcj.latitude.toString() + "," + it.latLonGcj.longitude,
                _cityAdjustDiscount,
                currentOrderFrom.value ?: return
            )
        }
    }


    fun setCityAdjustDiscount(cityAdjustDiscountWithID: CityAdjustDiscountWithID?){
        _cityAdjustDiscount.value= cityAdjustDiscountWithID
    }

    fun setDisCountLabelModel(disCountLabelWithIDModel: DisCountLabelWithID?){
        _disCountLabelText.value=disCountLabelWithIDModel
    }

    private val _disCountLabelText = MutableLiveData<DisCountLabelWithID>()
    val disCountLabelText: LiveData<DisCountLabelWithID> get() = _disCountLabelText

    /**
     * A call with all three arguments null returns early, and the listener is not notified.
     */
    fun updateHitThirdDialog(
        hitNewUserPop:Boolean? = null,
        hitAdsPop:Boolean? = null,
        hitDynamicPop:Boolean? =null
    ) {
        if(hitNewUserPop == null && hitAdsPop == null && hitDynamicPop == null){
            return
        }

        // Each non-null argument is ORed into the stored flag, so a flag stays true until it is
        // cleaned. For example, a stored true with argument false stays true, while a stored null
        // with argument false becomes false.
        hitNewUserPop?.let {
            this.hitNewUserPop = it || this.hitNewUserPop == true
        }
        hitAdsPop?.let {
            this.hitAdsPop = it || this.hitAdsPop == true
        }
        hitDynamicPop?.let {
            this.hitDynamicPop = it || this.hitDynamicPop == true
        }

        // The listener always gets all three merged values, not just the ones passed in.
        hitThirdDialogListener?.invoke(
            this.hitNewUserPop,
            this.hitAdsPop,
            this.hitDynamicPop
        )
    }

    /**
     * Overwrites all three flags with the arguments, which default to null, instead of merging
     * them as updateHitThirdDialog does.
     */
    fun cleanHitThirdDialog(
        hitNewUserPop:Boolean? = null,
        hitAdsPop:Boolean? = null,
        hitDynamicPop:Boolean? =null
    ) {
        this.hitNewUserPop = hitNewUserPop
        this.hitAdsPop = hitAdsPop
        this.hitDynamicPop = hitDynamicPop
        isHitAllDialog = false
    }

    /**
     * Skipped when the start point's cityId is null or empty, or when no order source is set; the
     * early return guards the !! on the next line.
     */
    fun disCountLabelText() {
        val cityId = _startPoi.value?.cityId

        if (cityId?.isNotEmpty() == true) {
            currentOrderFrom.value ?: return
            repository.disCountLabelText(cityId, _disCountLabelText, currentOrderFrom.value!!)
        }

    }

    /**
     * No LiveData is passed, so nothing in this view model receives the result.
     */
    fun getUserBrief(){
        repository.getUserBrief()
    }

    /**
     * Fills defaultBusinessTabModel, which getCurrFromTab searches.
     */
    fun defaultBusinessTabShow(cityId: String){
        repository.defaultBusinessTabShow(cityId,_defaultBusinessTabModel)
    }
    fun agreeAuthPolicy(){
        repository.agreeRecordAuthPolicy()
    }

    private val _generalConfigModel= MutableLiveData<GeneralConfigModel>()
    val generalConfigModel: LiveData<GeneralConfigModel> get() = _generalConfigModel
    fun generalConfig(){
        repository.generalConfig(_generalConfigModel)
    }
}
