/*
 * Issues the backend requests behind the main screens. Each method builds a parameter map, wraps
 * it with toBody under an endpoint name, and calls a MainService or XLHttpService fetch inside
 * launch2; pushCid is the one exception and uses launch. Nothing is returned to the caller:
 * handler objects built around the caller's MutableLiveData, and sometimes a callback, receive the
 * outcome. Shared state is the inherited flags map, which several methods use as a per-endpoint
 * in-flight guard that a completion block clears, and querySecurityPageJob, which
 * cancelQuerySecurityPageJob reads. Many methods return before any request when the city id is
 * missing or "0", or when the user is not logged in.
 */
package com.bellarix.user.view

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.hdid.Hdid
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.sydavex.util.EnvUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.ActivityMenuRewardListModel
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.lib_common_base.model.AgreementModel
import com.bellarix.lib_common_base.model.BestCoupon
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.CityAdjustDiscountWithID
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel
import com.bellarix.lib_common_base.model.DisCountLabelWithID
import com.bellarix.lib_common_base.model.GeneralConfigModel
import com.bellarix.lib_common_base.model.InboxNewMsgModel
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel
import com.bellarix.lib_common_base.model.MineEntryInfoModel
import com.bellarix.lib_common_base.model.OpenSeniorModel
import com.bellarix.lib_common_base.model.PushTaskModel
import com.bellarix.lib_common_base.model.RechargeMaxCouponModelVo
import com.bellarix.lib_common_base.model.TakeTaskModel
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.lib_common_base.model.UserEpInfoModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.model.WxPlatformUserInfo
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.llandroidutilcode.util.NetworkUtils
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.user.view.homemerge.task.ToastTaskManager
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Both constructor arguments go straight to BaseRepository, and no code in this class uses them
 * directly.
 */
class MainRepository(coroutine: CoroutineScope,loading: MutableLiveData<Boolean>):BaseRepository(coroutine, loading){

    /**
     * The positive values are slot numbers of the kind adsList, adsBusinessList and popAdsList
     * take through their vararg position parameter. The four negative values name non-banner
     * areas, as their own comments describe.
     */
    companion object{
        const val U_API_POSITION_10 = 10 //未登录之前
        const val U_API_POSITION_20 = 20 //未登录之前
        const val U_API_POSITION_30 = 30  //登录之后
        const val U_API_POSITION_40 = 40 //未登录之前
        const val U_API_POSITION_50 = 50 //未登录之前
        const val U_API_POSITION_60 = 60 //未登录之前
        const val U_API_POSITION_70 = 70 //未登录之前
        const val U_API_POSITION_80 = 80 //未登录之前
        const val U_API_POSITION_90 = 90 //未登录之前
        const val U_API_POSITION_100 = 100 //未登录之前
        const val U_API_POSITION_110 = 110
        const val U_API_POSITION_120 = 120
        const val U_API_POSITION_130 = 130 //订单轮播
        const val U_API_POSITION_140 = 140 //小橙子视频
        const val U_API_POSITION_160 = 160 //首页弹窗广告
        const val U_API_POSITION_200 = 200 //首页浮层
        const val U_API_POSITION_201 = 201 //首页选择地址页面广告（中间Banner）
        const val U_API_POSITION_202 = 202 //首页顶部广告位
        const val U_API_POSITION_203 = 203 //首页顶部拼车广告位
        const val U_API_POSITION_204 = 204 //“我的” 页面头部广告
        const val U_API_POSITION_205 = 205
        const val U_API_POSITION_206 = 206 // 地图上方banner
        const val U_API_POSITION_207 = 207 // 首页顶部广告位（页面刷新不更新）
        const val U_API_POSITION_314 = 314 // 启动页广告位
        const val U_API_POSITION_FOOTER = -4 // 底部导航动态区域
        const val U_API_POSITION_WX = -3 // 微信用户资料
        const val U_API_POSITION_QA = -1 // 首页问号小黑
        const val U_API_POSITION_QA_SPACE = -2 // 首页问号小黑的活动区域
    }

