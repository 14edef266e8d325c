/*
 * Backs the main screen. Its methods forward requests to MainRepository, or to a lazily built
 * ABTestCommonRepo for the launcher A/B split, and hand over MutableLiveData holders that those
 * repositories fill and the screen observes. Both repositories get BaseVm's coroutine and loading.
 * Unread-count listeners go straight to XLImManager, and the privacy check compares a stored
 * key-value timestamp with a configured one.
 */
package com.bellarix.user.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sydavex.base.config.getPrivacyUpgradeTimestamp
import com.sydavex.base.constant.enums.MainTab
import com.sydavex.base.im.XLImManager
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.XlNewKv
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.lib_common_base.model.InboxNewMsgModel
import com.bellarix.lib_common_base.model.PushTaskModel
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.ABTestCommonRepo
import com.bellarix.module_order.utils.AbTestCommonManager

class MainViewModel : BaseVm() {

    /**
     * Built once per view model from BaseVm's coroutine and loading, the same pair that abTestRepo
     * gets.
     */
    private val repository = MainRepository(coroutine, loading)

    /**
     * Holds the tab ordinal as an Int, starting at MainTab.INDEX, not the enum itself.
     */
    val currentIndex = MutableLiveData(MainTab.INDEX.ordinal)

    private val abTestRepo: ABTestCommonRepo by lazy {
        ABTestCommonRepo(coroutine, loading)
    }

    // 是否满足可以弹窗的条件
    var isCanPopAds: MutableLiveData<Boolean> = MutableLiveData(false)//默认false

    fun updateCanPopAds(popable: Boolean) {
        // postValue can be called from any thread but applies later on the main thread, so a read
        // right after this may still return the old value.
        isCanPopAds.postValue(popable)
    }

    fun pushCid(cid: String, isClose: Boolean) {
        repository.pushCid(cid, isClose)
    }

    private val _inboxNew = MutableLiveData<InboxNewMsgModel>()
    private val _pushTask = MutableLiveData<List<PushTaskModel>>()

    /**
     * This is the same instance as _inboxNew, typed as mutable, so observers and outside writers
     * share one holder; pushTask below works the same way.
     */
    val inboxNew: MutableLiveData<InboxNewMsgModel> = _inboxNew
    val pushTask: MutableLiveData<List<PushTaskModel>> = _pushTask

    fun getInboxNew() {
        repository.getInboxNew(0, _inboxNew)
    }

    fun getPushTask() {
        repository.getPushTask(_pushTask)
    }

    private var _couponModel = MutableLiveData<List<CouponModel>>()
    val couponModel: MutableLiveData<List<CouponModel>> = _couponModel
    fun getNewUserCoupon() {
        repository.couponDetailNewUser(_couponModel)
    }

    /**
     * 添加未读消息监听
     */
    fun addUnreadWatcher(messageUnreadWatcher: (unreadNum: Int) -> Unit) {
        XLImManager.addUnreadWatcher(messageUnreadWatcher)
    }

    /**
     * 移除未读消息监听
     */
    fun removeUnreadWatcher(messageUnreadWatcher: (unreadNum: Int) -> Unit) {
        XLImManager.removeUnreadWatcher(messageUnreadWatcher)
    }

    fun updateTaskStatus(taskId: String?) {
        // A null id ends the call with no request.
        taskId ?: return
        repository.updateTaskStatus(taskId)
    }

    /**
     * True only when the stored timestamp is strictly older than the upgrade timestamp: stored 100
     * against 200 gives true, and equal values give false.
     */
    fun hasPrivacyPolicyUpgraded(): Boolean =
        XlNewKv.getLongCommon("xl.flag_of_privacy_policy.timestamp") < getPrivacyUpgradeTimestamp()

    private var _splashAdsListModel = MutableLiveData<AdsListModel>()
    val splashAdsListModel: MutableLiveData<AdsListModel> = _splashAdsListModel
    fun splashAds(locaPoiCityId: String?) {
        repository.splashAds(_splashAdsListModel, locaPoiCityId)
    }

    /**
     * The result lands in the LiveData the caller passes in, not in a field of this view model.
     */
    fun getOriginLinkByShortUrl(shortUrl: String, originLink: MutableLiveData<String>) {
        repository.getOriginLinkByShortUrl(shortUrl, originLink)
    }

    private val _abTestCommonModel = MutableLiveData<AbTestCommonModel>()
    val abTestCommonModel: LiveData<AbTestCommonModel> = _abTestCommonModel
    /**
     * A/B测试分流
     */
    fun userABTestCommon(startCityId: Int?) {
        //userId
        val userInfo  = XLAccountManager.instance().loadUserInfo()
        // userId is null when no user info is loaded, and the request is still sent with it.
        val userId = userInfo?.userId
        //type
        abTestRepo.userABTestCommon(
            type = AbTestCommonManager.Type.LAUNCHER,
            cityId = startCityId,
            userId = userId,
            data = _abTestCommonModel
        )
    }

    /**
     * 上报后台个人信息徽标
     **/
    fun personalInfoReport() {
        repository.personalInfoReport()
    }

}
