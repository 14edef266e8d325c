/*
 * Holds the call-agent settings screen state as LiveData and passes each user action to
 * CallAgentSettingRepo, which answers through callbacks and, for some calls, a DataWrapper
 * LiveData. The user's own phone from XLAccountManager keys the blacklist and switch requests.
 * Blacklist inserts and deletes both end by reloading the blacklist, which also refreshes the
 * switch from selfStatus. The history and blacklist lists are each one mutable instance, changed
 * in place and then reposted so observers see the change.
 */
package com.bellarix.module_order.view.callagent.setting

import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.http.vo.DataWrapper
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.CallAgentBlacklistVo
import com.bellarix.lib_common_base.model.CallAgentPassengerVo

class CallAgentSettingVm : BaseVm() {
    private val repo by lazy { CallAgentSettingRepo(coroutine, loading) }

    val historyList = MutableLiveData<MutableList<CallAgentPassengerVo>>(arrayListOf())
    val blackList = MutableLiveData<MutableList<CallAgentBlacklistVo>>(arrayListOf())
    val forbidCallAgentLiveData = MutableLiveData<Boolean>(false)
    val addBlacklistLiveData = MutableLiveData<DataWrapper>()
    val blacklistLiveData = MutableLiveData<DataWrapper>()

    /**
     * Only a user press sends the request; with isPressed false the switch value is just stored in
     * the LiveData.
     */
    fun updateForbidCallAgent(isPressed: Boolean, value: Boolean) {
        forbidCallAgentLiveData.value = value
        if (isPressed) forbidCallAgent()
    }

    fun addBlackList(phone: String, name: String?) {
        XLAccountManager.getInstance().loadUserInfo()
        val userModel = XLAccountManager.getInstance().loadUserInfo()

        var selfPhone = userModel?.phone;
        // A missing own phone becomes an empty string, so the insert is still sent.
        if (selfPhone == null) {
            selfPhone = "";
        }
        repo.blacklistInsert(
            selfPhone,
            name ?: "", phone,
            addBlacklistLiveData
        ) {
            getBlacklist()
        }
    }

    fun delBlackList(pos: Int, vo: CallAgentBlacklistVo) {
        // Entries without an id are skipped and send no request.
        vo.id?.let {
            repo.blacklistDel(it) {
                getBlacklist()
            }
        }
    }

    fun getBlacklist() {
        // Nothing is loaded when no user info or phone is available.
        XLAccountManager.getInstance().loadUserInfo()?.phone?.let {
            repo.blacklist(it, blacklistLiveData) { data ->
                forbidCallAgentLiveData.value = data.selfStatus == 1
                // Cleared before filling so that a reload replaces the entries rather than adding
                // to them.
                blackList.value?.clear()
                data.substituteCallBlacks?.let { data ->
                    blackList.value?.addAll(data)
                }
                // The same list instance is posted after being changed in place, also when the
                // response has no entries list.
                blackList.postValue(blackList.value)
            }
        }
    }

    fun getPassengerList() {
        // Results are appended to whatever the list already holds.
        repo.passengerList { it ->
            historyList.value?.addAll(it)
            historyList.postValue(historyList.value)
        }
    }

    fun delPassenger(position: Int, data: CallAgentPassengerVo) {
        data.id?.let {
            repo.passengerDel(it) {
                // The bounds check keeps a stale position from throwing; the list is reposted
                // either way.
                if (historyList.value?.size ?: 0 > position) {
                    historyList.value?.removeAt(position)
                }
                historyList.postValue(historyList.value)
            }
        }
    }

    private fun forbidCallAgent() {
        // The request is skipped when the switch has no value yet.
        val value = forbidCallAgentLiveData.value ?: return
        XLAccountManager.getInstance().loadUserInfo()?.phone?.let {
            // A true switch is sent as 0 and false as 1; a failed request posts the opposite value
            // back.
            repo.forbidCallAgent(it, if (value) 0 else 1) { success ->
                // Roll the switch back when the request fails
                if (!success) forbidCallAgentLiveData.postValue(!value)
            }
        }
    }
}