    private val INBOX_NEW = "INBOX_NEW"

    /**
     * 上报推送 cid
     * **/
    fun pushCid( cid:String,isClose:Boolean) {
        // The lambda passes isClose before cid, the reverse of this method's parameter order.
        // Because this call uses launch rather than launch2, no success or failure handler is
        // attached.
        launch ({ requestPushCid(isClose, cid, this@MainRepository) })
    }

    /**
     * 校验用户是否有未完成的订单
     **/
    fun checkHasUnFinishOrder(_checkHasUnFinishOrderModel: MutableLiveData<CheckHasUnFinishOrderModel>) {
        // Success and failure handlers are both built around the same LiveData, so the observer
        // sees either outcome through one object. No loading indicator is requested.
        launch2(
            {
            // All three order types go in one request, so a single call answers whether any
            // general, EP or ride-share order is unfinished.
            val orderTypeList =
                mutableListOf(OrderFrom.GeneralOrder.type, OrderFrom.EPOrder.type, OrderFrom.RideShareOrder.type)
            val params = mutableMapOf<String, Any>(
                "token" to XLAccountManager.getInstance().optToken(),
                "orderTypeList" to orderTypeList
            )
                val toBody = toBody("user.index.checkHasUnFinishOrder", params)
                getService<MainService>().fetchCheckHasUnFinishOrder(toBody)
            },
            CheckHasUnFinishOrderSuccess(_checkHasUnFinishOrderModel),
            CheckHasUnFinishOrderFailure(_checkHasUnFinishOrderModel),
            showLoading = false
        )
    }

    /**
     * A smaller variant of adsList that feeds only three LiveData. The handler's invoke is passed
     * as a bound method reference, no failure handler is given, and errors are shown only in
     * non-release builds.
     */
    fun adsBusinessList(
        addressAboveAdsModel: MutableLiveData<AdsListModel>,
        mapCardImgAdsList: MutableLiveData<AdsListModel>,
        homeTopAds: MutableLiveData<AdsListModel>,
        startPoiCityId: String?,
        orderFrom: OrderFrom,
        vararg position: Int
    ) {
        // A null start city becomes "0", so the fetch still runs. Methods such as getUserEpInfo
        // reject "0" instead.
        val cityId = startPoiCityId ?: "0"
        launch2(
            { AdsBusinessListFetch(position, cityId, orderFrom, this@MainRepository)() },
            AdsBusinessListHandler(
                cityId,
                orderFrom,
                mapCardImgAdsList,
                addressAboveAdsModel,
                homeTopAds
            )::invoke,
            showLoading = false,
            isShowError = !EnvUtil.isRelease()
        )
    }


    /**
     * AdsListFetch is created with the positions, cityId and orderFrom and invoked inside the
     * coroutine. AdsListHandler gets the same cityId and orderFrom plus all eight LiveData, so
     * what each LiveData receives is decided there.
     */
    fun adsList(
        slideBannerLiveData: MutableLiveData<AdsListModel>,
        floatingBallAdsListModel: MutableLiveData<AdsListModel>,
        addressAboveAdsModel: MutableLiveData<AdsListModel>,
        bottomRecyclerAdsModel: MutableLiveData<List<AdsListModel>>,
        mapCardImgAdsList: MutableLiveData<AdsListModel>,
        homeTopAds: MutableLiveData<AdsListModel>,
        mineTopAds: MutableLiveData<AdsListModel>,
        loginPageAds: MutableLiveData<AdsListModel>,
        _startPoiCityId: String?,
        orderFrom: OrderFrom,
        vararg position: Int
    ) {
        // Uses the same null-to-"0" default as adsBusinessList; for example, a null
        // _startPoiCityId requests ads for city "0".
        val cityId = _startPoiCityId ?: "0"
        launch2(
            { AdsListFetch(position, cityId, orderFrom, this@MainRepository)() },
            AdsListHandler(
                cityId,
                orderFrom,
                floatingBallAdsListModel,
                mapCardImgAdsList,
                addressAboveAdsModel,
                bottomRecyclerAdsModel,
                homeTopAds,
                mineTopAds,
                slideBannerLiveData,
                loginPageAds
            )::invoke,
            showLoading = false,
            isShowError = !EnvUtil.isRelease()
        )
    }


