/*
 * Wraps the elder home screen's two network calls. Each call is guarded by a busy flag in the
 * shared flags map, keyed by its request method name, so a second call made while one is in flight
 * returns at once. The flag is set before launch2 starts the request and cleared in its complete
 * block, whatever the outcome.
 */
package com.bellarix.module_order.view.elder.elder_home

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.widget.showWarnToast
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

class ElderHomeRepo(
    coroutine: CoroutineScope,
    loading: MutableLiveData<Boolean>
): BaseRepository(coroutine, loading) {

    /**
     * Posts the unfinished-order check result into the given LiveData without showing a loading
     * indicator.
     */
    fun checkHasUnFinishOrder(model: MutableLiveData<CheckHasUnFinishOrderModel>) {
        if (flags["user.index.checkHasUnFinishOrder"] == null) {
            flags["user.index.checkHasUnFinishOrder"] = AtomicBoolean(false)
        }
        // A request already in flight makes this call return without posting anything, so the
        // caller keeps the previous value.
        if (flags["user.index.checkHasUnFinishOrder"]!!.get()) {
            return
        }
        if (flags["user.index.checkHasUnFinishOrder"] == null) {
            flags["user.index.checkHasUnFinishOrder"] = AtomicBoolean(true)
        } else {
            flags["user.index.checkHasUnFinishOrder"]!!.set(true)
        }
        // The complete block clears the flag so the next call can proceed; if it were not cleared,
        // every later call would return early.
        launch2({
            val account = XLAccountManager.getInstance().loadUserInfo()
            val map = mutableMapOf<String, Any>()
            // When no user info is loaded, the token is still sent, as an empty string.
            map["token"] = account ?: ""
            val body = toBody("user.index.checkHasUnFinishOrder", map)
            getService(MainService::class.java).fetchCheckHasUnFinishOrder(body)
        }, {
            model.value = it
        }, complete = {
            if (flags["user.index.checkHasUnFinishOrder"] == null) {
                flags["user.index.checkHasUnFinishOrder"] = AtomicBoolean(false)
            } else {
                flags["user.index.checkHasUnFinishOrder"]!!.set(false)
            }
        }, showLoading = false)
    }

    /**
     * Fetches order detail and passes a non-null result to success. A null body is dropped
     * silently, and a call made while busy never invokes success.
     */
    fun getOrderDetail(orderUuid: String, needFeeDetail: Int = 0, success: (OrderInfoModel) -> Unit) {
        if (flags["user.order.detail"] == null) {
            flags["user.order.detail"] = AtomicBoolean(false)
        }
        if (flags["user.order.detail"]!!.get()) {
            return
        }
        if (flags["user.order.detail"] == null) {
            flags["user.order.detail"] = AtomicBoolean(true)
        } else {
            flags["user.order.detail"]!!.set(true)
        }
        launch2({
            val body = toBody("user.order.detail", mapOf(
                "orderUuid" to orderUuid,
                "needFeeDetail" to needFeeDetail
            ))
            getService(XLHttpService::class.java).getOrderDetailUic(body)
        }, {
            it?.let { success(it) }
        }, { code, msg, errResponse ->
            if (code == 30243) { //错误提示
                showWarnToast(ActivityUtils.getTopActivity(), msg)
            } else {
                onCoroutineError(code, msg, errResponse)
            }
        }, {
            if (flags["user.order.detail"] == null) {
                flags["user.order.detail"] = AtomicBoolean(false)
            } else {
                flags["user.order.detail"]!!.set(false)
            }
        }, true)
    }

}
