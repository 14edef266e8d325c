/*
 * Sets up the order detail page at the INIT phase and handles each order update routed to it.
 * onCreate builds the pay-loading dialog, observes the view model's pay-loading flag and its
 * request results to bind rating tags, and registers an app-status listener that onDestroy
 * removes. handleOrder logs in to IM when configured, releases matching-stage helpers once the
 * order is no longer matching, and requests rating tags until a response comes back.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sydavex.base.config.imLoginDelayEnable
import com.sydavex.base.config.imLoginDelayOrderStatus
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.im.ImLoginScene
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.foundation.ui.dialog.UserLoadingDialog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.defRatingTagsModel
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.module_order.view.new_order_detail.trackMapOrderDetailInNav
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel

class InitStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),
    Observer<String>, OrderObserver {


    /**
     * Looked up again through strategyManager on every read, so it is null whenever no
     * DialogManagerStrategy is registered; callers use safe calls.
     */
    private val dialogManagerStrategy: DialogManagerStrategy?
        get() = delegate.activity().strategyManager
            .obtainSpecific(DialogManagerStrategy::class.java)

    /**
     * Set by both the success and the failure result, so handleOrder stops requesting rating tags
     * after any response, not only a successful one.
     */
    private var isGetRatingInfoSuccess = false

    var payLoading: UserLoadingDialog? = null

    private val orderMatchingStrategy: OrderMatchingStrategy?
        get() = delegate.activity().strategyManager
            .obtainSpecific(OrderMatchingStrategy::class.java)

    override fun handle(vararg data: Any?) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        super<INewOrderDetailStrategy>.onCreate(owner)
        payLoading = UserLoadingDialog(delegate.activity()).apply {
            this.setContent("企业支付中")
        }

        delegate.vm().showPayLoading.observe(owner) {
            if (it) {
                payLoading?.show()
            } else {
                payLoading?.dismiss()
            }
        }
        delegate.vm().source.observe(owner) {
            if (it.type == OrderRequestStatus.RATING_TAGS_SUCC.ordinal) {
                isGetRatingInfoSuccess = true
                offline("获取评价配置成功")
                // The cast assumes a RATING_TAGS_SUCC result carries a RatingTagsModel as data;
                // any other type would throw here.
                val ratingTagsModel = it.data as RatingTagsModel
                delegate.binding().flOrderFinish.bindRatingTags(
                    ratingTagsModel,
                )
            } else if (it.type == OrderRequestStatus.RATING_TAGS_FAIL.ordinal) {
                isGetRatingInfoSuccess = true
                offline("获取评价配置失败，走兜底")
                // On failure the default defRatingTagsModel is bound, so the finish view still
                // receives tags.
                val defaultError = defRatingTagsModel
                delegate.binding().flOrderFinish.bindRatingTags(
                    defaultError,
                )
            }
        }

        // observeForever is not tied to owner, so the removeObserver call in onDestroy is what
        // detaches this strategy.
        LiveEventBus.get("APP_STATUS_CHANGED", String::class.java).observeForever(this)
    }

    override fun targetStatus(): List<Int> {
        return listOf(10000)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handleOrder(orderInfo: OrderInfoModel){
        imLogin(orderInfo.orderStatus)
        (delegate.vm() as OrderDetailViewModel).updateDynamicTrAmount(orderInfo.dynamicTrMaxReductionAmount?:0)
        // Outside the matching stage the matching strategy is released, the cancel dialog is
        // dismissed and pending message 103 is removed; while matching, car info in both layouts
        // is reset instead.
        if (!OrderStatusManager.isMatching(orderInfo.orderStatus)) {
            orderMatchingStrategy?.release()
            dialogManagerStrategy?.dismissOrderCancelDialog()
            delegate.activity().removeMessage(103)
        }else{
            delegate.binding().lOrderProgressLayout.resetCarInfo()
            delegate.binding().flOrderFinish.resetCarInfo()
        }
        val isCanceled =  OrderStatusManager.isCancelled(orderInfo.orderStatus)

        // Until a rating response arrives, every update for a non-cancelled order sends another
        // getRatingTags request; cancelled orders never send one.
        if (!isGetRatingInfoSuccess && !isCanceled) {
            offline("发起获取评价配置接口")
            delegate.vm().getRatingTags()
        }


    }

    private fun imLogin(orderStatus: Int){
        // Does nothing when IM is already logged in or delayed login is disabled; otherwise the
        // login is skipped unless orderStatus is in the configured list.
        if (!XLImManager.isLogin() && imLoginDelayEnable()) {
            if (!imLoginDelayOrderStatus().contains(orderStatus)) {
                return
            }
            XLImManager.login()
            //延迟登录：只在配置的订单状态下登录 IM
            IMSensor.imLogin(ImLoginScene.OrderDetailPage, orderStatus.toString())
        }
    }

    override fun onChanged(value: String) {
        // Only the exact value onBackground is tracked with 2; every other app-status value is
        // tracked with 3.
        if (value == "onBackground") {
            trackMapOrderDetailInNav("2", delegate.vm().orderInfoValue)
        } else {
            trackMapOrderDetailInNav("3", delegate.vm().orderInfoValue)

        }
    }


    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        KeyboardUtils.hideSoftInput(delegate.binding().root)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LiveEventBus.get("APP_STATUS_CHANGED", String::class.java).removeObserver(this)

    }

    override fun handleOtherStatus(model: OrderInfoModel) {
        // Forwards explicitly to OrderObserver's implementation of handleOtherStatus.
        super<OrderObserver>.handleOtherStatus(model)
    }


}