    /***
     * 获取首页弹窗曝光
     */
    fun popAdsList(
        _homePopAdsListModel: MutableLiveData<AdsListModel>, _startPoiCityId: String?, vararg position: Int
    ) {
        // Unlike adsList, a null or empty city skips the request entirely and leaves
        // _homePopAdsListModel unchanged.
        if (StringUtils.isEmpty(_startPoiCityId)) return
        launch2(
            { requestAdsList(position, _startPoiCityId, this@MainRepository) },
            PopAdsListPoster(_homePopAdsListModel),
            PopAdsListErrorHandler(_homePopAdsListModel),
            showLoading = false,
            isShowError = !EnvUtil.isRelease()
        )
    }

    /***
     * 查询开城城市列表
     */
    fun cityOpenList(
        openCityList: MutableLiveData<DataWrapper>
    ) {
        // Acts as an in-flight guard. Until a previous city list request reaches its completion
        // block, the flag stays true and this call returns without sending anything. The
        // completion block passed to launch2 replaces the flag with false.
        if (flags["city.open.list.all.v3"]?.get() == true) return
        flags["city.open.list.all.v3"] = AtomicBoolean(true)
        launch2(
            {
                // Sends the locally cached city list version for each business, taking only the
                // first matching entry. For example, if no GeneralOrder entry is cached, 0L is
                // sent as that business's version.
                val expressVersion = LocalCommonRepository.getCityListVersion().firstOrNull {
                    it.orderFrom == OrderFrom.GeneralOrder.type
                }?.cityVersion ?: 0L
                val rideshareVersion = LocalCommonRepository.getCityListVersion().firstOrNull {
                    it.orderFrom == OrderFrom.RideShareOrder.type
                }?.cityVersion ?: 0L
                // Holds one entry per business line, express (GeneralOrder) first and then
                // ride-share, each pairing its cached version with its order type.
                val info: List<MutableMap<String, Any>> = listOf(
                    mutableMapOf("cityVersion" to expressVersion, "orderFrom" to OrderFrom.GeneralOrder.type),
                    mutableMapOf("cityVersion" to rideshareVersion, "orderFrom" to OrderFrom.RideShareOrder.type)
                )
                val params =
                    mutableMapOf<String, Any>(
                        "businessCityInfoList" to info
                    )
                val toBody = toBody(url = "city.open.list.all.v3", params, false)
                getService<MainService>().fetchCityItem(toBody)
            },
            CityOpenListSuccess(openCityList),
            CityOpenListFailure(openCityList),
            {
                // Clearing the guard here is the only thing that lets a later cityOpenList call
                // send a request again.
                flags["city.open.list.all.v3"] = AtomicBoolean(false)
            },
            false
        )
    }

    /***
     * 保存用户协议
     */
    fun userAgreementSave(
        agreementList: List<AgreementModel>?,
        userOrderTagSave: MutableLiveData<List<AgreementModel>>,
        callback: ((isSuccess: Boolean, errorMsg: String?) -> Unit)?
    ) {
        // Fails fast with callback(false, null) in both cases: a logged-out user, or a null or
        // empty list, never reaches the server, and userOrderTagSave is not touched.
        if (!XLAccountManager.getInstance().isLoggedIn || agreementList.isNullOrEmpty()) {
            callback?.invoke(false, null)
            return
        }
        // The success handler receives the same agreementList that was sent, together with the
        // LiveData and the callback.
        launch2(
            { UserAgreementSaveRequest(agreementList, this@MainRepository).request() },
            UserAgreementSaveSuccess(userOrderTagSave, agreementList, callback),
            UserAgreementSaveError(userOrderTagSave, callback),
            showLoading = false
        )
    }


