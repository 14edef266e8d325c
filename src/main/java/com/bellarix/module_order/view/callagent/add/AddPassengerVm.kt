/*
 * View model for adding a passenger. It checks the entered phone and name before running the
 * caller's action. It loads history passengers, crowd tags, remark phrases and an A/B test config
 * through lazily built repos that share its coroutine and loading state. Results reach the UI
 * through LiveData fields. Remarks are the exception: they fill a plain list that the caller must
 * read after loading.
 */
package com.bellarix.module_order.view.callagent.add

import androidx.lifecycle.MutableLiveData
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.util.RegexManager
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CallAgentPassengerHistoryVo
import com.bellarix.lib_common_base.model.OrderCrowdTags
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.utils.ABTestCommonRepo
import com.bellarix.module_order.utils.AbTestCommonManager

class AddPassengerVm: BaseVm() {
    /**
     * Built on first use and handed this view model's coroutine and loading objects, so its
     * requests share them.
     */
    private val repo: AddPassengerRepo by lazy { AddPassengerRepo(coroutine, loading) }
    private val abTestRepo: ABTestCommonRepo by lazy { ABTestCommonRepo(coroutine, loading) }
    /**
     * Set inversely by updateCallPassengerFirst: true gives 0, false gives 1.
     */
    var priorityContact = 0
        private set
    val historyPassengerList = MutableLiveData(mutableListOf<CallAgentPassengerHistoryVo>())
    val passengerHistoryWrap = MutableLiveData<DataWrapper>()
    val crowdTagsList = MutableLiveData<WrapperResult<OrderCrowdTags>>()
    val cityIdLiveData: MutableLiveData<String> = MutableLiveData()
    var startPoi = MutableLiveData<Stop>()
    var whence = 1
    fun updateCallPassengerFirst(value: Boolean) {
        priorityContact = if (!value) 1 else 0
    }

    /**
     * Checks run in this order and stop at the first failure: a name over 10 characters, a blank
     * phone, a phone shorter than 11, then RegexManager's format check; action runs only if all
     * pass. A null phone skips the blank check and counts as length 0, so it fails on length.
     */
    fun commit(phone: String?, name: String?, error: (String) -> Unit, action: () -> Unit) {
        if ((name?.length ?: 0) > 10) {
            error.invoke("不得超过10个字符")
            return
        }

        if (phone?.isBlank() == true) {
            error.invoke("请输入乘车人号码")
            return
        }

        if ((phone?.length?:0) < 11) {
            error.invoke("手机号应该是11位数字")
            return
        }

        if (!RegexManager.isRegularPhone(phone)) {
            error.invoke("手机号码有误")
            return
        }

        action.invoke()
    }

    val passengerRemarks = mutableListOf<String>()

    fun getCrowdTags()  {
        repo.userOrderCrowdTags(crowdTagsList)
    }

    /**
     * Does nothing when no user info is loaded. On success the list is cleared and refilled in
     * place, then re-posted so observers are notified even though the list object is unchanged.
     */
    fun historyPassenger()  {
        XLAccountManager.instance.loadUserInfo()?.let { userInfo ->
            repo.passengerHistory(userInfo.userId, 0, liveData = passengerHistoryWrap, action = { result ->
                historyPassengerList.value?.run {
                    this.clear()
                    addAll(result)
                }
                historyPassengerList.postValue(historyPassengerList.value)
            })
        }
    }

    fun userABTestCommon(startCityId: Int?) {
        val userId = XLAccountManager.instance.loadUserInfo()?.userId
        val testRepo = abTestRepo
        // With a null city id no A/B request is made.
        startCityId?.run {
            testRepo.userABTestCommon(
                AbTestCommonManager.Type.LAUNCHER,
                this, userId
            )
        }
    }

    /**
     * Replaces the contents of passengerRemarks in place. Nothing is posted, so readers must fetch
     * the list again after the callback has run.
     */
    fun passengerRemarks() {
        repo.passengerRemarks(action = { data ->
            data.run {
                passengerRemarks.clear()
                passengerRemarks.addAll(this)
            }
        })
    }
}
