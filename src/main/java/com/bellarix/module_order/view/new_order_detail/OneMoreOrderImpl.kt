/*
 * Turns a past order into a new order-confirm navigation for the OneMore, ReturnTrip or Recall
 * flows. Callers first call setOrderAgain to store the source page and flow type, then call
 * updateOrderInfo. updateOrderInfo builds the start stop and destination list, checks the
 * coordinates and picks a confirm route by order kind, passing the flow's desc as from_source. For
 * the general and ride-share routes, pageFrom adds a page_from code derived from order kind, page,
 * flow and status.
 */
package com.bellarix.module_order.view.new_order_detail

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.ConfirmPageOrderFrom
import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isCarpoolOrder
import com.bellarix.lib_common_base.model.isCompanyOrder
import com.bellarix.lib_common_base.model.isElderOrder
import com.bellarix.lib_common_base.model.isGeneralOrderModel
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.lib_common_base.model.toEpRuleItem
import com.bellarix.lib_common_base.model.toStop
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.sensors.core.XLSensors

class OneMoreOrderImpl {

    /**
     * Both stay null until setOrderAgain runs; getStops, pageFrom and every route read them.
     */
    private var orderAgainPage: OrderAgainPage? = null
    private var orderAgainType: OrderAgainType? = null

    fun setOrderAgain(page: OrderAgainPage, type: OrderAgainType) {
        this.orderAgainPage = page
        this.orderAgainType = type
        onlineLog("setOrderAgain: orderAgainType = $type, orderAgainPage = $page")
    }

    /**
     * The callback gets false when the stops are missing or have zero coordinates. It gets true
     * once a route method was called, even if that method returned early without navigating.
     */
    fun updateOrderInfo(orderInfoModel: OrderInfoModel, callback: ((Boolean) -> Unit)? = null) {
        val (startStop, endStops) = getStops(orderInfoModel)
        onlineLog("updateOrderInfo: model = $orderInfoModel, startStop = $startStop, endStops = $endStops")

        // An empty endStops means addrInfo had no last entry, because getStops then drops the
        // passing stops too.
        if (startStop == null || endStops.isEmpty()) {
            onlineLog("updateOrderInfo: 起终点不能为空")
            callback?.invoke(false)
            return
        }

        // Rejects a stop with a zero latitude or a zero longitude. For example, lat 0.0 with lon
        // 116.4 fails.
        if (!isLatLonValid(startStop) || endStops.any { !isLatLonValid(it) }) {
            onlineLog("updateOrderInfo: 起终点地址信息有误")
            callback?.invoke(false)
            return
        }

        // Without a prior setOrderAgain this returns silently and the callback is never invoked.
        orderAgainType?:return

        // The checks run in this order, so an order that is both a company order and an elder
        // order goes to the company route. Anything that matches none of the checks falls through
        // to the general confirm page.
        if (orderInfoModel.isCompanyOrder()) {
            toCompanyOrderConfirm(orderInfoModel, startStop, endStops)
        } else if (orderInfoModel.isElderOrder()) {
            toElderOrderConfirm(startStop, endStops)
        } else if (orderInfoModel.isRideShareOrderModel()) { // 拼车订单
            toRideShareOrderConfirm(orderInfoModel, startStop, endStops)
        }else{
            toOrderConfirm(orderInfoModel, startStop, endStops)
        }

        callback?.invoke(true)
    }

    private fun toCompanyOrderConfirm(model:OrderInfoModel, startStop: Stop, endStops: List<Stop>) {
        if(endStops.isEmpty()){
            return
        }
        XlRouterProxy
            .newInstance("sydavex://order/companyOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(startStop))
            .put("destPoi", GsonUtil.toJson(endStops.takeLast(1)))
            .put("ep_id", model.epId)
            .apply {
                // ep_rule_json is added only when useCarInfo exists and converts to a non-null
                // rule item.
                model.useCarInfo?.let {
                    it.toEpRuleItem()?.let { epRuleItem ->
                        put("ep_rule_json", GsonUtil.toJson(epRuleItem))
                    }
                }
            }
            .put("from_source", orderAgainType?.desc)
            .navigation()
    }


    private fun toOrderConfirm(model: OrderInfoModel, startStop: Stop, endStops: List<Stop>) {
        if(endStops.isEmpty()){
            return
        }
        XlRouterProxy
            .newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(startStop))
            .put("destPoi", GsonUtil.toJson(endStops))
            .put("from_source", orderAgainType?.desc)
            .apply {
                // When pageFrom returns null, the page_from extra is left out entirely.
                pageFrom(model)?.let { put("page_from", it) }
            }
            .navigation()
    }