    /**
     * 查询协议签署状态
     */
    fun userAgreementSignQuery(
        cityId: String?,
        data: MutableLiveData<AgreementListModel>,
        showLoading: Boolean,
        callback: (AgreementListModel?, String?) -> Unit
    ) {
        // The city is checked before login, so a logged-out user with no city gets the location
        // message rather than the not-logged-in one. In both early returns, data is left unchanged
        // and the callback receives null plus a message.
        if (cityId.isNullOrEmpty()) {
            callback.invoke(null, "定位失败，请检查定位权限是否开启")
            return
        }
        if (!XLAccountManager.getInstance().isLoggedIn) {
            callback.invoke(null, "未登录")
            return
        }
        // The caller's showLoading flag is passed through here, whereas most methods in this class
        // hardcode false.
        launch2(
            {
                val params =
                    mutableMapOf<String, Any?>(
                        "cityId" to cityId
                    )
                val toBody = toBody(url = "user.agreement.sign.query.v2", params)
                getService<MainService>().fetchAgreementList(toBody)
            },
            UserAgreementSignQuerySuccess(data, callback),
            UserAgreementSignQueryError(data, callback),
            showLoading = showLoading
        )

    }

    /**
     * Holds only the most recent security page job. Each querySecurityPage call overwrites it, so
     * cancelQuerySecurityPageJob can cancel only the latest request.
     */
    private var querySecurityPageJob: Job? = null

    /**
     * 获取安全中心页面
     */
    fun querySecurityPage(
        travelStatus: Int,
        liveData: MutableLiveData<SecurityPageModel>,
        orderFrom: OrderFrom
    ) {
        // launch2 returns a Job here, and storing it is what makes this request cancellable.
        querySecurityPageJob = launch2(
            {
                val params = mutableMapOf<String, Any>(
                    "travelStatus" to travelStatus,
                    "orderFrom" to orderFrom.type
                )
                // Uses path plus an explicit version "1.1", where most calls in this class use the
                // url argument.
                val toBody = toBody(path = "safety.home.page", params, false, version = "1.1")
                getService<MainService>().fetchSecurityPage(toBody)
            },
            SecurityPagePoster(liveData),
            SecurityPageErrorHandler(liveData),
            showLoading = false
        )
    }

    fun cancelQuerySecurityPageJob() {
        // Cancels only while the job is still active. When no job exists yet, or the last one has
        // finished, nothing happens.
        if (querySecurityPageJob?.isActive == true) {
            querySecurityPageJob?.cancel()
        }
    }

    /**
     * 获得轮训的textView
     */
    fun querySecurityText(
        travelStatus: Int, liveData: MutableLiveData<List<SecurityCenterTextModel>>,
        specialLocationList: Int, orderFrom: OrderFrom,
    ) {
        // specialLocationList only switches a fixed flag on. With 1, the body gets
        // specialLocationList = [1]. With any other value, such as 0, the key is left out and only
        // travelStatus and orderFrom are sent.
        val params = if (specialLocationList == 1) {
            mutableMapOf(
                "travelStatus" to travelStatus,
                "specialLocationList" to intArrayOf(1),
                "orderFrom" to orderFrom.type
            )
        } else {
            mutableMapOf<String, Serializable>(
                "travelStatus" to travelStatus,
                "orderFrom" to orderFrom.type
            )
        }
        // The parameter map is built before launching and captured by the request block. Only a
        // success handler is passed.
        launch2(
            {
                val toBody = toBody(path = "safety.carousel.remind", params, false, version = "1.1")
                getService<MainService>().fetchSecurityCenterTexts(toBody)
            },
            SecurityTextPoster(liveData),
            showLoading = false
        )
    }

