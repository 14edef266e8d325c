package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.AppStoreScoreManager
import com.sydavex.base.util.loadImage
import com.sydavex.foundation.ui.dialog.UserLoadingDialog
import com.sydavex.share.ShareEntity
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.lib_common_base.model.isEPOrder
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.dialog.DriverBlockDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel

class XlOrderFinishLayoutNew : LinearLayoutCompat {
    private val TAG: String
    private val xlOrderFinishBinding: XlOrderFinishBinding
    private var expandPushUserModel: ExpandPushUserModel? = null
    private var loading: UserLoadingDialog? = null

    fun resetCarInfo() {
        xlOrderFinishBinding.tvLicensePlate.text = ""
        xlOrderFinishBinding.tvPhysicsVehicleName.text = ""
        xlOrderFinishBinding.rlCartInfo.visibility = GONE
        // Posted so the height is read after the next layout pass; reading it now would report the
        // height from before the block was hidden.
        this.post {
            viewHeightChange?.onHeightChanged(xlOrderFinishBinding.llFinishContainer.height)
        }
    }

    fun renderCarInfo(carInfoModel: CarInfoModel?, orderInfo: OrderInfoModel) {
        DevLog.log(TAG, "renderCarInfo", "渲染车辆信息")
        this.carInfo = carInfoModel
        // A null model hides the whole car block and reports the smaller height; the plate and
        // name texts keep their old values.
        if (this.carInfo == null) {
            xlOrderFinishBinding.rlCartInfo.visibility = GONE
            post {
                viewHeightChange?.onHeightChanged(xlOrderFinishBinding.llFinishContainer.height)
            }
            return
        }

        xlOrderFinishBinding.rlCartInfo.visibility = VISIBLE
        xlOrderFinishBinding.tvLicensePlate.visibility = VISIBLE
        xlOrderFinishBinding.tvPhysicsVehicleName.visibility = VISIBLE
        // 3rd专车，展示平台图标
        if (orderInfo.isAggregationOrder) {
            xlOrderFinishBinding.ivSydaVexBrand.loadImage(carInfoModel?.fulfillmentPlatformIcon)
        } else if (orderInfo.isEPOrder()) {
            xlOrderFinishBinding.ivSydaVexBrand.setImageResource(R.drawable.module_order_ic_company_tag)
        } else if (orderInfo.isRideShareOrder()) {
            xlOrderFinishBinding.ivSydaVexBrand.setImageResource(R.drawable.module_order_ic_rideshare_tag)
        }

        xlOrderFinishBinding.tvLicensePlate.text = carInfo?.licensePlate
        // With a color of "白", subtype "A" and name "B" this shows "白·AB"; without a color it
        // shows "AB".
        xlOrderFinishBinding.tvPhysicsVehicleName.text =
            if (carInfo?.vehicleColor.isNullOrEmpty()) {
                "${carInfo?.vehicleSubtype}${carInfo?.physicsVehicleName}"
            } else {
                "${carInfo?.vehicleColor}·${carInfo?.vehicleSubtype}${carInfo?.physicsVehicleName}"
            }
    }

    private var tmpRatingIndex: Int = 0
    private var ratingTagsModel: RatingTagsModel? = null

    fun bindRatingTags(ratingTags: RatingTagsModel) {
        ratingTagsModel = ratingTags
        loading?.dismiss()
        // -1 means no rating is waiting to be replayed. Any other stored index, including the
        // starting 0, is applied again now that the tags have arrived.
        if (tmpRatingIndex != -1) {
            setRating(tmpRatingIndex)
        }
    }

    fun bindExpandPushUser(model: ExpandPushUserModel?) {
        this.expandPushUserModel = model
    }

    fun showAppScore(act: Context) {
        // An empty order id is passed when no order has been rendered yet.
        AppStoreScoreManager.showDialog(act, orderInfo?.orderUuid ?: "")
    }

    var orderInfo: OrderInfoModel? = null
    var carInfo: CarInfoModel? = null
    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null

    fun bindRootViewBind(orderDetailBinding: ActivityOrderDetailNewBinding?) {
        this.orderDetailBinding = orderDetailBinding
    }

