package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sydavex.base.util.AppStoreScoreManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.dialog.UserLoadingDialog
import com.sydavex.share.ShareEntity
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.XlOrderFinishBinding
import com.bellarix.module_order.dialog.OrderEvaluateDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel

/**
 * Finished-order panel. Every constructor inflates module_order_finish_layout into this view and
 * wires the same click handlers. Handlers read orderInfo, carInfo and the view model when clicked,
 * so these can be set after construction.
 */
class XlOrderFinishLayoutNew : LinearLayoutCompat {

    private val TAG = "XlOrderFinishLayout"

    /**
     * Property initializers run right after the super call and before any constructor body, so
     * this dialog exists when the constructors register its listeners.
     */
    private var orderEvaluateDialog: OrderEvaluateDialog = OrderEvaluateDialog(context)

    private var ivRating: MutableList<ImageView> = ArrayList()

    private val adsExposedMap: MutableMap<Int, Boolean> = LinkedHashMap()

    private val functionMenuList: MutableList<ScheduleFunctionMenu> = ArrayList()

    private var lastOrderStatus: Int = -1

    /**
     * A val with no initializer, so every constructor must assign it exactly once.
     */
    val xlOrderFinishBinding: XlOrderFinishBinding
    private lateinit var loading: UserLoadingDialog
    private var syncTitle: ((String) -> Unit)? = null
    private var tripSavingShare: ((shareEntity: ShareEntity) -> Unit)? = null
    private var inviteFriend: ((shareEntity: ShareEntity) -> Unit)? = null



    private var reservationBtnListener: (() -> Unit)? = null

    var viewHeightChange: ViewHeightChange? = null

    private fun updateCostListLayoutParams() {
        // Reassigning layoutParams, rather than only changing the height field, makes the view
        // request a new layout. The height is always 346 dp, whether the cost list is open or
        // closed.
        xlOrderFinishBinding.llFinishContent.layoutParams = xlOrderFinishBinding.llFinishContent.layoutParams.apply { height = AppUtils.dp2px(346) }
    }



    /**
     * Receives the pixel height of llFinishContent once layout has run after a cost-list toggle.
     */
    interface ViewHeightChange {
        fun onHeightChanged(height: Int)
    }



    var orderInfo: OrderInfoModel? = null

    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null

    internal var orderDetailViewModel: NewOrderDetailViewModel? = null

    var carInfo: CarInfoModel? = null

    private var expandPushUserModel: ExpandPushUserModel? = null

    private var ratingTagsModel: RatingTagsModel? = null

    private var navigatedToInvoice = false

    private var tmpRatingIndex: Int = -1

    /**
     * Each constructor ends by setting this to an empty string, so reading it after construction
     * never throws.
     */
    lateinit var sensorPageName: String

    lateinit var sensorModuleName: String

    constructor(context: Context) : super(context) {
        // attachToRoot is true, so the inflated root becomes a child of this layout and is not
        // returned detached.
        xlOrderFinishBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_finish_layout, this, true)
        loading = UserLoadingDialog(context)

        xlOrderFinishBinding.btnInvoice.setOnClickListener {
            XlPageTrack.b0001()
            // A missing order id is passed on as an empty string, not skipped.
            AppRouter.Invoice.fetchInvoiceInfoAccordOrderNo(orderInfo?.orderId ?: "")
        }




        xlOrderFinishBinding.tvCall110.setOnClickListener {
            XlPageTrack.b0002("1")
            OrderUtils.call110()
        }



        xlOrderFinishBinding.tvCallService.setOnClickListener {
            XlPageTrack.b0002("2")
            OrderUtils.callService()
        }


        xlOrderFinishBinding.llLostFound.setOnClickListener {
            XlPageTrack.b0002("3")
            // Lost and found opens only when the order has an id; otherwise the click only records
            // the event.
            orderInfo?.orderId?.let { orderId -> AppRouter.Order.goToLostAndFound(orderId)}
        }