    /***
     * 查询新用户优惠券
     */
    fun couponDetailNewUser(
        _couponModel: MutableLiveData<List<CouponModel>>
    ) {
        // Sends an empty parameter map. The positional null sits where cityOpenList passes its
        // completion block, and the trailing !EnvUtil.isRelease() mirrors the isShowError value
        // the ad calls name explicitly.
        launch2(
            {
                val params =
                    mutableMapOf<String, Any>(
                    )
                val toBody = toBody(url = "coupon.detail.new.user", params, false)
                getService<MainService>().fetchCouponList(toBody)
            },
            CouponDetailNewUserSuccess(_couponModel),
            CouponDetailNewUserFailure(_couponModel),
            null,
            false,
            !EnvUtil.isRelease()
        )
    }

    /***
     * 查询最新的inboxId消息
     */
    fun getInboxNew(
        maxInboxId: Int = 0,
        inboxNew: MutableLiveData<InboxNewMsgModel>
    ) {
        // maxInboxId defaults to 0 but comes before inboxNew, so a caller who wants the default
        // must pass inboxNew by name.
        launch2(
            { InboxNewRequest(maxInboxId, this@MainRepository)() },
            InboxNewSuccess(inboxNew),
            InboxNewFailure(inboxNew),
            showLoading = false
        )
    }

    /***
     * 获取个推任务
     */
    fun getPushTask(
        pushTask: MutableLiveData<List<PushTaskModel>>
    ) {
        // Has the same empty-map request shape as couponDetailNewUser, with null for the
        // completion block and the error display argument left at launch2's default.
        launch2(
            {
                val params =
                    mutableMapOf<String, Any>(
                    )
                val toBody = toBody(url = "push.user.unread.task", params, false)
                getService<MainService>().fetchPushTasks(toBody)
            },
            PushTaskSuccess(pushTask),
            PushTaskFailure(pushTask),
            null,
            false
        )
    }

    fun updateTaskStatus(taskId: String) {
        // A fire-and-forget status update: no success or failure handler is given, so the caller
        // learns nothing of the outcome.
        launch2({ UpdateTaskStatusRequest(taskId, this@MainRepository).request() }, showLoading = false)
    }


    /**
     * 检测是否开通长辈模式
     */
    fun seniorModeCheck(cityId: String?, seniorModel: MutableLiveData<OpenSeniorModel>) {
        // Uses the same in-flight guard as cityOpenList under its own key, so the senior mode
        // check and the city list request never block each other. A null cityId is sent as the
        // string "0", and no failure handler is passed.
        if (flags["city.open.seniorMode.check"]?.get() == true) return
        flags["city.open.seniorMode.check"] = AtomicBoolean(true)
        launch2(
            {
                val params =
                    mutableMapOf<String, Any>(
                        "cityId" to (cityId ?: "0")
                    )
                val toBody = toBody(url = "city.open.seniorMode.check", params)
                getService<MainService>().fetchOpenSenior(toBody)
            },
            SeniorModeCheckSuccess(seniorModel),
            complete = { flags["city.open.seniorMode.check"] = AtomicBoolean(false) },
            showLoading = false
        )
    }

    /***
     * 获取优惠券通用接口
     */
    fun getBestCoupon(
        cityId: String?,
        couponModel: MutableLiveData<BestCoupon?>
    ) {
        // Guarded like cityOpenList. A null cityId is sent here as the integer 0, whereas
        // seniorModeCheck sends the string "0". BestCouponFailure is created with no reference to
        // couponModel.
        if (flags["coupon.user.best.coupon"]?.get() == true) return
        flags["coupon.user.best.coupon"] = AtomicBoolean(true)
        launch2(
            {
                val params =
                    mutableMapOf<String, Any>(
                        "cityId" to (cityId ?: 0)
                    )
                val toBody = toBody(url = "coupon.user.best.coupon", params)
                getService<MainService>().fetchBestCoupon(toBody)
            },
            BestCouponSuccess(couponModel),
            BestCouponFailure(),
            {
                flags["coupon.user.best.coupon"] = AtomicBoolean(false)
            },
            false
        )
    }