    private fun toRideShareOrderConfirm(model: OrderInfoModel, startStop: Stop, endStops: List<Stop>) {
        if(endStops.isEmpty()){
            return
        }
        XlRouterProxy
            .newInstance("sydavex://order/rideShareOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(startStop))
            .put("destPoi", GsonUtil.toJson(endStops))
            .put("from_source", orderAgainType?.desc)
            .apply {
                pageFrom(model)?.let { put("page_from", it) }
            }
            .navigation()
    }

    /**
     * Returns the first matching code, checking branches top to bottom. Any unmatched combination
     * gives null, for example a general order from the hail-answer page with OneMore.
     */
    private fun pageFrom(model: OrderInfoModel): Int? {
        val isCarpool = model.isCarpoolOrder()
        val isGeneral = model.isGeneralOrderModel()
        val isCompany = model.isCompanyOrder()

        val isListPage = orderAgainPage == OrderAgainPage.OrderList
        val isDetailPage = orderAgainPage == OrderAgainPage.OrderDetail
        val isHailAnswerPage = orderAgainPage == OrderAgainPage.HailAnswer

        val isOneMore = orderAgainType == OrderAgainType.OneMore
        val isReturnTrip = orderAgainType == OrderAgainType.ReturnTrip
        val isRecall = orderAgainType == OrderAgainType.Recall


        val status = model.orderStatus
        val isCancelled = OrderStatusManager.isCancelled(status)
        val isCompleted = OrderStatusManager.isCompleted(status)
        val isOrderTimeout = OrderStatusManager.isOrderTimeout(status)
        val isUserCancelled = OrderStatusManager.isUserCancelled(status)
        val isDriverRejected = OrderStatusManager.isDriverRejected(status)
        val isServiceCancelled = OrderStatusManager.isServiceCancelled(status)

        return when {

            // Checked before the general-order branches, and it applies only to the hail-answer
            // page.
            isGeneral && isHailAnswerPage && isOrderTimeout && isRecall-> ConfirmPageOrderFrom.HAIL_ANSWER_TIMEOUT_RECALL.value

            // 一般订单
            isGeneral && isListPage && isOneMore -> ConfirmPageOrderFrom.GENERALCONFIRM_SCHEDULE_AGAIN.value
            isGeneral && isListPage && isReturnTrip -> ConfirmPageOrderFrom.GENERALCONFIRM_SCHEDULE_CALL.value
            isGeneral && isDetailPage && isCompleted && isOneMore -> ConfirmPageOrderFrom.GENERALCONFIRM_FINISH_AGAIN.value
            isGeneral && isDetailPage && isCompleted && isReturnTrip -> ConfirmPageOrderFrom.GENERALCONFIRM_FINISH_CALL.value
            isGeneral && isDetailPage && isOrderTimeout && isRecall -> ConfirmPageOrderFrom.GENERALCONFIRM_TIMEOUT_AFRESH.value
            isGeneral && isDetailPage && isCancelled && isOneMore -> ConfirmPageOrderFrom.GENERALCONFIRM_CANCEL_AGAIN.value
            isGeneral && isDetailPage && isCancelled && isRecall -> ConfirmPageOrderFrom.GENERALCONFIRM_CANCEL_CAR.value

            // 拼车订单
            isCarpool && isListPage && isOneMore -> ConfirmPageOrderFrom.RIDESHARECONFIRM_SCHEDULE_AGAIN.value
            isCarpool && isListPage && isReturnTrip -> ConfirmPageOrderFrom.RIDESHARECONFIRM_SCHEDULE_CALL.value
            isCarpool && isDetailPage && isCompleted && isOneMore -> ConfirmPageOrderFrom.RIDESHARECONFIRM_FINISH_AGAIN.value
            isCarpool && isDetailPage && isCompleted && isReturnTrip -> ConfirmPageOrderFrom.RIDESHARECONFIRM_FINISH_CALL.value
            // These carpool cancellation branches ignore the flow type, so the code depends on
            // status alone. For example, a user-cancelled carpool order opened from the detail
            // page maps to RIDESHARECONFIRM_CANCEL_USER whether the flow is OneMore or Recall.
            isCarpool && isDetailPage && isOrderTimeout -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_TIMEOUT.value
            isCarpool && isDetailPage && isUserCancelled -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_USER.value
            isCarpool && isDetailPage && isDriverRejected -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_CARER.value
            isCarpool && isDetailPage && isServiceCancelled -> ConfirmPageOrderFrom.RIDESHARECONFIRM_CANCEL_WORKER.value

            // 公司订单
            isCompany && isListPage && isOneMore -> ConfirmPageOrderFrom.COMPANYCONFIRM_SCHEDULE_AGAIN.value
            isCompany && isListPage && isReturnTrip -> ConfirmPageOrderFrom.COMPANYCONFIRM_SCHEDULE_CALL.value
            isCompany && isDetailPage && isCompleted && isOneMore -> ConfirmPageOrderFrom.COMPANYCONFIRM_FINISH_AGAIN.value
            isCompany && isDetailPage && isCompleted && isReturnTrip -> ConfirmPageOrderFrom.COMPANYCONFIRM_FINISH_CALL.value
            isCompany && isDetailPage && isOrderTimeout && isRecall -> ConfirmPageOrderFrom.COMPANYCONFIRM_TIMEOUT_AFRESH.value
            isCompany && isDetailPage && isCancelled && isOneMore -> ConfirmPageOrderFrom.COMPANYCONFIRM_CANCEL_AGAIN.value
            isCompany && isDetailPage && isCancelled && isRecall -> ConfirmPageOrderFrom.COMPANYCONFIRM_CANCEL_CAR.value
            else -> null
        }
    }

    /**
     * Like the company route, this keeps only the last stop and sends no page_from.
     */
    private fun toElderOrderConfirm(startStop: Stop, endStops: List<Stop>) {
        if(endStops.isEmpty()){
            return
        }
        XlRouterProxy
            .newInstance("sydavex://elder/order/orderconfirm")
            .put("fromPoi", GsonUtil.toJson(startStop))
            .put("destPoi", GsonUtil.toJson(endStops.takeLast(1)))
            .put("from_source", orderAgainType?.desc)
            .navigation()
    }

    /**
     * The start is the first addrInfo entry and the end is the last entry, with the passing stops
     * placed before the end. With addrInfo [A, B] and passing [P1, P2], a normal flow gives A and
     * [P1, P2, B]. A ReturnTrip gives B and [P2, P1, A]. A single addrInfo entry makes the start
     * and the end the same stop.
     */
    private fun getStops(model: OrderInfoModel): Pair<Stop?, List<Stop>> {
        var startStop = model.addrInfo.firstOrNull()?.toStop()
        var endStop = model.addrInfo.lastOrNull()?.toStop()
        var passingStops = model.passingAddrInfo?.map { it.toStop() }
            ?: emptyList()
        onlineLog("getStops: startStop= $startStop, endStop = $endStop, passingStops = $passingStops")

        val list = mutableListOf<Stop>()
        if (orderAgainType == OrderAgainType.ReturnTrip) { // 返程用车
            startStop = model.addrInfo.lastOrNull()?.toStop()
            endStop = model.addrInfo.firstOrNull()?.toStop()
            passingStops = passingStops.reversed()
        }

        // With no end, the passing stops are dropped as well, so updateOrderInfo sees an empty
        // list and rejects the order.
        if (endStop == null) {
            return Pair(startStop, list)
        }

        list.addAll(passingStops)
        list.add(endStop)

        return Pair(startStop, list)
    }


    /**
     * Writes every message at error level on the online logger, including non-error traces.
     */
    private fun onlineLog(msg: String) {
        XLSensors.logger()
            .createOnline()
            .e("OneMoreOrderImpl", msg)
    }

    /**
     * A null stop or a null latLonGcj counts as invalid.
     */
    private fun isLatLonValid(stop: Stop?): Boolean {
        val latLng = stop?.latLonGcj ?: return false
        return latLng.longitude != 0.0 && latLng.latitude != 0.0
    }

}