    interface ViewHeightChange {
        fun onHeightChanged(height: Int)
    }
    private val functionMenuList = mutableListOf<ScheduleFunctionMenu>()
    private var viewHeightChange: ViewHeightChange? = null
    fun renderData(orderInfoModel: OrderInfoModel?) {
        orderInfo = orderInfoModel
        renderOrderStatus(orderInfo)
        renderBillUi(orderInfo)
        renderRatingUi(orderInfo)
        // Queued, so it runs after the rest of this method; the tag, invoice and order-id changes
        // below are done by then.
        post {
            viewHeightChange?.onHeightChanged(xlOrderFinishBinding.llFinishContainer.height)
        }
        // With no order info this counts as a non-EP order.
        renderFollowWx(orderInfo?.isEPOrder() ?: false)
        newUserCouponTag(orderInfo)
        orderSubTypeTag(orderInfo)
        // Cleared first so calling renderData again does not add the menu entries twice.
        functionMenuList.clear()

        // The invoice button and the 110 menu entry are handled only when the status is non-null
        // and non-zero. Values other than 1 and 2 leave the tips empty, so the button is not
        // shown.
        if (orderInfo?.ticketDisplayStatus != null && orderInfo?.ticketDisplayStatus != 0) {
            val isGeneralOrder =
                OrderFrom.isGeneralOrder(OrderFrom.parseType(orderInfo?.orderFrom))
            var tipsText = ""
            val ticketDisplayStatus =
                orderInfo?.ticketDisplayStatus
            when (ticketDisplayStatus) {
                0 -> {
                    xlOrderFinishBinding.btnInvoice.setGone()
                }

                1 -> {
                    tipsText =
                        if (isGeneralOrder) {
                            ResUtil.getString(R.string.i18n_order_again_type_open_invoice)
                        } else {
                            ResUtil.getString(R.string.i18n_order_again_type_open_voucher)
                        }
                }

                2 -> {
                    tipsText =
                        if (isGeneralOrder) {
                            ResUtil.getString(R.string.i18n_order_again_type_show_invoice)
                        } else {
                            ResUtil.getString(R.string.i18n_order_again_type_show_voucher)
                        }
                }
            }
            if (tipsText.isNotEmpty()) {
                xlOrderFinishBinding.tvInvoice.text = tipsText
                xlOrderFinishBinding.btnInvoice.setVisible()
            }
            when (orderInfo?.ticketDisplayStatus) {
                0 -> {
                    xlOrderFinishBinding.btnInvoice.setGone()
                }

                1 -> {
                    if (isGeneralOrder) {
                        xlOrderFinishBinding.tvInvoice.text =
                            ResUtil.getString(R.string.i18n_order_again_type_open_invoice)
                    } else {
                        xlOrderFinishBinding.tvInvoice.text =
                            ResUtil.getString(R.string.i18n_order_again_type_open_voucher)
                    }
                    xlOrderFinishBinding.tvInvoice.setVisible()
                }

                2 -> {
                    if (isGeneralOrder) {
                        xlOrderFinishBinding.tvInvoice.text =
                            ResUtil.getString(R.string.i18n_order_again_type_show_invoice)
                    } else {
                        xlOrderFinishBinding.tvInvoice.text =
                            ResUtil.getString(R.string.i18n_order_again_type_show_voucher)
                    }
                    xlOrderFinishBinding.btnInvoice.setVisible()
                }
            }

            // Inside this branch 110 is offered from the menu list rather than the inline text.
            xlOrderFinishBinding.tvCall110.visibility = GONE
            functionMenuList.add(
                ScheduleFunctionMenu(
                    R.drawable.module_order_ic_order_call_110_dialog,
                    "110报警",
                    ScheduleFunctionMenuType.Call110,
                    true
                )
            )
        }

        // The block entry is added for every order; ride-share orders use the owner wording
        // instead of the driver wording.
        functionMenuList.add(
            ScheduleFunctionMenu(
                R.drawable.block_driver,
                if (orderInfo?.isRideShareOrder() == true) {
                    "拉黑车主"
                } else {
                    "拉黑司机"
                },
                ScheduleFunctionMenuType.BlockDriver,
                true
            )
        )

        // The order-id row is only ever made visible here; a null id leaves the row as it was.
        orderInfo?.orderUuid?.apply {
            xlOrderFinishBinding.showOrderIdCopyUi.visibility = View.VISIBLE
            xlOrderFinishBinding.orderId.text = ResUtil.getStringFormat(R.string.i18n_rest_detail_num, this)
        }
    }