    fun getWxPlatformUserinfo(wxUserInfo: MutableLiveData<WxPlatformUserInfo>) {
        // Sends an empty parameter map and passes only a success poster, so no failure handler
        // holds wxUserInfo.
        launch2({
            val params =
                mutableMapOf<String, Any>()
            val toBody = toBody(url = "user.info.wx.platform.userinfo", params)
            getService<MainService>().fetchWxPlatformUserInfo(toBody)
        }, WxUserInfoPoster(wxUserInfo), showLoading = false)
    }

    /***
     * 启动页广告
     */
    fun splashAds(
        splashAdsListModel: MutableLiveData<AdsListModel>, locaPoiCityId: String?
    ) {
        // A null or empty city id ends the call before any request, so splash ads are never
        // fetched without a located city.
        if (StringUtils.isEmpty(locaPoiCityId)) return
        launch2(
            { SplashAdsRequest(locaPoiCityId, this@MainRepository).request() },
            SplashAdsResult(splashAdsListModel),
            showLoading = false,
            isShowError = !EnvUtil.isRelease()
        )
    }

    /**
     * 根据短链获取原始链接
     */
    fun getOriginLinkByShortUrl(shortUrl: String, originLink: MutableLiveData<String>) {
        // Only a success handler is passed, so originLink receives nothing when the lookup fails.
        launch2(
            { OriginLinkByShortUrlRequest(shortUrl, this@MainRepository)() },
            OriginLinkByShortUrlSuccess(originLink),
            showLoading = false
        )
    }

    /**
     * 根据城市id获取用户EP的信息
     */
    fun getUserEpInfo(
        cityId: String,
        userEpInfoModel: MutableLiveData<UserEpInfoModel>,
        showLoading: Boolean = false
    ) {
        // Rejects both "" and "0". Since "0" is the value adsList and adsBusinessList substitute
        // for a missing city, EP info is never requested for that placeholder.
        if (cityId.isEmpty() || cityId == "0") return
        launch2(
            { requestUserEpInfo(cityId, this@MainRepository) },
            UserEpInfoPoster(userEpInfoModel),
            UserEpInfoErrorHandler(userEpInfoModel),
            showLoading = showLoading,
            isShowError = false
        )
    }


    /**
     * 根据城市id获取该城市是否可以开专车和拼车
     */
    fun getCityBusinessLine(
        cityId: String,
        cityBusinessLineModel: MutableLiveData<WrapperResult<CityBusinessLineModel>>,
        orderFrom: OrderFrom,
    ) {
        // Applies the same city filter as getUserEpInfo. Both handlers are built around the same
        // WrapperResult LiveData.
        if (cityId.isEmpty() || cityId == "0") return
        launch2(
            { CityBusinessLineRequest(cityId, orderFrom, this@MainRepository)() },
            CityBusinessLineSuccess(cityBusinessLineModel),
            CityBusinessLineFailure(cityBusinessLineModel),
            showLoading = false,
            isShowError = false
        )
    }


    /**
     *  查询用户可以领取的最大的优惠券
     */
    fun rechargeQueryMaxCoupon(rechargeMaxCoupon: MutableLiveData<RechargeMaxCouponModelVo>) {
        launch2({
                val params =
                    mutableMapOf<String, Any>()
                // cityId is added only when a located city exists and its id is non-empty.
                // Otherwise the key is omitted and the request goes out with an empty map.
                val config = LocalCommonRepository.getLocatedCity()
                if (config != null && !TextUtils.isEmpty(config.cityId)) {
                    params["cityId"] = config.cityId
                }
                val toBody = toBody(url = "ops.user.recharge.query.max_coupon", params)
                getService<MainService>().fetchRechargeMaxCoupon(toBody)
            }, RechargeQueryMaxCouponSuccess(rechargeMaxCoupon), RechargeQueryMaxCouponError(rechargeMaxCoupon),
            showLoading = false, isShowError = false
        )
    }