        xlOrderFinishBinding.tvCallDriver.setOnClickListener {
            XlPageTrack.b0002("4")
            orderInfo?.apply {
                driverInfo?.let { driver ->
                    if (driver.driverId != 0L && !driver.phone.isNullOrEmpty()) {
                        // The number dialled depends on the user's role: driver.phone when the
                        // role equals CarpoolRoleType.isLogin, otherwise accompanyPhone.
                        val callPhone = if (CarpoolRoleType.isLogin == orderInfo?.userRole) {
                            driver.phone
                        } else {
                            driver.accompanyPhone ?: ""
                        }
                        OrderUtils.callNativeDial(driver.driverId, callPhone, orderId)
                    }
                }
            }
        }
        xlOrderFinishBinding.tvCheckEvaluate.setOnClickListener {
            XlPageTrack.b0002("5")
            orderEvaluateDialog.show()
        }
        orderEvaluateDialog.setClickListener(object : OrderEvaluateDialog.OnClickListener {
            override fun onRating(rating: Int, content: String, commentsInfo: String) {
                orderDetailViewModel?.apply {
                    // A missing order id or driver id is sent as 0, and a missing located city as
                    // an empty string.
                    orderRating(
                        orderInfo?.orderId?.toLong() ?: 0,
                        orderInfo?.driverId?.toLong() ?: 0,
                        rating,
                        content,
                        LocalCommonRepository.locatedCity?.cityId ?: "",
                        commentsInfo
                    )
                }
                // This runs even when orderDetailViewModel is null, so the rating is recorded here
                // although no rating request is sent.
                AppStoreScoreManager.updateOrderIdAndRating(orderInfo?.orderId, rating)
            }
        })
        orderEvaluateDialog.setRemoveDriverCallback { }
        orderEvaluateDialog.setRewardDriver { }
        // The share entity is forwarded only while inviteFriend is set; otherwise the invite does
        // nothing.
        orderEvaluateDialog.setInviteFriend { shareEntity -> inviteFriend?.invoke(shareEntity) }
        orderEvaluateDialog.setClose { }
        orderEvaluateDialog.setDismiss { }
        orderEvaluateDialog.setSensor { _, _, _ -> }

