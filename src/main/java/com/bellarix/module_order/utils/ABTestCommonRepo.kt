/*
 * Fetches A/B test assignments for one screen type from a remote service and caches them in
 * AbTestCommonManager. userABTestCommon builds the request list for the type and returns early if
 * there is nothing to ask for or if a request is already running. It tracks that with an
 * AtomicBoolean in the flags map under the "user.abtest.common" key. It then sends the list
 * through launch2, passes a non-null result to the manager and the optional LiveData, and in
 * complete runs the callback and clears the flag.
 */
package com.bellarix.module_order.utils

import androidx.lifecycle.MutableLiveData
import com.ellenia.wp.hdid.Hdid
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.module_order.data.service.MainService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope

class ABTestCommonRepo(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {
    /**
     * The callback fires on every path: right away when nothing is requested or a request is in
     * flight, otherwise from complete. The flag key is the same for all types, so an ORDER_CONFIRM
     * call made while a LAUNCHER request is running returns without fetching.
     */
    fun userABTestCommon(type: AbTestCommonManager.Type, cityId: Int? = null, userId: Long? = null, phone: String? = null, data: MutableLiveData<AbTestCommonModel>? = null, callback: (() -> Unit)? = null) {
        val list = buildAbList(type, cityId, userId, phone)
        if (list.isEmpty()) {
            callback?.invoke()
            return
        }
        // Skip while a request is still running, otherwise mark it as running
        val running = flags["user.abtest.common"]
        // On the first call the flag is created as false, so the next block can set it to true.
        if (running == null) {
            flags["user.abtest.common"] = AtomicBoolean(false)
        } else if (running.get()) {
            callback?.invoke()
            return
        }
        val flag = flags["user.abtest.common"]
        if (flag == null) {
            flags["user.abtest.common"] = AtomicBoolean(true)
        } else {
            flag.set(true)
        }
        launch2({
            toBody("user.abtest.common", mutableMapOf("abList" to list)).run {
                getService(MainService::class.java).fetchAbTestCommon(this)
            }
        }, {
            // A null response leaves both the manager and data unchanged, but complete still runs.
            it ?: return@launch2
            AbTestCommonManager.update(type, it)
            data?.value = it
        }, complete = {
            callback?.invoke()
            val done = flags["user.abtest.common"]
            if (done == null) {
                flags["user.abtest.common"] = AtomicBoolean(false)
            } else {
                done.set(false)
            }
        })
    }

    private fun buildAbList(type: AbTestCommonManager.Type, cityId: Int?, userId: Long?, phone: String?): List<Map<String, Any?>> {
        return when (type) {
            AbTestCommonManager.Type.ORDER_CONFIRM -> orderConfirmAbList(cityId, userId)
            // An empty list makes userABTestCommon return before any request, so this repo never
            // fetches ORDER_DETAIL.
            AbTestCommonManager.Type.ORDER_DETAIL -> emptyList()
            AbTestCommonManager.Type.LAUNCHER -> launcherAbList(cityId, userId)
        }
    }

    private fun orderConfirmAbList(cityId: Int?, userId: Long?): List<Map<String, Any?>> {
        val list = mutableListOf<Map<String, Any?>>()
        // With no user id the list is empty, so no request is made for the order confirm page.
        if (userId == null) return list
        list.add(mapOf("abTestName" to "ads_trace_layer", "signId" to userId, "cityId" to cityId))
        list.add(mapOf("abTestName" to "response_optimization_v1", "signId" to userId, "cityId" to cityId))
        return list
    }

    private fun launcherAbList(cityId: Int?, userId: Long?): List<Map<String, Any?>> {
        val abTest0 = mapOf("abTestName" to "dispatch_fee_popup", "signId" to userId, "cityId" to cityId)
        val abTest1 = mapOf("abTestName" to "give_amt_expire", "signId" to userId, "cityId" to cityId)
        // Signed-out users only get login_page_ads, keyed by Hdid.getHdid() instead of the user id.
        val abTest2 = mapOf("abTestName" to "login_page_ads", "signId" to Hdid.getHdid(), "cityId" to cityId)
        // For example, userId null yields only login_page_ads, while userId 42 yields
        // dispatch_fee_popup and give_amt_expire, both with signId 42.
        userId ?: return listOf(abTest2)
        return listOf(abTest0, abTest1)
    }
}