    /*
     * 新客优惠tag是否渲染
     */
    private fun newUserCouponTag(orderInfo: OrderInfoModel?) {
        val isNewComplete = orderInfo?.isNewCompleteOrderUser ?: false
        val isCompleted = orderInfo?.orderStatus == OrderStatus.COMPLETED.value
        // A missing or unparsable discount counts as 0, which keeps the tag hidden.
        val discount = orderInfo?.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        // 有细分标签 categoryTitle，则不展示
        val isPrimaryCoupon = orderInfo?.categoryTitle?.isNotBlank() ?: false
        // All four must hold: completed order, new user, a positive discount and no category
        // title.
        val isShow = isCompleted && isNewComplete && discount > 0L && !isPrimaryCoupon
        if (isShow) {
            xlOrderFinishBinding.tvNewCouponTag.setVisible()
            val newUserCoupon = discount.toString().formatNumberText()
            xlOrderFinishBinding.tvNewCouponTag.text =
                "新人专享优惠${newUserCoupon}元"
        } else {
            xlOrderFinishBinding.tvNewCouponTag.setGone()
        }
    }

    /**
     * 区分细分工单，如果是则需要渲染tag
     */
    private fun orderSubTypeTag(orderDetailInfo: OrderInfoModel?) {
        val title = orderDetailInfo?.categoryTitle
        val show = title?.isNotBlank() ?: false
        if (show) {
            xlOrderFinishBinding.tvOrderSubType.setVisible()
            xlOrderFinishBinding.tvOrderSubType.text = title
            // Falls back to the default color when none is given; the check below also covers an
            // empty string. Color.parseColor throws IllegalArgumentException on a malformed value.
            val color = orderDetailInfo?.categoryColor ?: "#00CAE1"

            // 创建一个新的 GradientDrawable
            val drawable = GradientDrawable().apply {
                setColor(Color.parseColor(if (color.isNullOrEmpty()) "#00CAE1" else color)) // 背景主色
                // Converted from dp so the radius scales with screen density.
                cornerRadius = SizeUtils.dp2px(4f).toFloat() // 设置圆角
            }

            // 将新的 Drawable 设置为控件的背景
            xlOrderFinishBinding.tvOrderSubType.background = drawable
        } else {
            xlOrderFinishBinding.tvOrderSubType.setGone()
        }
    }
    private var tripSavingShare: ((ShareEntity) -> Unit)? = null

    /**
     * 省钱行程
     */
    fun tripSaving(model: CalculationDiscountsAmountModel?) {
        // A null model leaves the trip-saving layout untouched.
        model?.apply {
            val orderUuid = orderInfo?.orderUuid ?: ""
            xlOrderFinishBinding.tripSavingLayout.initialize(this, orderUuid)
            // The share callback is looked up at click time, so one assigned after this call is
            // still used.
            xlOrderFinishBinding.tripSavingLayout.onShareClick {
                getTripSavingShare()?.invoke(it)
            }
        }
    }
    companion object {
        private fun showDriverBlockDialog(
            owner: XlOrderFinishLayoutNew,
            orderDetailViewModel: NewOrderDetailViewModel,
            model: BlockReasonDataModel?
        ) {
            // Statuses other than those below keep type 0 and an empty sensor source.
            var blockType = 0
            var sensorSource = ""
            when (owner.orderInfo?.orderStatus) {
                OrderStatus.SEND_BILL.value, OrderStatus.COMPLETED.value -> {
                    // 完单后
                    blockType = 4
                    sensorSource = "完单后更多操作拉黑"
                }

                OrderStatus.DRIVER_REJECTED.value -> {
                    // 司机取消
                    blockType = 5
                    sensorSource = "司机取消后更多操作拉黑"
                }
            }

            val driverBlackDialog = DriverBlockDialog(
                owner.context ?: throw IllegalStateException("Required value was null."),
                orderDetailViewModel.orderInfoValue?.orderFrom?.let {
                    OrderFrom.parseType(
                        it
                    )
                } ?: OrderFrom.GeneralOrder
            )
            driverBlackDialog.setConfirmToBlock {
                DevLog.log(owner.TAG, "setConfirmToBlock", blockType, it)
            }
            driverBlackDialog.setDialogListData(model)
            driverBlackDialog.setSensor { reason, index ->
                DevLog.log(owner.TAG, "setSensor", sensorSource, reason, index)
            }
            driverBlackDialog.show(owner.orderDetailBinding?.root)
        }
    }

}