        xlOrderFinishBinding.llDonate.setOnClickListener {
            XlPageTrack.b0002("6")
            orderInfo?.apply {
                // Qualified context refers to this view's context, not a member of orderInfo
                // inside apply.
                ChargitySdk.startDonate(this@XlOrderFinishLayoutNew.context, orderId)
            }
        }
        xlOrderFinishBinding.xlclCost.setOnClickListener(object : XlCostListItem.OnClickListener {
            override fun click(index: Int) {
                // 前三项点击时展开或收起费用明细
                if (index == 0 || index == 1 || index == 2) {
                    // The arrow icon is set in the same branch as the visibility change, so up
                    // always shows with the list open and down with it closed.
                    if (xlOrderFinishBinding.llCostList.visibility == GONE) {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_up), null)
                        xlOrderFinishBinding.llCostList.visibility = VISIBLE
                    } else {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_down), null)
                        xlOrderFinishBinding.llCostList.visibility = GONE
                    }
                }
                // This runs for every index, including ones outside 0 to 2 that do not toggle the
                // list.
                updateCostListLayoutParams()
                // Posting defers the read until after the layout requested above. Reading height
                // synchronously would report the height before the change.
                post {
                    viewHeightChange?.onHeightChanged(xlOrderFinishBinding.llFinishContent.height)
                }
            }
        })

        xlOrderFinishBinding.tvMore.setOnClickListener {
            updateFlexBoxLayout(it)
        }

        xlOrderFinishBinding.showOrderIdCopyUi.setOnClickListener {
            // Each click flips showDiff. The copy and toast happen only when it turns on; turning
            // it off copies nothing.
            xlOrderFinishBinding.showDiff = !xlOrderFinishBinding.showDiff
            it.visibilityGone(xlOrderFinishBinding.showDiff)
            //模拟点击复制操作
            if (xlOrderFinishBinding.showDiff) {
                // The copy logic belongs to the content view's own click listener, so this reuses
                // it. The toast is shown whatever that listener does.
                xlOrderFinishBinding.content.callOnClick()
                XlToast.show(R.string.base_copy_success)
            }
        }

        xlOrderFinishBinding.rlCostDetail.setOnClickListener {
            XlPageTrack.orderDetailb0002("difference")
            orderInfo?.apply {
                // These writes go onto the orderInfo object itself, not a copy, so later readers
                // of newWebName and clickURL see them.
                newWebName = ""
                // For example, orderId "123" with a non-zero mallExtraOrderAmount gives the base
                // URL followed by order_uuid=123&show_explain_text=false.
                clickURL = "https://billing.example/billing-detail?order_uuid=$orderId"
                if(mallExtraOrderAmount != 0) {
                    clickURL += "&show_explain_text=false"
                }
                AppRouter.HII.goDialogWeb(BaseStyleBean(100, 45, 0, newWebName, clickURL, false, null, true))
            }
        }
        sensorPageName = ""
        sensorModuleName = ""
    }

    /**
     * Same listener wiring as the one-argument constructor. A change to any handler has to be made
     * in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        xlOrderFinishBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_finish_layout, this, true)
        loading = UserLoadingDialog(context)

        xlOrderFinishBinding.btnInvoice.setOnClickListener {
            XlPageTrack.b0001()
            AppRouter.Invoice.fetchInvoiceInfoAccordOrderNo(orderInfo?.orderId ?: "")
        }




        xlOrderFinishBinding.tvCall110.setOnClickListener {
            XlPageTrack.b0002("1")
            OrderUtils.call110()
        }



        xlOrderFinishBinding.tvCallService.setOnClickListener {
            XlPageTrack.b0002("2")
            OrderUtils.callService()
        }


        xlOrderFinishBinding.llLostFound.setOnClickListener {
            XlPageTrack.b0002("3")
            orderInfo?.orderId?.let { orderId -> AppRouter.Order.goToLostAndFound(orderId)}
        }

        xlOrderFinishBinding.tvCallDriver.setOnClickListener {
            XlPageTrack.b0002("4")
            orderInfo?.apply {
                driverInfo?.let { driver ->
                    if (driver.driverId != 0L && !driver.phone.isNullOrEmpty()) {
                        val callPhone = if (CarpoolRoleType.isLogin == orderInfo?.userRole) {
                            driver.phone
                        } else {
                            driver.accompanyPhone ?: ""
                        }
                        OrderUtils.callNativeDial(driver.driverId, callPhone, orderId)
                    }
                }
            }
        }
        xlOrderFinishBinding.tvCheckEvaluate.setOnClickListener {
            XlPageTrack.b0002("5")
            orderEvaluateDialog.show()
        }
        orderEvaluateDialog.setClickListener(object : OrderEvaluateDialog.OnClickListener {
            override fun onRating(rating: Int, content: String, commentsInfo: String) {
                orderDetailViewModel?.apply {
                    orderRating(
                        orderInfo?.orderId?.toLong() ?: 0,
                        orderInfo?.driverId?.toLong() ?: 0,
                        rating,
                        content,
                        LocalCommonRepository.locatedCity?.cityId ?: "",
                        commentsInfo
                    )
                }
                AppStoreScoreManager.updateOrderIdAndRating(orderInfo?.orderId, rating)
            }
        })
        orderEvaluateDialog.setRemoveDriverCallback { }
        orderEvaluateDialog.setRewardDriver { }
        orderEvaluateDialog.setInviteFriend { shareEntity -> inviteFriend?.invoke(shareEntity) }
        orderEvaluateDialog.setClose { }
        orderEvaluateDialog.setDismiss { }
        orderEvaluateDialog.setSensor { _, _, _ -> }

        xlOrderFinishBinding.llDonate.setOnClickListener {
            XlPageTrack.b0002("6")
            orderInfo?.apply {
                ChargitySdk.startDonate(this@XlOrderFinishLayoutNew.context, orderId)
            }
        }
        xlOrderFinishBinding.xlclCost.setOnClickListener(object : XlCostListItem.OnClickListener {
            override fun click(index: Int) {
                // 前三项点击时展开或收起费用明细
                if (index == 0 || index == 1 || index == 2) {
                    if (xlOrderFinishBinding.llCostList.visibility == GONE) {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_up), null)
                        xlOrderFinishBinding.llCostList.visibility = VISIBLE
                    } else {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_down), null)
                        xlOrderFinishBinding.llCostList.visibility = GONE
                    }
                }
                updateCostListLayoutParams()
                post {
                    viewHeightChange?.onHeightChanged(xlOrderFinishBinding.llFinishContent.height)
                }
            }
        })

        xlOrderFinishBinding.tvMore.setOnClickListener {
            updateFlexBoxLayout(it)
        }

        xlOrderFinishBinding.showOrderIdCopyUi.setOnClickListener {
            xlOrderFinishBinding.showDiff = !xlOrderFinishBinding.showDiff
            it.visibilityGone(xlOrderFinishBinding.showDiff)
            //模拟点击复制操作
            if (xlOrderFinishBinding.showDiff) {
                xlOrderFinishBinding.content.callOnClick()
                XlToast.show(R.string.base_copy_success)
            }
        }

        xlOrderFinishBinding.rlCostDetail.setOnClickListener {
            XlPageTrack.orderDetailb0002("difference")
            orderInfo?.apply {
                newWebName = ""
                clickURL = "https://billing.example/billing-detail?order_uuid=$orderId"
                if(mallExtraOrderAmount != 0) {
                    clickURL += "&show_explain_text=false"
                }
                AppRouter.HII.goDialogWeb(BaseStyleBean(100, 45, 0, newWebName, clickURL, false, null, true))
            }
        }
        sensorPageName = ""
        sensorModuleName = ""
    }

    /**
     * Same wiring as the other constructors, with defStyleAttr passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        xlOrderFinishBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_finish_layout, this, true)
        loading = UserLoadingDialog(context)

        xlOrderFinishBinding.btnInvoice.setOnClickListener {
            XlPageTrack.b0001()
            AppRouter.Invoice.fetchInvoiceInfoAccordOrderNo(orderInfo?.orderId ?: "")
        }




        xlOrderFinishBinding.tvCall110.setOnClickListener {
            XlPageTrack.b0002("1")
            OrderUtils.call110()
        }



        xlOrderFinishBinding.tvCallService.setOnClickListener {
            XlPageTrack.b0002("2")
            OrderUtils.callService()
        }


        xlOrderFinishBinding.llLostFound.setOnClickListener {
            XlPageTrack.b0002("3")
            orderInfo?.orderId?.let { orderId -> AppRouter.Order.goToLostAndFound(orderId)}
        }

        xlOrderFinishBinding.tvCallDriver.setOnClickListener {
            XlPageTrack.b0002("4")
            orderInfo?.apply {
                driverInfo?.let { driver ->
                    if (driver.driverId != 0L && !driver.phone.isNullOrEmpty()) {
                        val callPhone = if (CarpoolRoleType.isLogin == orderInfo?.userRole) {
                            driver.phone
                        } else {
                            driver.accompanyPhone ?: ""
                        }
                        OrderUtils.callNativeDial(driver.driverId, callPhone, orderId)
                    }
                }
            }
        }
        xlOrderFinishBinding.tvCheckEvaluate.setOnClickListener {
            XlPageTrack.b0002("5")
            orderEvaluateDialog.show()
        }
        orderEvaluateDialog.setClickListener(object : OrderEvaluateDialog.OnClickListener {
            override fun onRating(rating: Int, content: String, commentsInfo: String) {
                orderDetailViewModel?.apply {
                    orderRating(
                        orderInfo?.orderId?.toLong() ?: 0,
                        orderInfo?.driverId?.toLong() ?: 0,
                        rating,
                        content,
                        LocalCommonRepository.locatedCity?.cityId ?: "",
                        commentsInfo
                    )
                }
                AppStoreScoreManager.updateOrderIdAndRating(orderInfo?.orderId, rating)
            }
        })
        orderEvaluateDialog.setRemoveDriverCallback { }
        orderEvaluateDialog.setRewardDriver { }
        orderEvaluateDialog.setInviteFriend { shareEntity -> inviteFriend?.invoke(shareEntity) }
        orderEvaluateDialog.setClose { }
        orderEvaluateDialog.setDismiss { }
        orderEvaluateDialog.setSensor { _, _, _ -> }

        xlOrderFinishBinding.llDonate.setOnClickListener {
            XlPageTrack.b0002("6")
            orderInfo?.apply {
                ChargitySdk.startDonate(this@XlOrderFinishLayoutNew.context, orderId)
            }
        }
        xlOrderFinishBinding.xlclCost.setOnClickListener(object : XlCostListItem.OnClickListener {
            override fun click(index: Int) {
                // 前三项点击时展开或收起费用明细
                if (index == 0 || index == 1 || index == 2) {
                    if (xlOrderFinishBinding.llCostList.visibility == GONE) {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_up), null)
                        xlOrderFinishBinding.llCostList.visibility = VISIBLE
                    } else {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_down), null)
                        xlOrderFinishBinding.llCostList.visibility = GONE
                    }
                }
                updateCostListLayoutParams()
                post {
                    viewHeightChange?.onHeightChanged(xlOrderFinishBinding.llFinishContent.height)
                }
            }
        })

        xlOrderFinishBinding.tvMore.setOnClickListener {
            updateFlexBoxLayout(it)
        }

        xlOrderFinishBinding.showOrderIdCopyUi.setOnClickListener {
            xlOrderFinishBinding.showDiff = !xlOrderFinishBinding.showDiff

            it.visibilityGone(xlOrderFinishBinding.showDiff)
            //模拟点击复制操作
            if (xlOrderFinishBinding.showDiff) {
                xlOrderFinishBinding.content.callOnClick()
                XlToast.show(R.string.base_copy_success)
            }
        }

        xlOrderFinishBinding.rlCostDetail.setOnClickListener {
            XlPageTrack.orderDetailb0002("difference")
            orderInfo?.apply {
                newWebName = ""
                clickURL = "https://billing.example/billing-detail?order_uuid=$orderId"
                if(mallExtraOrderAmount != 0) {
                    clickURL += "&show_explain_text=false"
                }
                AppRouter.HII.goDialogWeb(BaseStyleBean(100, 45, 0, newWebName, clickURL, false, null, true))
            }
        }
        sensorPageName = ""
        sensorModuleName = ""
    }

}
