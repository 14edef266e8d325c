/*
 * Backs a paged order list that can cross into the next query month. requestList sends the page,
 * count, enterprise flag, epId and an optional month to ScheduleRepo, which posts results into
 * orders. It also hands back the UserOrderListVO that canQueryNextYear reads on the next load.
 * Deletion and detail lookups go to their repositories, which post into travelDel and orderDetail.
 */
package com.sydavex.mine.schedule

import android.graphics.drawable.Drawable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.http.vo.DataWrapper
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.UserOrderListVO
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.model.isEpOrder
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository

class ScheduleVm : BaseVm() {
    /**
     * Both repositories are built with the same inherited coroutine and loading objects.
     */
    private val repo = ScheduleRepo(coroutine, loading)
    private val orderDetailRepo = OrderDetailRepository(coroutine, loading)

    val orders = MutableLiveData<DataWrapper>()
    val data = ObservableField<RefreshDataWrapper<OrderItemVO>>()
    val epId = MutableLiveData<String>()
    val canShowGuide = MutableLiveData<Boolean>(false)
    val travelDel = MutableLiveData<WrapperHttpRs>()
    val delPos = MutableLiveData<Int>(-1)
    val orderDetail = MutableLiveData<WrapperHttpRs>()

    /**
     * Null after a refresh; otherwise holds the nextQueryMonth of an earlier response once a
     * load-more has crossed into it, and is sent as queryMonth.
     */
    var queryYear: Int? = null
    var userOrderListVO: UserOrderListVO? = null
    var currentPage = 1
    var hasLoadMore = true

    var isRequesting = false

    var isCrossYearLoading = false
    var isEpOrder = false

    var emptyImageRes: Drawable? = Drawable.createFromPath(ResUtil.drawable("lib_common_empty_content").toString())

    /**
     * Example: nextQueryMonth 5 with queryYear null gives true; after that load sets queryYear to
     * 5 it gives false until a response reports another value. A value of 1, a null value or a
     * null response always gives false.
     */
    fun canQueryNextYear() = userOrderListVO?.let {
        it.nextQueryMonth != null && it.nextQueryMonth != queryYear && it.nextQueryMonth != 1
    } ?: false

    /**
     * A refresh clears the cross-month state; a load-more switches queryYear only when
     * canQueryNextYear allows it and otherwise keeps the previous month. The callback stores each
     * response so the next call checks against the latest one.
     */
    fun requestList(isRefresh: Boolean, page: Int, count: Int) {
        if (isRefresh) {
            queryYear = null
            isCrossYearLoading = false
        } else if (canQueryNextYear()) {
            queryYear = userOrderListVO?.nextQueryMonth
            isCrossYearLoading = true
        }
        return repo.requestList(isRefresh, page, count, orders, isEpOrder = isEpOrder, epId = epId.value ?: "", queryMonth = queryYear){
            userOrderListVO = it
        }
    }

    fun updateCanShowGuide(){
        // The stored flag defaults to true; even then the guide shows only if some loaded item has
        // one of the listed statuses, and a null or empty list gives false.
        if(XlNewKv.getEnv("schedule_del_guide", true) == true) {
            canShowGuide.value = data.get()?.list?.any { it.orderStatus in listOf(2, 3,
                4, 5, 11, 17) } ?: false
        }
        else{
            canShowGuide.value = false
        }
    }

    fun travelDelete(list: List<OrderItemVO>) {
        val selectedNo = mutableListOf<String>()
        val selectedUuid = mutableListOf<String>()
        // Each item goes into exactly one list: by requestBasicNo when it is non-empty, otherwise
        // by orderUuid.
        list.forEach {
            val requestBasicNo = it.requestBasicNo
            if (!requestBasicNo.isNullOrEmpty()) {
                selectedNo.add(requestBasicNo)
            } else {
                selectedUuid.add(it.orderUuid)
            }
        }
        repo.travelDelete(selectedUuid, travelDel, isEpOrder, epId.value ?: "", selectedNo)
    }

    fun getOrderDetail(item: OrderItemVO) {
        // A blank uuid returns without a request, so orderDetail keeps its previous value.
        if (item.orderUuid.isBlank()) return
        // The enterprise flag and epId come from the item itself, not from this view
        // model's isEpOrder or epId.
        return orderDetailRepo.getOrderDetail(true, item.orderUuid, 0, orderDetail, requestBasicNo = item.requestBasicNo ?: "", isEpOrder = item.isEpOrder(), epId = item.epId)
    }
}
