package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.isCarpool
import com.bellarix.lib_common_base.model.isMultiStop
import com.bellarix.lib_common_base.model.isRideShareProduct
import com.bellarix.lib_common_base.model.isSharedSeat
import com.bellarix.lib_common_base.model.sensorPageType
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.view.new_order_detail.trackCarpoolingCancelExpo
import com.bellarix.module_order.view.rideshare.formatTime

class XlOrderFinishLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null
    private var reservationBtnListener: (() -> Unit)? = null
    private lateinit var orderInfo: OrderInfoModel
    /**
     * Inflated with attachToParent true, so the finish layout becomes a child of this view at
     * construction.
     */
    private val xlOrderFinishBinding: XlOrderFinishBinding =
        XlOrderFinishBinding.inflate(LayoutInflater.from(context), this, true)

    private fun rideShareOrderCancelUI(orderInfoModel: OrderInfoModel) {
        xlOrderFinishBinding.tvOrderStatus.text = getRideShareTitleOrderCancelled(
            orderInfoModel.orderStatus,
            orderInfoModel.orderFeeDetailInfo?.orderBillInfo?.totalUnpaidPriceFen,
        ) ?: ResUtil.getString(R.string.i18n_schedule_canceled)
        xlOrderFinishBinding.tvOrderStatus.setVisible()

        trackCarpoolingCancelExpo(
            pageType = orderInfoModel.sensorPageType(),
            subTitleText = getSubTitleText(),
            serviceText = orderInfoModel.lineOfBusiness,
            tagList = orderInfoModel.productTypeTextList
        )

        //副标题提示
        xlOrderFinishBinding.tvOrderCancelTips.text = getRideShareSubTitleOrderCancelled(orderInfoModel) ?: ""
        // Shown even when the subtitle is empty.
        xlOrderFinishBinding.tvOrderCancelTips.setVisible()

        //地址显示
        showRideShareAddress(orderInfoModel, true)

        //底部按钮展示
        orderDetailBinding?.run {
            payBg.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)
            tvPay.setTextColor(Color.WHITE)
            // Reads the lateinit orderInfo field, not the orderInfoModel argument, so orderInfo
            // must be assigned before this runs or the access throws.
            tvPay.text = if (orderInfo.isCarpool()) {
                ResUtil.getStringFormat(R.string.i18n_order_confirm_reservation)
            } else {
                "重新叫车" //I18N
            }
            tvPay.visibility = View.VISIBLE
            rlPay.setOnClickListener {
                reservationBtnListener?.invoke()
            }
        }
    }

    private fun showRideShareAddress(orderInfoModel: OrderInfoModel, isCancel: Boolean) {
        // Non-ride-share orders leave the address block untouched.
        if (!orderInfoModel.isRideShareProduct()) {
            return
        }

        val moduleOrderRsAddressLayout = xlOrderFinishBinding.moduleOrderRsAddressLayout
        moduleOrderRsAddressLayout.label.setVisible()

        val formatTime = formatTime(
            sourcePage = OrderSourcePage.fromName(orderInfoModel.orderSourcePage),
            type = RideShareReverseType.fromName(orderInfoModel.reserveType),
            reserveTime = orderInfoModel.reserveStartTime,
            reserveTimeIso = orderInfoModel.reserveTime,
            useCarType = UseCarType.fromTypeName(orderInfoModel.useCarType)
        )

        //经停地显示
        val hasPassing = orderInfoModel.isMultiStop()
        if (hasPassing) {
            moduleOrderRsAddressLayout.secondContainer.setVisible()
            // Only the first two stop names are shown, but the count covers every stop; stops A,
            // B, C give "经3地：A、B".
            val passingName = orderInfoModel.passingAddrInfo?.getOrNull(1)?.name?.let {
                "、${it}"
            } ?: ""
            moduleOrderRsAddressLayout.secondText.text = buildString {
                append('经')
                append(orderInfoModel.passingAddrInfo?.size)
                append("地：")
                append(orderInfoModel.passingAddrInfo?.firstOrNull()?.name)
                append(passingName)
            }
        } else {
            moduleOrderRsAddressLayout.secondContainer.setGone()
        }

        //时间、拼车人数、座位类型显示
        val displaySeat = orderInfoModel.isCarpool()
        val seatTypeGraphic = orderInfoModel.isSharedSeat()

        // The carpool branch is tested before isCancel, though both build the same text, e.g.
        // "<time> ｜ 2人 独享".
        moduleOrderRsAddressLayout.label.text = when {
            displaySeat -> {
                // A missing, non-numeric or non-positive passenger count drops the "人" part rather
                // than showing 0.
                val passPersonNum = orderInfoModel.passengerNum?.toIntOrNull() ?: 0
                var timeDesc = StringBuilder().apply {
                    append("$formatTime ｜")
                    if (passPersonNum > 0) {
                        append(" ${orderInfoModel.passengerNum}人")
                    }

                }
                // A non-empty category title replaces the 独享/拼座 seat-type text.
                orderInfoModel.categoryTitle?.takeIf { it.isNotEmpty() }?.apply {
                    timeDesc.append(" $this")

                } ?: run {

                    if (!seatTypeGraphic) {
                        timeDesc.append(" 独享")
                    } else {
                        timeDesc.append(" 拼座")
                    }
                }
                timeDesc.toString()
            }

            isCancel -> {
                val passPersonNum = orderInfoModel.passengerNum?.toIntOrNull() ?: 0
                var timeDesc = StringBuilder().apply {
                    append("$formatTime ｜")
                    if (passPersonNum > 0) {
                        append(" ${orderInfoModel.passengerNum}人")
                    }

                }
                orderInfoModel.categoryTitle?.takeIf { it.isNotEmpty() }?.apply {
                    timeDesc.append(" $this")

                } ?: run {
                    if (!seatTypeGraphic) {
                        timeDesc.append(" 独享")
                    } else {
                        timeDesc.append(" 拼座")
                    }

                }

                timeDesc.toString()
            }

            else -> {
                // The label was made visible above; this hides it again, so it only stays visible
                // for carpool or cancelled orders.
                moduleOrderRsAddressLayout.label.setGone()
                ""
            }
        }

        //起始地显示
        moduleOrderRsAddressLayout.firstText.text = orderInfoModel.addrInfo?.firstOrNull()?.name ?: ""
        // First and last addresses are the trip ends; a single address fills both fields with the
        // same name.
        moduleOrderRsAddressLayout.thirdText.text = orderInfoModel.addrInfo?.lastOrNull()?.name ?: ""
        moduleOrderRsAddressLayout.firstContainer.setVisible()
    }

    /**
     * Returns null when the unpaid amount is null, so the caller falls back to the generic
     * cancelled string. Cancel statuses win over any unpaid amount; SEND_BILL with 1200 fen asks
     * for payment, while SEND_BILL with 0 fen reads as a plain trip end.
     */
    private fun getRideShareTitleOrderCancelled(
        orderStatus: Int,
        totalUnpaidPriceFen: Int?
    ): String? = totalUnpaidPriceFen?.let {
        when {
            isShouldCancel(orderStatus) -> {
                "行程已取消"
            }

            orderStatus == OrderStatus.SEND_BILL.value && it.toInt() > 0 -> {
                "行程结束，请及时支付"
            }

            else -> "行程结束"
        }
    }

    /**
     * True for the five cancellation statuses, which all get the cancelled title.
     */
    private fun isShouldCancel(orderStatus: Int) =
        orderStatus == OrderStatus.USER_CANCELLED.value || orderStatus == OrderStatus.DRIVER_REJECTED.value
                || orderStatus == OrderStatus.ORDER_TIMEOUT.value || orderStatus == OrderStatus.SERVICE_CANCELED.value
                || orderStatus == OrderStatus.UNPAID_CANCELED.value

    //替换默认Gif显示
    private fun loadRewardDriverGif() {
        Glide.with(this)
            .asGif()
            .load(
                R.drawable.module_order_donate_icon
            )
            .listener(object : RequestListener<GifDrawable> {
                // Returning false lets Glide go on with its default failure handling.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean = false

                // Returning false lets Glide still put the GIF into the target view.
                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean = false
            })
            .into(xlOrderFinishBinding.ivDonateIcon)
    }

    /**
     * Sends one "order_overtime_cancel" event carrying every given order id as a list.
     */
    private fun sensorTimeOut(orderUuids: List<String>) {
        OrderSensor.Builder().putParams("order_id_list", orderUuids)
            .build("order_overtime_cancel").trace()
    }
}