    /**
     * 根据城市Id获取折扣标签文案
     */
    fun disCountLabelText(cityId: String, data: MutableLiveData<DisCountLabelWithID>, orderFrom: OrderFrom) {
        // Applies the same "" and "0" filter. The success handler also receives cityId and
        // orderFrom alongside the LiveData.
        if (cityId.isEmpty() || cityId == "0") return
        launch2(
            { fetchDisCountLabelHttp(cityId, orderFrom, this@MainRepository) },
            DisCountLabelTextSuccess(data, cityId, orderFrom),
            DisCountLabelTextFailure(data),
            showLoading = false,
            isShowError = false,
        )
    }

    /**
     * 获取主页我的页面数据显示配置
     */
    fun getIndexSelfTabConfig(cityId: String, tabConfig: MutableLiveData<MainIndexTabConfigModel>) {
        launch2({
            // The city id is nested one level down, under configParams, rather than at the top of
            // the body. It is sent even when empty, because this method has no city check.
            val body = toBody(
                url = "index.self.tab.config.v2",
                mapOf("configParams" to mapOf("cityId" to cityId))
            )
            getService<MainService>().fetchMainIndexTabConfig(body)
        }, IndexSelfTabConfigSuccess(tabConfig), IndexSelfTabConfigFailure(tabConfig),
            showLoading = false, isShowError = false)
    }
    /**
     * 获取我的底部菜单
     */
    fun getRewardMenu(liveData: MutableLiveData<ActivityMenuRewardListModel?>) {
        launch2({
            // toBody gets only the endpoint name here, so no parameter map is passed.
            val body = toBody("menu.list")
            getService<MainService>().fetchActivityMenuRewardList(body)
        }, RewardMenuSuccess(liveData), RewardMenuFailure(liveData), showLoading = false, isShowError = false)
    }
    /**
     * 获取我的H5入口
     */
    fun getMineEntryInfo(liveData: MutableLiveData<MineEntryInfoModel?>) {
        launch2({
            val body = toBody("mine.entry.info")
            getService<MainService>().fetchMineEntryInfo(body)
        }, MineEntryInfoSuccess(liveData), MineEntryInfoFailure(liveData), showLoading = false, isShowError = false)
    }

    override fun onCoroutineError(ret: Int?, msg: String?, showToast: Boolean) {
        // The base error handling is handed to ToastTaskManager as a lambda together with msg and
        // showToast. Whether and when super.onCoroutineError runs is therefore decided there.
        ToastTaskManager.onCoroutineError(msg, showToast) {
            super.onCoroutineError(ret, msg, showToast)
        }
    }

    /**
     * 获取广告和浮层的任务
     */
    fun getUserShowTask(position: String, homeTaskModel: MutableLiveData<TaskModel?>) {
        // position is a String here, unlike the Int U_API_POSITION constants.
        launch2(
            { requestUserShowTask(position, this@MainRepository) },
            UserShowTaskPoster(homeTaskModel),
            UserShowTaskErrorHandler(homeTaskModel),
            showLoading = false,
            isShowError = false
        )
    }


    /**
     * 用户接受广告任务
     */
    fun userTakeTask(taskId: Int, takeTask: MutableLiveData<TakeTaskModel?>) {
        // Both handlers share takeTask, and errors are not shown.
        launch2(
            { UserTakeTaskRequest(taskId, this@MainRepository).request() },
            UserTakeTaskSuccess(takeTask),
            UserTakeTaskError(takeTask),
            showLoading = false,
            isShowError = false
        )
    }

    /**
     * 根据城市Id获取城市调价系数
     */
    fun cityAdjustDiscount(
        cityId: String,
        points: String,
        liveData: MutableLiveData<CityAdjustDiscountWithID>,
        orderFrom: OrderFrom
    ) {
        // Applies the same "" and "0" city filter. points is forwarded to
        // fetchCityAdjustDiscountHttp unchanged, and the success handler also receives cityId and
        // orderFrom.
        if (cityId.isEmpty() || cityId == "0") return
        launch2(
            { fetchCityAdjustDiscountHttp(cityId, points, orderFrom, this@MainRepository) },
            CityAdjustDiscountSuccess(liveData, cityId, orderFrom),
            CityAdjustDiscountFailure(liveData),
            showLoading = false,
            isShowError = false,
        )
    }

