/*
 * Shows the order-again actions under an order (return trip, one more order, recall and an invoice
 * or voucher button), and decides from the order's status which of those buttons, and the view
 * itself, are visible. The caller passes initialize a page and a detail model, a list item, or
 * both. It stores them, sets button visibility, collects the labels of the shown buttons in
 * pendingModules, and reports them once per order uuid on the list page. Click listeners set in
 * init read the stored fields only when clicked, forward the action to the callback and track an
 * event. Companion state is shared by all instances: the exposed-uuid set and an
 * invoice-navigation flag and uuid pair, which consumeNavigatedInvoiceUuid reads and resets.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.config.getCertRedirect
import com.sydavex.base.config.getInvoicesRedirect
import com.sydavex.base.constant.enums.OrderAgainPage
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.model.isCompanyOrder
import com.bellarix.lib_common_base.model.isSpecialOrder
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutOneMoreOrderBinding
import com.bellarix.module_order.utils.OrderStatusManager
import org.json.JSONArray

class OneMoreOrderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this FrameLayout's child. It is
     * declared before init, so it already exists when the listeners are set.
     */
    private var binding: ModuleOrderLayoutOneMoreOrderBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_layout_one_more_order, this, true)
    /**
     * Stays null until setCallback is called. Until then, button clicks only send the tracking
     * event.
     */
    private var callback: ((OrderAgainType) -> Unit)? = null
    /**
     * Set by initialize. A null value makes oneMoreOrderClick send nothing.
     */
    private var orderAgainPage: OrderAgainPage? = null
    private var orderInfoModel: OrderInfoModel? = null
    private var orderItemVO: OrderItemVO? = null

    companion object {
        /**
         * Shared by every instance in the process, so a recycled or re-bound list item for the
         * same order does not report exposure twice until clearExposedOrderUuids runs.
         */
        private val exposedOrderUuids = mutableSetOf<String>()

        /**
         * Supplier read by the invoice click. The uuid stored comes from here, not from
         * orderItemVO.
         */
        var onGetRememberOrderUuid: (() -> String?)? = null

        /**
         * Set only by an invoice click whose ticketDisplayStatus is 1, and reset only by
         * consumeNavigatedInvoiceUuid.
         */
        private var navigatedToInvoice = false
        private var navigatedToInvoiceOrderUuid: String? = null

        /**
         * Returns the stored uuid only if the flag is set, then clears both fields. A second call,
         * or a call with no invoice click since the last one, returns null.
         */
        fun consumeNavigatedInvoiceUuid(): String? {
            val uuid = if (navigatedToInvoice) navigatedToInvoiceOrderUuid else null
            navigatedToInvoice = false
            navigatedToInvoiceOrderUuid = null
            return uuid
        }

        /**
         * 清空订单列表用于去重的曝光uuid记录。
         */
        fun clearExposedOrderUuids() {
            exposedOrderUuids.clear()
        }
    }

    /** 订单列表页 item 内部累积的按钮曝光文案 */
    private val pendingModules = mutableListOf<String>()
    /**
     * Clears the labels left from a previous bind first. dealOrderItem runs before updateInvoice,
     * so the invoice label always comes after the status labels in the exposure array.
     */
    fun initialize(page: OrderAgainPage, orderInfoModel: OrderInfoModel? = null,
        orderItemVO: OrderItemVO? = null,) {
        pendingModules.clear()
        this.orderAgainPage = page
        this.orderInfoModel = orderInfoModel
        this.orderItemVO = orderItemVO
        orderInfoModel?.let { dealOrderInfo(it) }
        orderItemVO?.let {
            dealOrderItem(it)
            updateInvoice(it)
        }
        // The list page uses the default typeface on all four buttons. Other pages keep whatever
        // the layout sets.
        if (page == OrderAgainPage.OrderList) {
            binding.btnOneMore.typeface = Typeface.DEFAULT
            binding.btnReturnTrip.typeface = Typeface.DEFAULT
            binding.btnRecall.typeface = Typeface.DEFAULT
            binding.btnInvoice.typeface = Typeface.DEFAULT
        }
        // 仅订单列表页上报按钮曝光
        reportPendingExpo()
    }

    init {
        binding.btnInvoice.setClickListener {
            // Only status 1 records the navigation. The tracking and routing below still run for
            // every status.
            if (orderItemVO?.ticketDisplayStatus == 1) {
                navigatedToInvoice = true
                navigatedToInvoiceOrderUuid = onGetRememberOrderUuid?.invoke()
            }
            CommonSensor.Builder()
                .putParams("module_name", when (orderItemVO?.ticketDisplayStatus) {
                    1 -> if (OrderFrom.isGeneralOrder(orderItemVO?.orderFrom?.let { OrderFrom.parseType(it) })) {
                        ResUtil.getString(R.string.i18n_order_again_type_open_invoice)
                    } else {
                        ResUtil.getString(R.string.i18n_order_again_type_open_voucher)
                    }
                    2 -> if (OrderFrom.isGeneralOrder(orderItemVO?.orderFrom?.let { OrderFrom.parseType(it) })) {
                        ResUtil.getString(R.string.i18n_order_again_type_show_invoice)
                    } else {
                        ResUtil.getString(R.string.i18n_order_again_type_show_voucher)
                    }
                    else -> ""
                })
                .putParams("order_uuid", orderItemVO?.orderUuid)
                .build("my_travel_click")
                .track()

            // General orders open the invoices redirect, and cert orders open the cert redirect,
            // with order_time and order_id appended. An order that is neither sends the tracking
            // event but does not navigate.
            if (OrderFrom.isGeneralOrder(orderItemVO?.orderFrom?.let { OrderFrom.parseType(it) })) {
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", "${getInvoicesRedirect()}&order_time=${orderItemVO?.orderDateTime}&order_id=${orderItemVO?.orderId}")
                    .navigation(context)
            } else if (OrderFrom.isCertOrder(orderItemVO?.orderFrom?.let { OrderFrom.parseType(it) })) {
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("url", "${getCertRedirect()}&order_time=${orderItemVO?.orderDateTime}&order_id=${orderItemVO?.orderId}")
                    .navigation(context)
            }
        }

        // The three action buttons call the callback before tracking, so the callback sees the
        // click before the event is sent.
        binding.btnReturnTrip.setClickListener {
            callback?.invoke(OrderAgainType.ReturnTrip)
            oneMoreOrderClick(OrderAgainType.ReturnTrip)
        }
        binding.btnOneMore.setClickListener {
            callback?.invoke(OrderAgainType.OneMore)
            oneMoreOrderClick(OrderAgainType.OneMore)
        }
        binding.btnRecall.setClickListener {
            callback?.invoke(OrderAgainType.Recall)
            oneMoreOrderClick(OrderAgainType.Recall)
        }
    }

    /**
     * A null status returns with visibility untouched. A status that is not processing, billing,
     * cancelled or completed also leaves visibility as it was, and btnRecall is never changed
     * here.
     */
    private fun dealOrderItem(orderInfo: OrderItemVO) {
        val orderStatus = orderInfo.orderStatus ?: return
        if (OrderStatusManager.isProcessing(orderStatus) || OrderStatusManager.isBilling(orderStatus)) {//进行中、计费中
            this.setGone()
            binding.btnReturnTrip.setGone()
            binding.btnOneMore.setGone()
        } else if (OrderStatusManager.isCancelled(orderStatus)) {//已取消
            this.setVisible()
            binding.btnReturnTrip.setGone()
            binding.btnOneMore.setVisible()
            // These literal labels are the exposure names that reportPendingExpo sends.
            pendingModules.add("再来一单")
        } else if (OrderStatusManager.isCompleted(orderStatus)) {//已完成
            this.setVisible()
            binding.btnReturnTrip.setVisible()
            pendingModules.add("呼叫返程")
            binding.btnOneMore.setVisible()
            pendingModules.add("再来一单")
        }
    }


    /**
     * A driver counts as assigned only if driverId is not blank and not "0". For a user-cancelled
     * order, "0" leads to the recall branch and "123" to the one-more branch.
     */
    private fun dealOrderInfo(orderInfo: OrderInfoModel) {
        val hasDriver = orderInfo.driverId.isNotBlank() && orderInfo.driverId != "0"
        val isUserOrServiceCancelled = OrderStatusManager.isXXStatus(
            arrayOf(
                OrderStatus.USER_CANCELLED,
                OrderStatus.SERVICE_CANCELED,
            )
        ) && hasDriver
        val isPreConfirmCancelled =
            OrderStatusManager.isXXStatus(
                arrayOf(
                    OrderStatus.USER_CANCELLED,
                    OrderStatus.SERVICE_CANCELED,
                    OrderStatus.UNPAID_CANCELED
                )
            ) && !hasDriver
        val isSpecialOrder = orderInfo.isSpecialOrder()

        // The first matching branch wins. The completed branch comes first and ignores
        // isSpecialOrder.
        when {
            OrderStatusManager.isXXStatus(arrayOf(OrderStatus.COMPLETED)) -> {
                this.setVisible()
                binding.btnReturnTrip.setVisible()
                binding.btnOneMore.setVisible()
                binding.btnRecall.setGone()
            }

            // A driver rejection or a cancellation after a driver was assigned shows only
            // one-more, restyled with white text and a company or primary background.
            !isSpecialOrder && (OrderStatusManager.isXXStatus(arrayOf(OrderStatus.DRIVER_REJECTED)) || isUserOrServiceCancelled) -> {
                this.setVisible()
                binding.btnReturnTrip.setGone()
                binding.btnOneMore.setVisible()
                binding.btnRecall.setGone()
                if (orderInfo.isCompanyOrder()) {
                    binding.btnOneMore.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_8_normal)
                } else {
                    binding.btnOneMore.setBackgroundResource(R.drawable.shape_xl_user_button_primary_middle_branch_normal)
                }
                binding.btnOneMore.setTextColor(ResUtil.getColor(R.color.xl_white))
            }

            // A timeout, or any cancellation (including unpaid) before a driver was assigned,
            // shows only recall. Special orders, and every status not matched above, hide the
            // whole view.
            !isSpecialOrder && (OrderStatusManager.isXXStatus(arrayOf(OrderStatus.ORDER_TIMEOUT)) || isPreConfirmCancelled) -> {
                this.setVisible()
                binding.btnReturnTrip.setGone()
                binding.btnOneMore.setGone()
                binding.btnRecall.setVisible()
                if (orderInfo.isCompanyOrder()) {
                    binding.btnRecall.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_8_normal)
                } else {
                    binding.btnRecall.setBackgroundResource(R.drawable.shape_xl_user_button_primary_middle_branch_normal)
                }
            }

            else -> this.setGone()
        }
    }

    /**
     * Runs only for the list page. Status 0 hides the button, 1 and 2 set its label, and any other
     * status leaves it unchanged.
     */
    private fun updateInvoice(orderInfo: OrderItemVO) {
        if (orderAgainPage != OrderAgainPage.OrderList) return
        val isGeneral = OrderFrom.isGeneralOrder(OrderFrom.parseType(orderInfo.orderFrom))
        val textModule = when (orderInfo.ticketDisplayStatus) {
            0 -> {
                binding.btnInvoice.setGone()
                ""
            }

            1 -> {
                if (isGeneral) ResUtil.getString(R.string.i18n_order_again_type_open_invoice) else ResUtil.getString(
                    R.string.i18n_order_again_type_open_voucher
                )
            }

            2 -> {
                if (isGeneral) ResUtil.getString(R.string.i18n_order_again_type_show_invoice) else ResUtil.getString(
                    R.string.i18n_order_again_type_show_voucher
                )
            }

            else -> ""
        }
        // This also makes the whole view visible, so a processing order that dealOrderItem hid
        // still appears when ticketDisplayStatus is 1 or 2, with only the invoice button showing.
        if (textModule.isNotEmpty()) {
            binding.btnInvoice.text = textModule
            binding.btnInvoice.setVisible()
            pendingModules.add(textModule)
            this.setVisible()
        }
    }

    /**
     * Replaces any earlier callback. Only one listener is kept.
     */
    fun setCallback(callback: ((type: OrderAgainType) -> Unit)) {
        this.callback = callback
    }

    /**
     * 订单列表页 item 初始化时一次性触发按钮曝光上报：
     * - 仅订单列表页 item 有效；
     * - pendingModules 为空跳过；
     * - 订单维度去重，只上报一次；
     * - 上报后清空 pendingModules。
     */
    private fun reportPendingExpo() {
        // Detail-page labels are discarded without reporting.
        if (orderAgainPage != OrderAgainPage.OrderList) {
            pendingModules.clear()
            return
        }
        // With no visible button there is nothing to report, and the uuid is not marked, so a
        // later bind can still report it.
        if (pendingModules.isEmpty()) return
        val item = orderItemVO ?: return
        val orderUuid = item.orderUuid
        // The uuid is added before tracking, so an instance bound to an order another instance
        // already reported only clears its labels.
        if (exposedOrderUuids.contains(orderUuid)) {
            pendingModules.clear()
            return
        }
        exposedOrderUuids.add(orderUuid)
        // The labels go into a JSON array in the order they were collected. For example, a
        // completed order with status 2 sends the return-trip label, the one-more label and the
        // show label.
        val moduleName = JSONArray().apply {
            pendingModules.forEach { put(it) }
        }
        CommonSensor.Builder()
            .putParams("module_name", moduleName)
            .putParams("order_uuid", orderUuid)
            .putParams("order_type", item.orderFrom)
            .putParams("order_status", item.orderStatus.toString())
            .build("order_list_button_expo")
            .track()
        pendingModules.clear()
    }

    /**
     * Does nothing if initialize was never called. The detail page reads orderInfoModel and other
     * pages read orderItemVO. A missing uuid becomes an empty string, a missing type becomes 0,
     * and the product list is sent only from the detail page.
     */
    private fun oneMoreOrderClick(type: OrderAgainType) {
        orderAgainPage?.let {
            val isDetailPage = it == OrderAgainPage.OrderDetail
            val orderStatus =
                if (isDetailPage) orderInfoModel?.orderStatus else orderItemVO?.orderStatus
            val orderUuid =
                (if (isDetailPage) orderInfoModel?.orderUuid else orderItemVO?.orderUuid) ?: ""
            val orderType = (if (isDetailPage) orderInfoModel?.orderFrom else orderItemVO?.orderFrom) ?: 0
            val productTypeList =
                if (isDetailPage) orderInfoModel?.productTypeTextList else null
            CommonSensor.Builder()
                .putParams("module_name", type.desc)
                .putParams("page_name", it.desc ?: "")
                .putParams("order_status", orderStatus)
                .putParams("order_uuid", orderUuid)
                .putParams("order_type", orderType)
                .putParams("product_type_list", productTypeList)
                .build("one_more_order_click")
                .track()
        }
    }
}
