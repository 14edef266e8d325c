/*
 * Loads pages of the user's orders and deletes trips through XLHttpService, and reports every
 * result by posting to LiveData that the caller supplies. requestList picks the enterprise or
 * personal order-list endpoint. It turns the response into a RefreshDataWrapper whose footer state
 * says whether more pages, another month or nothing remains. travelDelete blocks overlapping
 * deletes with an AtomicBoolean kept in the inherited flags map, then posts a DEL_SUCC or DEL_FAIL
 * ordinal.
 */
package com.sydavex.mine.schedule

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.foundation.ui.view.adapter.BottomState
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.http.repository.BaseRepository
import com.sydavex.http.vo.DataWrapper
import com.sydavex.mine.R
import com.sydavex.util.ResUtil
import com.sydavex.util.showNormalMessage
import com.bellarix.llandroidutilcode.util.Utils
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.UserOrderListVO
import com.bellarix.lib_common_base.model.WrapperHttpRs
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicBoolean

class ScheduleRepo(coroutin: CoroutineScope, loading: MutableLiveData<Boolean>) :
    BaseRepository(coroutin, loading) {

    fun requestList(
        isRefresh: Boolean,
        pageNum: Int,
        pageSize: Int,
        live: MutableLiveData<DataWrapper>,
        status: Int = 4,
        isEpOrder: Boolean = false,
        epId: String = "",
        queryMonth: Int? = null,
        onResponse: (UserOrderListVO?) -> Unit = {}
    ) {
        // The fourth argument to launch2 is left null here, and the last one, !isRefresh, is true
        // for every load that is not a refresh.
        launch2(
            block = {
                val params: MutableMap<String, Any> = mutableMapOf(
                    "pageNum" to pageNum,
                    "pageSize" to pageSize,
                    "status" to status,
                    "useTimeWindow" to true,
                    "orderTypeList" to listOf(OrderFrom.GeneralOrder.type, OrderFrom.RideShareOrder.type)
                )

                queryMonth?.let { params["queryMonth"] = it }
                if (isEpOrder) {
                    // Enterprise orders go to the Eus endpoint, scoped by epId and sent with
                    // needTicket 0. Personal orders use the Uic endpoint with needTicket 1.
                    params["epId"] = epId
                    params["needTicket"] = 0
                    getService(XLHttpService::class.java).getUserOrderListEus(toBody("user.order.list", params))
                } else {
                    params["needTicket"] = 1
                    getService(XLHttpService::class.java).getUserOrderListUic(toBody("user.order.list", params))
                }
            }, {
                onResponse(it)
                // A null response yields an empty list, so observers still receive a state.
                val orderList = it?.list?.toMutableList() ?: mutableListOf<OrderItemVO>()
                // For pages 3 and pageNum 2 this gives true. A null response compares 1 > 1 and
                // gives false.
                val hasMore = (it?.pages ?: 1) > (it?.pageNum ?: 1)
                val nextQueryMonth = it?.nextQueryMonth
                // A next month counts only when the server names a month other than the one just
                // queried.
                val hasNextMonth = nextQueryMonth != null && nextQueryMonth != queryMonth
                // Fall back to a default footer text when none is provided
                val bottomState = when {
                    // More pages take priority. With hasMore true, a set nextQueryMonth still
                    // shows LOAD_MORE.
                    hasMore -> BottomState.LOAD_MORE
                    hasNextMonth -> {
                        val getStr = it?.nextQueryText?.takeIf { text -> text.isNotEmpty() } ?: "我是有底线的，无更多订单啦"
                        BottomState.LOAD_YEAR(getStr)
                    }
                    else -> BottomState.LOAD_COMPLETE
                }
                // A success always carries the SUCC ordinal and isFail false.
                live.postValue(
                    DataWrapper(
                        ScheduleState.SUCC.ordinal,
                        RefreshDataWrapper(isRefresh, orderList, hasMore, isFail = false, bottom = bottomState))
                )
            }, { _, errorMsg, isFormalCode ->
                live.postValue(
                    DataWrapper(
                        ScheduleState.SUCC.ordinal,
                        RefreshDataWrapper(isRefresh, mutableListOf<OrderItemVO>(), hasLoadMore = true, isFail = true, bottom = BottomState.LOAD_ERROR))
                )
                // A failure posts the SUCC ordinal too, with an empty list, isFail true,
                // hasLoadMore true and the LOAD_ERROR footer. It then shows the server message or
                // a localized network error.
                showNormalMessage(Utils.getApp(), errorMsg ?: ResUtil.getString(R.string.i18n_network_error2))
            }, null, !isRefresh
        )

    }


    /**
     * 删除行程
     */
    fun travelDelete(
        orderUuidList: List<String>,
        live: MutableLiveData<WrapperHttpRs>,
        isEpOrder: Boolean,
        epId: String,
        requestBasicNoMap: List<String>
    ) {
        // The flag is created as false on first use, so a missing entry counts as idle.
        val isDeleting = flags["user.order.travel.delete"]?.get()
            ?: run { flags["user.order.travel.delete"] = AtomicBoolean(false); false }
        // A call made while a delete is in flight returns without posting anything.
        if (isDeleting) {
            return
        }
        flags["user.order.travel.delete"]?.set(true) ?: run { flags["user.order.travel.delete"] = AtomicBoolean(true) }

        // Releases the delete lock
        val setInActiveFun = { flags["user.order.travel.delete"]?.set(false) ?: run { flags["user.order.travel.delete"] = AtomicBoolean(false) } }

        // setInActiveFun is passed as launch2's fourth argument. Until it clears the flag, every
        // new delete returns early.
        launch2(block = {
            if (isEpOrder) {
                val bizParam = mutableMapOf<String, Any>()
                // The enterprise command deletes one trip. It uses the first requestBasicNo if
                // there is one, otherwise the first orderUuid, and first() throws if that list is
                // empty.
                if (requestBasicNoMap.isEmpty()) {
                    bizParam["orderUuid"] = orderUuidList.first()
                } else {
                    bizParam["requestBasicNo"] = requestBasicNoMap.first()
                }
                getService(XLHttpService::class.java).postEucCommand(
                    toBody(
                        "user.order.travel.delete",
                        mapOf(
                            "bizParam" to bizParam,
                            "epId" to epId
                        )
                    )
                )
            } else {
                // Personal trips are deleted in one batch request that carries both full lists.
                val cxtParams = mutableMapOf<String, Any>()
                cxtParams["requestBasicNoList"] = requestBasicNoMap
                cxtParams["orderUuidList"] = orderUuidList
                getService(XLHttpService::class.java).postUicRequest(toBody("user.order.travel.delete.batch", cxtParams))
            }
        }, { data ->
            live.postValue(WrapperHttpRs(ScheduleState.DEL_SUCC.ordinal, data))
        }, { code, msg, _ ->
            live.postValue(WrapperHttpRs(ScheduleState.DEL_FAIL.ordinal, msg, code))
        }, setInActiveFun)
    }
}