    /**
     * 用户信息上报
     */
    fun personalInfoReport() {
        launch2({
            // Reports device details at app start: screenResolution in pixels and screenSize in
            // pixels divided by density, truncated by toInt. For example, 1080 by 2400 pixels at
            // density 3.0 gives "1080*2400" and "360*800".
            val screenDensity = ScreenUtils.getScreenDensity()
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()
            val networkType = NetworkUtils.getNetworkType()
            val params = mutableMapOf<String, Any>(
                "oaid" to Hdid.getCachedOaid(),
                "osVersion" to DeviceUtils.getSDKVersionCode().toString(),
                "screenResolution" to "${width}*${height}",
                "screenSize" to "${(width / screenDensity).toInt()}*${(height / screenDensity).toInt()}"
            )
            // With no connection, the networkType key is omitted. Otherwise the part of the enum
            // name after its first underscore is sent; for example, a name NETWORK_X becomes "X".
            if (networkType != NetworkUtils.NetworkType.NETWORK_NO) {
                params["networkType"] = networkType.toString().substringAfter("_")
            }
            val body = toBody(url = "user.app.start", params = params)
            getService<MainService>().reportAppStart(body)
        }, showLoading = false, isShowError = false)
    }

    /**
     * 通用配置接口
     */
    fun generalConfig(generalConfigModel: MutableLiveData<GeneralConfigModel>) {
        launch2({
            // Only a success handler is passed, so no failure handler holds generalConfigModel.
            getService<MainService>().fetchGeneralConfig(
                toBody("general.config")
            )
        }, GeneralConfigSuccess(generalConfigModel), showLoading = false, isShowError = false)
    }

    /**
     * 获取用户简要信息
     */
    fun getUserBrief() {
        // An in-flight guard keyed by endpoint. This request goes through XLHttpService instead of
        // MainService and takes no LiveData. Its handlers are passed as existing objects rather
        // than new instances, and showLoading is left at launch2's default.
        if (flags["user.info.brief"]?.get() == true) return
        flags["user.info.brief"] = AtomicBoolean(true)
        launch2({
            getService<XLHttpService>().getUserBriefUic(
                toBody("user.info.brief")
            )
        }, UserBriefPhoneSaver, UserBriefErrorHandler, {
            flags["user.info.brief"] = AtomicBoolean(false)
        })
    }

    /**
     * 默认tab的展示
     */
    fun defaultBusinessTabShow(cityId: String, liveData: MutableLiveData<DefaultBusinessTabModel>) {
        // Uses the same guard pattern, keyed by "default.business.tab.show". cityId is sent as
        // given, even when empty.
        if (flags["default.business.tab.show"]?.get() == true) return
        flags["default.business.tab.show"] = AtomicBoolean(true)
        launch2({
            getService<MainService>().fetchDefaultBusinessTab(
                toBody(
                    "default.business.tab.show",
                    mapOf("cityId" to cityId)
                )
            )
        }, DefaultBusinessTabShowSuccess(liveData), DefaultBusinessTabShowFailure(liveData), {
            flags["default.business.tab.show"] = AtomicBoolean(false)
        }, showLoading = false, isShowError = false)
    }

    /**
     * Both handlers are wrapped in lambdas that forward their arguments. The completion value
     * agreeRecordAuthPolicyComplete is referenced by name rather than written as an inline block,
     * and the trailing false turns off loading display.
     */
    fun agreeRecordAuthPolicy() {
        launch2(
            {
                // toBody has no encryption flag; the body is plain like every other request.
                val body = toBody("safety.travel.recording.auth")
                getService<MainService>().authTravelRecording(body)
            },
            { AgreeRecordAuthPolicySuccess(it) },
            { code, msg, showToast -> AgreeRecordAuthPolicyFailure(code, msg, showToast) },
            agreeRecordAuthPolicyComplete,
            false
        )
    }
}
