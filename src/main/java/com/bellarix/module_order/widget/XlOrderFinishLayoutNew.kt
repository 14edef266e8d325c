/*
 * A LinearLayoutCompat that shows a finished or cancelled order on the order detail page and also
 * drives that page's pay bar through the host binding. For each OrderInfoModel, renderData renders
 * status, bill, rating, tags and the more-function menu, then reports the new root height to
 * viewHeightChange after a post. Pay clicks and blacklist requests go through the view model set
 * by bindVM, and pay-bar and dialog-anchor updates go through the binding set by bindRootViewBind;
 * while either is missing those steps are skipped. The small handler classes in this package keep
 * a reference to this view and call back into its internal members.
 */
package com.bellarix.module_order.widget

import com.sydavex.util.fenToYuan
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.trimTrailingZeros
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
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.therouter.TheRouter
import com.sydavex.base.config.cscTel
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.isEPOrderModel
import com.bellarix.lib_common_base.model.isRideShareOrder
import com.bellarix.lib_common_base.model.isRideShareOrderModel
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.dialog.ScheduleMoreFunctionDialog
import com.bellarix.sensors.core.XLSensors
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import androidx.lifecycle.viewModelScope
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.getCertRedirect
import com.sydavex.base.config.getContactUs
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getInvoicesRedirect
import com.sydavex.util.UrlUtil
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImage
import com.sydavex.util.parseLongOrZero
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.dialog.DriverBlockDialog
import android.annotation.SuppressLint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import com.sydavex.base.config.getCancelOrderRuleUrl
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.loadImageWithDrawable
import com.bellarix.lib_common_base.model.isEpOrder
import com.bellarix.lib_common_base.model.isRealCarpoolOrder
import com.bellarix.lib_common_base.model.orderUuidList
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.module_order.view.new_order_detail.toFollowWechatScene
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.bellarix.lib_common_base.model.isCarpool
import com.bellarix.lib_common_base.model.isMultiStop
import com.bellarix.lib_common_base.model.isRideShareProduct
import com.bellarix.lib_common_base.model.isSharedSeat
import com.bellarix.lib_common_base.model.sensorPageType
import com.bellarix.module_order.view.new_order_detail.trackCarpoolingCancelExpo
import com.bellarix.module_order.view.rideshare.formatTime
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sydavex.base.sensor.payEntrance
import com.bellarix.lib_common_base.model.DetailList
import com.bellarix.lib_common_base.model.isCompanyOrder
import com.bellarix.module_order.data.model.PaymentStatus
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.bellarix.lib_common_base.model.hasDynamicDiscount
import com.bellarix.lib_common_base.model.isPersonalOrder
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.getCommentConfig
import com.sydavex.base.constant.enums.PaymentApplyScene
import com.sydavex.base.sensor.payEntranceClick
import com.bellarix.lib_common_base.model.BillDetail
import com.bellarix.lib_common_base.model.RatingFeedbackModel
import com.bellarix.lib_common_base.model.isCarOwnerOrder
import com.bellarix.lib_common_base.model.isViaOrder
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import android.content.DialogInterface
import com.sydavex.base.sensor.XLBaseSensor
import com.sydavex.util.PhoneUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.toast.user.showLong
import com.bellarix.toast.user.showShort
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/**
 * Formats a fen amount string for display: parseIntOrZero turns the text into an int, so a
 * non-numeric value becomes 0, and the result goes through fenToYuan and trimTrailingZeros.
 */
fun String?.formatNumberText(): String? {
    val originValue = this
   // A null receiver short-circuits to "0" without any conversion, so callers can pass nullable
   // bill fields directly.
   if(originValue == null){
       return "0"
   }
    return parseIntOrZero(originValue).fenToYuan().trimTrailingZeros()
}

// Renders the bill summary, the fee list and the pay button of a finished order.

@SuppressLint("ViewConstructor")
class XlOrderFinishLayoutNew : LinearLayoutCompat {
    /**
     * Log tag for DevLog and XLSensors calls; the companion reads it through the owner reference.
     */
    private val TAG = "XlOrderFinishLayout"

    /**
     * Created once per view with the view's context. Every constructor attaches the same listeners
     * and handler objects to it, and renderOrderStatus, renderRatingUi and refreshTitleRatingUi
     * keep its order fields in sync.
     */
    var orderEvaluateDialog: OrderEvaluateDialog = OrderEvaluateDialog(context)

    /**
     * Star views of the rating row shown at the moment. renderRatingUi clears the list and the row
     * builder adds exactly five, so indexes 0 to 4 are valid after each render.
     */
    private var ivRating: MutableList<ImageView> = ArrayList()

    /**
     * Remembers, per order status, whether the top ad exposure was already tracked, so
     * showTopLayout fires the exposure event once per status rather than on every call.
     */
    private val adsExposedMap: MutableMap<Int, Boolean> = LinkedHashMap()

    /**
     * Entries for the more-function dialog; renderData clears and rebuilds the list, so it
     * reflects the latest order.
     */
    private val functionMenuList: MutableList<ScheduleFunctionMenu> = ArrayList()

    /**
     * Status for which payEntrance was last tracked; the start value of -1 makes the first
     * aggregation render with an amount due track it.
     */
    private var lastOrderStatus: Int = -1

    /**
     * Assigned in every constructor, before any rating tap can reach setRating or bindRatingTags.
     */
    private lateinit var loading: UserLoadingDialog
    /**
     * Receives the status title text at the end of every renderOrderStatus call.
     */
    var syncTitle: ((String) -> Unit)? = null
    /**
     * Called with the share entity when the trip-saving layout's share button is tapped; see
     * tripSaving.
     */
    var tripSavingShare: ((shareEntity: ShareEntity) -> Unit)? = null
    /**
     * Invoked by InviteFriendShareHandler when the evaluate dialog's recommend action runs.
     */
    var inviteFriend: ((shareEntity: ShareEntity) -> Unit)? = null


    /**
     * Run when the pay bar is tapped while it serves as the rebook button of a cancelled
     * ride-share order.
     */
    var reservationBtnListener: (() -> Unit)? = null

    /**
     * Gets rootLayout's height after toggles and renders that can change this view's size; the
     * calls are posted so the new layout is measured first.
     */
    var viewHeightChange: ViewHeightChange? = null

    private fun updateCostListLayoutParams() {
        // Reassigning layoutParams, rather than only changing the height field, makes the view
        // request a new layout. The height wraps the content, as the layout gives it, so it follows
        // the cost list as it opens and closes.
        xlOrderFinishBinding.rootLayout.layoutParams = xlOrderFinishBinding.rootLayout.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }


    /**
     * Callback for the height of rootLayout in pixels, read inside a post after the change.
     */
    interface ViewHeightChange {
        fun onHeightChanged(height: Int)
    }


    /**
     * Host page binding set by bindRootViewBind. The pay bar, its shadow and the dialog anchors
     * live there, and every access is null-safe, so those updates are skipped until it is set.
     */
    private var orderDetailBinding: ActivityOrderDetailNewBinding? = null

    /**
     * Set by bindVM after its observers are attached. It is internal so the blacklist handlers can
     * call it; while it is null, rating, block and pay requests are no-ops.
     */
    internal var orderDetailViewModel: NewOrderDetailViewModel? = null

    /**
     * Set by renderCarInfo; the blacklist calls send its driverFid, and the 110 flow sends plate,
     * colour and subtype from it.
     */
    var carInfo: CarInfoModel? = null

    /**
     * Pushed into the evaluate dialog by checkEvaluate and setRating each time the dialog opens.
     */
    private var expandPushUserModel: ExpandPushUserModel? = null

    /**
     * Null until bindRatingTags. setRating waits for it by showing the loading dialog and parking
     * the tapped index in tmpRatingIndex.
     */
    private var ratingTagsModel: RatingTagsModel? = null

    /**
     * Set by goToInvoice for orders with ticketDisplayStatus 1 and cleared by
     * consumeNavigatedToInvoice.
     */
    private var navigatedToInvoice = false

    /**
     * Zero-based star index tapped before the rating tags arrived, or -1 when none is pending;
     * bindRatingTags replays it and setRating resets it.
     */
    var tmpRatingIndex: Int = -1

    /**
     * Page name for the block_driver_click event. blockDriverNew or SensorEventHandler sets it,
     * and the blackListCheck observer clears it after tracking.
     */
    lateinit var sensorPageName: String

    /**
     * Module name paired with sensorPageName, set and cleared along the same path.
     */
    lateinit var sensorModuleName: String

    /**
     * Kotlin runs property initializers, including orderEvaluateDialog, before this body, so the
     * dialog already exists when its listeners are set here.
     */
    constructor(context: Context) : super(context) {
        // Inflates with attachToRoot true, so the layout becomes a child of this view; the binding
        // must be assigned before any listener below touches it.
        xlOrderFinishBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.module_order_finish_layout, this, true)
        loading = UserLoadingDialog(context)

        // The order id falls back to an empty string when no order has been rendered yet.
        xlOrderFinishBinding.btnInvoice.setOnClickListener {
            XlPageTrack.b0001()
            AppRouter.Invoice.fetchInvoiceInfoAccordOrderNo(orderInfo?.orderId ?: "")
        }




        // Each quick-action tap logs a b0002 page event with its own code, "1" to "6", before
        // acting.
        xlOrderFinishBinding.tvCall110.setOnClickListener {
            XlPageTrack.b0002("1")
            OrderUtils.call110()
        }



        xlOrderFinishBinding.tvCallService.setOnClickListener {
            XlPageTrack.b0002("2")
            OrderUtils.callService()
        }


        // Lost and found opens only when an order id is present.
        xlOrderFinishBinding.llLostFound.setOnClickListener {
            XlPageTrack.b0002("3")
            orderInfo?.orderId?.let { orderId -> AppRouter.Order.goToLostAndFound(orderId)}
        }

        // Dials only when the driver has a non-zero id and a non-empty phone; which number is used
        // depends on the user's role.
        xlOrderFinishBinding.tvCallDriver.setOnClickListener {
            XlPageTrack.b0002("4")
            orderInfo?.apply {
                driverInfo?.let { driver ->
                    if (driver.driverId != 0L && !driver.phone.isNullOrEmpty()) {
                        // The driver's own phone is used when userRole equals
                        // CarpoolRoleType.isLogin; any other role uses accompanyPhone, or an empty
                        // string when that is null.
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
        // Anchors the dialog on the host page root, which is null until bindRootViewBind has run.
        xlOrderFinishBinding.tvCheckEvaluate.setOnClickListener {
            XlPageTrack.b0002("5")
            orderEvaluateDialog.show(orderDetailBinding?.root)
        }
        orderEvaluateDialog.setClickListener(object : OrderEvaluateDialog.OnClickListener {
            override fun onRating(rating: Int, content: String?, commentsInfo: String?) {
                // Submits the rating through the view model. A missing order or driver id is sent
                // as 0, and a missing city id as an empty string.
                orderDetailViewModel?.apply {
                    orderRating(
                        orderInfo?.orderId?.toLong() ?: 0,
                        orderInfo?.driverId?.toLong() ?: 0,
                        rating,
                        content.orEmpty(),
                        LocalCommonRepository.locatedCity?.cityId ?: "",
                        commentsInfo.orEmpty()
                    )
                }
                // Runs even without a view model, so the score manager keeps the latest order id
                // and rating for the later app-score check.
                AppStoreScoreManager.updateOrderIdAndRating(orderInfo?.orderId, rating)
            }
        })
        // Each handler object keeps a reference to this view and calls back into its internal
        // members; see their files for each flow.
        orderEvaluateDialog.removeDriverCallback = BlacklistDriverAction(this)
        orderEvaluateDialog.rewardDriver = RewardDriverAction(this)
        orderEvaluateDialog.inviteFriend = InviteFriendShareHandler(this)
        orderEvaluateDialog.close = CloseAssessAction(this)
        orderEvaluateDialog.dismiss = AppScoreResultHandler(this)
        orderEvaluateDialog.sensor = SensorEventHandler(this)

        // Starts the donation flow with this view's context and the order id; nothing happens when
        // no order is rendered.
        xlOrderFinishBinding.llDonate.setOnClickListener {
            XlPageTrack.b0002("6")
            orderInfo?.apply {
                ChargitySdk.startDonate(this@XlOrderFinishLayoutNew.context, orderId)
            }
        }
        // Only item indexes 0, 1 and 2 toggle the fee list. Any tap still reapplies the layout
        // params and reports the new height.
        xlOrderFinishBinding.xlclCost.setOnClickListener(object : XlCostListItem.OnClickListener {
            override fun click(index: Int) {
                // 前三项点击时展开或收起费用明细
                if (index == 0 || index == 1 || index == 2) {
                    // The arrow follows the list, up when it is shown and down when it is hidden,
                    // which is the same rule renderBillUi applies.
                    if (xlOrderFinishBinding.llCostList.visibility == GONE) {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_up), null)
                        xlOrderFinishBinding.llCostList.visibility = VISIBLE
                    } else {
                        xlOrderFinishBinding.xlclCost.setRightTextIcon(null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_down), null)
                        xlOrderFinishBinding.llCostList.visibility = GONE
                    }
                }
                updateCostListLayoutParams()
                // Posted so the height is read after the layout pass the visibility change
                // triggers, not before it.
                post {
                    viewHeightChange?.onHeightChanged(xlOrderFinishBinding.rootLayout.height)
                }
            }
        })

        // Opens the more-function dialog through updateFlexBoxLayout.
        xlOrderFinishBinding.tvMore.setOnClickListener {
            updateFlexBoxLayout(it)
        }

        xlOrderFinishBinding.showOrderIdCopyUi.setOnClickListener {
            // The first tap sets showDiff, runs the content view's click listener through
            // callOnClick and shows the copy toast; a second tap clears showDiff without copying.
            xlOrderFinishBinding.showDiff = !xlOrderFinishBinding.showDiff
            it.visibilityGone(xlOrderFinishBinding.showDiff)
            //模拟点击复制操作
            if (xlOrderFinishBinding.showDiff) {
                xlOrderFinishBinding.content.callOnClick()
                showShort(R.string.base_copy_success)
            }
        }

        // Writes newWebName and clickURL onto the order model itself before opening the billing
        // detail as a dialog web page.
        xlOrderFinishBinding.rlCostDetail.setOnClickListener {
            XlPageTrack.orderDetailb0002("difference")
            orderInfo?.apply {
                newWebName = ""
                clickURL = "https://billing.example/billing-detail?order_uuid=$orderId"
                // Example: order id 42 with mallExtraOrderAmount 0 opens the billing detail with
                // order_uuid=42 only; any non-zero amount also adds show_explain_text=false.
                if(mallExtraOrderAmount != 0) {
                    clickURL += "&show_explain_text=false"
                }
                AppRouter.HII.goDialogWeb(BaseStyleBean(100, 45, 0, newWebName, clickURL, false, null, true))
            }
        }
        // These lateinit strings start empty, so the sensor calls never read them uninitialized.
        sensorPageName = ""
        sensorModuleName = ""
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML with
     * attributes.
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

        // Same dial rule as above: both a non-zero driver id and a non-empty phone are required.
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
            orderEvaluateDialog.show(orderDetailBinding?.root)
        }
        orderEvaluateDialog.setClickListener(object : OrderEvaluateDialog.OnClickListener {
            override fun onRating(rating: Int, content: String?, commentsInfo: String?) {
                orderDetailViewModel?.apply {
                    orderRating(
                        orderInfo?.orderId?.toLong() ?: 0,
                        orderInfo?.driverId?.toLong() ?: 0,
                        rating,
                        content.orEmpty(),
                        LocalCommonRepository.locatedCity?.cityId ?: "",
                        commentsInfo.orEmpty()
                    )
                }
                AppStoreScoreManager.updateOrderIdAndRating(orderInfo?.orderId, rating)
            }
        })
        orderEvaluateDialog.removeDriverCallback = BlacklistDriverAction(this)
        orderEvaluateDialog.rewardDriver = RewardDriverAction(this)
        orderEvaluateDialog.inviteFriend = InviteFriendShareHandler(this)
        orderEvaluateDialog.close = CloseAssessAction(this)
        orderEvaluateDialog.dismiss = AppScoreResultHandler(this)
        orderEvaluateDialog.sensor = SensorEventHandler(this)

        xlOrderFinishBinding.llDonate.setOnClickListener {
            XlPageTrack.b0002("6")
            orderInfo?.apply {
                ChargitySdk.startDonate(this@XlOrderFinishLayoutNew.context, orderId)
            }
        }
        // Same toggle as in the first constructor. Each of the three constructors holds its own
        // copy of this wiring, so a change in behaviour has to be made in all three.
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
                    viewHeightChange?.onHeightChanged(xlOrderFinishBinding.rootLayout.height)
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
                showShort(R.string.base_copy_success)
            }
        }

        // Same billing-detail link as above; it also overwrites newWebName and clickURL on the
        // order model.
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
     * Used by inflation with a default style attribute; the body repeats the same wiring as the
     * other two constructors.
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

        // As in the other constructors, the callee is the driver's phone or accompanyPhone
        // depending on userRole.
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
            orderEvaluateDialog.show(orderDetailBinding?.root)
        }
        orderEvaluateDialog.setClickListener(object : OrderEvaluateDialog.OnClickListener {
            override fun onRating(rating: Int, content: String?, commentsInfo: String?) {
                orderDetailViewModel?.apply {
                    orderRating(
                        orderInfo?.orderId?.toLong() ?: 0,
                        orderInfo?.driverId?.toLong() ?: 0,
                        rating,
                        content.orEmpty(),
                        LocalCommonRepository.locatedCity?.cityId ?: "",
                        commentsInfo.orEmpty()
                    )
                }
                AppStoreScoreManager.updateOrderIdAndRating(orderInfo?.orderId, rating)
            }
        })
        orderEvaluateDialog.removeDriverCallback = BlacklistDriverAction(this)
        orderEvaluateDialog.rewardDriver = RewardDriverAction(this)
        orderEvaluateDialog.inviteFriend = InviteFriendShareHandler(this)
        orderEvaluateDialog.close = CloseAssessAction(this)
        orderEvaluateDialog.dismiss = AppScoreResultHandler(this)
        orderEvaluateDialog.sensor = SensorEventHandler(this)

        xlOrderFinishBinding.llDonate.setOnClickListener {
            XlPageTrack.b0002("6")
            orderInfo?.apply {
                ChargitySdk.startDonate(this@XlOrderFinishLayoutNew.context, orderId)
            }
        }
        // The height report is posted after the layout params change, as in the other two
        // constructors.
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
                    viewHeightChange?.onHeightChanged(xlOrderFinishBinding.rootLayout.height)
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
                showShort(R.string.base_copy_success)
            }
        }

        // The order model's web fields are rewritten on every tap before the dialog web opens.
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
     * Read-and-clear flag: returns true once after goToInvoice opened an order with
     * ticketDisplayStatus 1, then false until that happens again.
     */
    fun consumeNavigatedToInvoice(): Boolean {
        val result = navigatedToInvoice
        navigatedToInvoice = false
        return result
    }


    /**
     * Picks a tracking label from ticketDisplayStatus and the order type, tracks it, then routes
     * through goToInvoice.
     */
    private fun onInvoiceClick(v: View) {
        // False when orderFrom is null or when OrderFrom.parseType returns null for it.
        val isGeneralOrder = orderInfo?.orderFrom?.let {
            return@let OrderFrom.parseType(it)?.run {
                OrderFrom.isGeneralOrder(this)
            }
        } ?: false
        // Example: status 1 on a general order gives 开发票1, status 2 on a non-general order gives
        // 查看凭证2, and any other status gives 发票/凭证.
        val name = when (orderInfo?.ticketDisplayStatus) {
            1 -> {
                if (isGeneralOrder) "开发票1" else "开凭证2"
            }
            2 -> {
                if (isGeneralOrder) "查看发票1" else "查看凭证2"
            }
            else -> {
                "发票/凭证"
            }
        }
        OrderSensor().orderProcessEventCollect(name, orderInfo)
        goToInvoice(orderInfo)
    }

    /**
     * Logs the order uuid offline, then opens the 110 flow with the current car info, which is
     * null before renderCarInfo.
     */
    private fun onCall110Click(v: View) {
        XLSensors.logger().createOffline().e(TAG, "点击拨打110  订单id" + orderInfo?.orderUuid)
        goto110ActivityToSaveTicket(carInfo, orderInfo?.orderId, orderInfo?.orderStatus)
    }

    private fun onContactClick(v: View) {
        XLSensors.logger().createOffline().e(TAG, "联系客服  订单id" + orderInfo?.orderUuid)
        contact()
    }

    /**
     * The tap is tracked before the null check, so it is recorded even with no order rendered;
     * navigation then needs a non-null order.
     */
    private fun onLostFoundClick(v: View) {
        XLSensors.logger().createOffline().e(TAG, "寻找失物  订单id" + orderInfo?.orderUuid)
        OrderSensor().orderProcessEventCollect("寻找失物", orderInfo)
        orderInfo ?: return
        TheRouter.build("sydavex://order/lostFound").withString("orderId", orderInfo?.orderId)
            .withBoolean("isRideShareOrder", isRideShareOrder(orderInfo))
            .withBoolean("isEPOrder", orderInfo?.isEPOrderModel() ?: false)
            .withInt("orderType", orderInfo?.orderFrom ?: 0).navigation()
    }

    /**
     * Chooses between a customer-service dialog and a masked-number driver dialog. The dialog's
     * confirm button checks the same order fields again before dialing.
     */
    private fun onCallDriverClick(v: View) {
        XLSensors.logger().createOffline().e(TAG, "联系司机  订单id" + orderInfo?.orderUuid)
        // 已完成，或第三方履约且已发账单时，按通话类型决定是否联系客服
        if (orderInfo?.orderStatus == OrderStatus.COMPLETED.value ||
            (orderInfo?.isThirdPartyFulfillment == true && orderInfo?.orderStatus == OrderStatus.SEND_BILL.value)
        ) {
            // callPhoneType 2 sends the user to customer service at the cscTel number. Any other
            // value offers the driver's number, and no dialog appears when driverPhoneNo is null.
            if (orderInfo?.callPhoneType == 2) {
                DevLog.log(
                    TAG,
                    "xlOrderFinishBinding.tvCallDriver.OnClick",
                    "行程已结束，无法直接联系司机"
                )
                createDialog(
                    cscTel(),
                    if (isRideShareOrder(orderInfo)) ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips1)
                    else ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips),
                    btn = ResUtil.getString(R.string.i18n_contract_service), isContactService = true
                )
            } else {
                DevLog.log(TAG, "xlOrderFinishBinding.tvCallDriver.OnClick", "联系司机")
                orderInfo?.driverPhoneNo?.let {
                    // The arguments are positional: the encryption notice becomes the message and
                    // the number-protection text becomes the dialog title.
                    createDialog(
                        it,
                        ResUtil.getString(R.string.i18n_platform_will_number_encryption),
                        ResUtil.getString(R.string.i18n_in_process_protecting_number),
                        isContactService = false
                    )
                }
            }
        } else if (orderInfo?.showDriverPhone == 0) {
            // For other statuses, a showDriverPhone of 0 also routes to customer service; any
            // other value falls through to the driver dialog below.
            DevLog.log(
                TAG,
                "xlOrderFinishBinding.tvCallDriver.OnClick",
                "行程已结束，无法直接联系司机"
            )
            createDialog(
                cscTel(),
                if (isRideShareOrder(orderInfo)) ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips1)
                else ResUtil.getString(R.string.i18n_order_finish_cannot_contact_tips),
                btn = ResUtil.getString(R.string.i18n_contract_service),
                isContactService = true
            )
        } else {
            DevLog.log(TAG, "xlOrderFinishBinding.tvCallDriver.OnClick", "联系司机")
            orderInfo?.driverPhoneNo?.let {
                createDialog(
                    it,
                    ResUtil.getString(R.string.i18n_platform_will_number_encryption),
                    ResUtil.getString(R.string.i18n_in_process_protecting_number),
                    isContactService = false
                )
            }
        }
    }


    /**
     * Opens the evaluate dialog with the stored rating and tags through checkEvaluate.
     */
    private fun onCheckEvaluateClick(v: View) {
        // 查看评价
        DevLog.log(TAG, "xlOrderFinishBinding.tvCheckEvaluate.OnClick", "查看评价")
        checkEvaluate()
    }

    /**
     * Third-party fulfilled orders get a warning and return before any tracking. Other orders are
     * tracked with a car-owner or driver label and sent to the reward page.
     */
    private fun onRewardClick(v: View) {
        // 打赏
        if (orderInfo?.isThirdPartyFulfillment == true) {
            showWarnMessage(context, "该车型不支持司机打赏哦～")
            return
        }
        OrderSensor().orderProcessEventCollect(
            if (isRideShareOrder(orderInfo)) "打赏车主" else "打赏司机",
            orderInfo
        )
        rewardDriver()
    }

    // The "more" button lays out the function menu entries; they show in the more-function dialog.
    private fun updateFlexBoxLayout(v: View) {
        onMoreFunctionClick(v)
    }

    /**
     * Shows the more-function dialog only when the context resolves to an AppCompatActivity and
     * the host binding is set. The dialog gets functionMenuList and calls dealFunctionMenuClick
     * for the chosen entry.
     */
    private fun onMoreFunctionClick(v: View) {
        ActivityUtils.getActivityByContext(context)?.apply {
            (this as? AppCompatActivity)?.let { activity ->
                orderDetailBinding?.let { binding ->
                    ScheduleMoreFunctionDialog(activity, ::dealFunctionMenuClick)
                        .show(functionMenuList, binding.root)
                }
            }
        }
    }


    //复制订单号按钮点击回调
    fun onCopyOrderIdClick(view: View) {
        // Disables the button and copies orderUuid as plain text. The finally block re-enables it
        // after 3000 ms, so a clipboard failure restores the button too.
        try {
            view.isEnabled = false
            val cm =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // An order without a uuid copies an empty string and still shows the success message.
            val copyText = orderInfo?.orderUuid ?: ""
            val clipData = ClipData.newPlainText(null, copyText)
            cm.setPrimaryClip(clipData)
            showSuccessMessage(context, "复制成功")
        } catch (e: Exception) {
            XLSensors.logger().createOffline()
                .e(this.javaClass.name, "复制失败-showOrderIdCopyUi:${e.message}")
            showWarnMessage(context, "复制失败")
        } finally {
            view.postDelayed({ resetCopyButton(view) }, 3000)
        }
    }

    private fun resetCopyButton(view: View) {
        view.isEnabled = true
    }


    /**
     * Called from CloseAssessAction, and from AppScoreResultHandler when the dismiss result is
     * true. The query runs through the view model, so nothing happens before bindVM.
     */
    internal fun checkAppScore() {
        val orderUuid = orderInfo?.orderUuid
        // Without an order uuid, or a non-null query result, the score dialog is never shown
        // from here.
        if (orderUuid != null) {
            orderDetailViewModel?.userOrderFirstCompleteQuery(orderUuid) {
                if (it != null) {
                    // The score dialog shows only if the score manager invokes this callback.
                    AppStoreScoreManager.canScore(context, it, ShowAppScoreAction(this))
                }
            }
        }
    }


    /**
     * Only block-driver and 110 entries act; any other menu type is ignored.
     */
    private fun dealFunctionMenuClick(menu: ScheduleFunctionMenu) {
        when (menu.type) {
            ScheduleFunctionMenuType.BlockDriver -> {
                blockDriverNew()
            }
            ScheduleFunctionMenuType.Call110 -> {
                XLSensors.logger().createOffline().e(TAG, "点击拨打110  订单id${orderInfo?.orderUuid}")
                goto110ActivityToSaveTicket(carInfo, orderInfo?.orderId, orderInfo?.orderStatus)
            }
            else -> {
            }
        }

    }

    /**
     * 打赏司机
     */
    internal fun rewardDriver() {
        // Builds the reward route from the order and the rendered car card. The plate is read from
        // tvLicensePlate, so it stays empty until renderCarInfo has filled it; ride-share orders
        // use the car-owner suffix after the surname, other orders the driver suffix.
        val carSurName =
            if (isRideShareOrder(orderInfo)) "车主" else "师傅"
        val router = TheRouter.build("sydavex://order/rewardDriver")
            .withString("orderId", orderInfo?.orderId)
            .withString("cardNumber", xlOrderFinishBinding.tvLicensePlate.text.toString())
            .withString("driverName", carInfo?.nameXing + carSurName)
            .withString("orderStatus", orderInfo?.orderStatus.toString())
            .withBoolean("isRideShareOrder", isRideShareOrder(orderInfo))
        router.navigation()
    }


    /**
     * The invoice flag is set only for ticketDisplayStatus 1, before routing. General orders open
     * the invoice redirect and ride-share orders the certificate redirect, each with order_time
     * and order_id appended; other order types open nothing.
     */
    private fun goToInvoice(orderInfo: OrderInfoModel?) {
        if (orderInfo?.ticketDisplayStatus == 1) {
            navigatedToInvoice = true
        }
        val orderFrom = orderInfo?.orderFrom
        val orderFromType = orderFrom?.let { OrderFrom.parseType(it) }
        if (OrderFrom.isGeneralOrder(orderFromType)) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put(
                    "url",
                    "${getInvoicesRedirect()}&order_time=${orderInfo?.createTime}&order_id=${orderInfo?.orderId}"
                )
                .navigation(context)
        } else if (OrderFrom.isRideShareOrder(orderFromType)) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put(
                    "url",
                    "${getCertRedirect()}&order_time=${orderInfo?.createTime}&order_id=${orderInfo?.orderId}"
                )
                .navigation(context)
        }
    }

    /**
     * Example: an order whose first address is in city 10 and whose platform is P sends
     * pageFrom=orderFinish, orderId, order_city_id=10, fulfillmentPlatform=P, and empty
     * requestBasicNo and vehicleType. order_city_id is left out when the first address has no city
     * id.
     */
    private fun openCostDesc(view: View) {
        val params = mutableMapOf<String, String>()
        params["pageFrom"] = "orderFinish"
        params["orderId"] = orderInfo?.orderId ?: ""

        val cityId = orderInfo?.addrInfo?.firstOrNull()?.cityId
        if (!cityId.isNullOrEmpty()) {
            params["order_city_id"] = cityId
        }
        params["fulfillmentPlatform"] = orderInfo?.fulfillmentPlatform ?: ""
        params["requestBasicNo"] = orderInfo?.requestBasicNo ?: ""
        params["vehicleType"] = orderInfo?.vehicleType ?: ""
        // A null cost-description URL becomes an empty base, so the parameters are appended to an
        // empty string.
        val url = getCostDesc(true) ?: ""
        val newUrl = UrlParamsUtils.addParamsToUrl(url, params)
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", newUrl)
            .navigation()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Creates the security provider only on first use, then starts the 110 call with whatever car
     * fields are known; null car info sends nulls.
     */
    fun goto110ActivityToSaveTicket(
        carInfo: CarInfoModel?,
        orderId: String?,
        orderStatus: Int?
    ) {
        //初始化
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        SecInit.startCall110(
            context,
            Call110Model(orderId, orderStatus, carInfo?.licensePlate, carInfo?.vehicleColor, carInfo?.vehicleSubtype)
        )
    }

    /**
     * Starts the block flow by setting the tracking names and asking the view model for a
     * blacklist check. The answer arrives through the blackListCheck observer attached in bindVM.
     */
    private fun blockDriverNew() {
        // Only completed and driver-rejected orders set a page name. Other statuses keep the
        // current value, which is empty after the previous event cleared it.
        when (orderInfo?.orderStatus) {
            OrderStatus.COMPLETED.value -> {
                sensorPageName = "完单后订单详情页更多操作"
            }
            OrderStatus.DRIVER_REJECTED.value -> {
                sensorPageName = "司机取消后订单详情页更多操作"
            }
            else -> {

            }
        }
        sensorModuleName = "拉黑司机"
        orderDetailViewModel?.blackListCheck(orderInfo?.orderId.orEmpty(), carInfo?.driverFid.orEmpty())
    }

    /**
     * Adds the driver to the blacklist with the given scene and reasons; BlockResultHandler
     * handles the result on the main dispatcher.
     */
    internal fun confirmToBlock(blacklistReason: MutableList<String>? = null, scene: Int) {
        orderDetailViewModel?.blackListAdd(
            orderInfo?.orderId.orEmpty(),
            carInfo?.driverFid.orEmpty(),
            scene,
            blacklistReason,
            {
                orderDetailViewModel?.viewModelScope?.launch(Dispatchers.Main) {
                    BlockResultHandler(this@XlOrderFinishLayoutNew, it).handle()
                }
            }
        )
    }

    /**
     * Copies the stored models and the order's existing rating into the dialog, then shows it on
     * the host page root.
     */
    fun checkEvaluate() {
        orderEvaluateDialog.run {
            expandPushUserModel = this@XlOrderFinishLayoutNew.expandPushUserModel
            ratingTagsModel = this@XlOrderFinishLayoutNew.ratingTagsModel
            // Ratings are 1-based in the order and 0-based in the dialog: rating 4 gives index 3,
            // and a missing rating gives 0.
            currentRating = (this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.rating ?: 1) - 1
            this@XlOrderFinishLayoutNew.ratingTagsModel?.apply {
                // The comment string is split on commas, but an empty one maps to an empty list,
                // because splitting "" would give one empty tag.
                comment = this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.comment?.let {
                    if (it.isEmpty()) emptyList() else it.split(",")
                }
                feedback = this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.feedback.orEmpty()
                commentsInfo = this@XlOrderFinishLayoutNew.orderInfo?.ratingComment?.commentsInfo.orEmpty()
            }
            show(orderDetailBinding?.root)
        }
    }


    /**
     * Does nothing without an order. Otherwise it opens the contact-us page, picked by the negated
     * isThirdPartyFulfillment flag, with order_display_id and order_type appended, and tracks the
     * tap.
     */
    private fun contact() {
        (orderInfo ?: return).run {
            val contactUrl = UrlUtil.appendParams(
                getContactUs(!isThirdPartyFulfillment) ?: "",
                mapOf(
                    "order_display_id" to orderId,
                    "order_type" to orderFrom,
                )
            )
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", contactUrl)
                .put(
                    "title",
                    ResUtil.getString(R.string.i18n_contract_service)
                )
                .navigation(context)
            OrderSensor().orderProcessEventCollect("联系客服", orderInfo)
        }
    }

    /**
     * observeForever keeps both observers attached for the view model's lifetime, so each bindVM
     * call adds another pair. The field is assigned only after they are registered.
     */
    fun bindVM(orderDetailViewModel: NewOrderDetailViewModel) {
        orderDetailViewModel.blackListCheck.observeForever {
            // A null result, or any ret other than 0, counts as failure.
            val success = it != null && it.ret == 0
            if (success) {
                // On success the reason list is requested for the current status, or 0 when no
                // order is rendered; the result reaches the getBlackListReason observer below.
                orderDetailViewModel.getBlackListReason(
                    orderInfo?.orderStatus ?: 0
                )
                sensor(
                    "block_driver_click",
                    sensorPageName,
                    sensorModuleName
                )
                // The names are cleared only after the event is tracked; clearing them first would
                // send empty page and module names.
                sensorPageName = ""
                sensorModuleName = ""
            } else {
                // An empty message is turned into null before it reaches showWarnMessage.
                showWarnMessage(context, it?.msg?.takeIf { it.isNotEmpty() } )
            }
        }

        // Every reason result, null included, opens the block dialog with this view as owner.
        orderDetailViewModel.getBlackListReason.observeForever {
            showDriverBlockDialog(
                model = it,
                owner = this,
                orderDetailViewModel = orderDetailViewModel
            )
        }
        this.orderDetailViewModel = orderDetailViewModel
    }


    /**
     * Clears and hides the car card, then reports the new height after the layout pass.
     */
    fun resetCarInfo() {
        xlOrderFinishBinding.tvLicensePlate.text = ""
        xlOrderFinishBinding.tvPhysicsVehicleName.text = ""
        xlOrderFinishBinding.rlCartInfo.visibility = GONE
        this.post {
            viewHeightChange?.onHeightChanged(xlOrderFinishBinding.rootLayout.height)
        }
    }

    /**
     * Stores the car info. Null hides the card and reports the height; non-null fills the plate,
     * the vehicle name and, for some order types, the brand icon.
     */
    fun renderCarInfo(carInfoModel: CarInfoModel?, orderInfo: OrderInfoModel) {
        DevLog.log(TAG, "renderCarInfo", "渲染车辆信息")
        this.carInfo = carInfoModel
        if (this.carInfo == null) {
            xlOrderFinishBinding.rlCartInfo.visibility = GONE
            post {
                viewHeightChange?.onHeightChanged(xlOrderFinishBinding.rootLayout.height)
            }
            return
        }

        xlOrderFinishBinding.rlCartInfo.visibility = VISIBLE
        xlOrderFinishBinding.tvLicensePlate.visibility = VISIBLE
        xlOrderFinishBinding.tvPhysicsVehicleName.visibility = VISIBLE
        // 3rd专车，展示平台图标
        if (orderInfo.isAggregationOrder) {
            // Icon order: aggregation orders load the platform icon from the car model, then
            // enterprise and ride-share orders get their tags; any other order keeps the current
            // image.
            xlOrderFinishBinding.ivSydaVexBrand.loadImage(carInfoModel?.fulfillmentPlatformIcon)
        } else if (orderInfo.isEPOrderModel()) {
            xlOrderFinishBinding.ivSydaVexBrand.setImageResource(R.drawable.module_order_ic_company_tag)
        } else if (orderInfo.isRideShareOrderModel()) {
            xlOrderFinishBinding.ivSydaVexBrand.setImageResource(R.drawable.module_order_ic_rideshare_tag)
        }

        xlOrderFinishBinding.tvLicensePlate.text = carInfo?.licensePlate
        // Example: colour White, subtype SUV and name X5 give "White·SUVX5"; without a colour the
        // text is "SUVX5".
        xlOrderFinishBinding.tvPhysicsVehicleName.text =
            if (carInfo?.vehicleColor.isNullOrEmpty()) {
                "${carInfo?.vehicleSubtype}${carInfo?.physicsVehicleName}"
            } else {
                "${carInfo?.vehicleColor}·${carInfo?.vehicleSubtype}${carInfo?.physicsVehicleName}"
            }
    }


    /**
     * Stores the tags and closes the loading dialog; if a star tap was waiting for them, setRating
     * replays it.
     */
    fun bindRatingTags(ratingTags: RatingTagsModel) {
        ratingTagsModel = ratingTags
        loading?.dismiss()
        if (tmpRatingIndex != -1) {
            setRating(tmpRatingIndex)
        }
    }

    fun bindExpandPushUser(model: ExpandPushUserModel?) {
        this.expandPushUserModel = model
    }

    /**
     * The score dialog is keyed by the order uuid, or by an empty string when there is none.
     */
    fun showAppScore(act: Context) {
        AppStoreScoreManager.showDialog(act, orderInfo?.orderUuid ?: "")
    }


    /**
     * Must run before renderData for the pay bar, shadow and dialog anchors to be updated.
     */
    fun bindRootViewBind(orderDetailBinding: ActivityOrderDetailNewBinding?) {
        this.orderDetailBinding = orderDetailBinding
    }

    /**
     * Assigns orderInfo first, because renderOrderStatus and renderRatingUi also read the field.
     * Status, bill and rating are rendered before the height report is posted; the follow panel,
     * tags and menu come after.
     */
    fun renderData(orderInfoModel: OrderInfoModel?) {
        orderInfo = orderInfoModel
        renderOrderStatus(orderInfo)
        renderBillUi(orderInfo)
        renderRatingUi(orderInfo)
        post {
            viewHeightChange?.onHeightChanged(xlOrderFinishBinding.rootLayout.height)
        }
        // The follow panel is hidden for enterprise orders; a missing order counts as not
        // enterprise.
        renderFollowWx(orderInfo?.isEPOrderModel() ?: false)
        newUserCouponTag(orderInfo)
        orderSubTypeTag(orderInfo)
        // Cleared here so repeated renders do not stack duplicate menu entries.
        functionMenuList.clear()

        // The invoice button and the 110 menu entry exist only when ticketDisplayStatus is set and
        // not 0. Status 1 offers to open an invoice or voucher and status 2 to view one, depending
        // on whether the order is a general order.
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
            // No text means no button change, as for any status other than 1 and 2.
            if (tipsText.isNotEmpty()) {
                xlOrderFinishBinding.tvInvoice.text = tipsText
                xlOrderFinishBinding.btnInvoice.setVisible()
            }
            // The second pass sets the same label again, then shows tvInvoice for status 1 and
            // btnInvoice for status 2.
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

            // In this branch the 110 action leaves the card and moves into the more-function menu.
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

        // The block entry is added on every render, after the 110 entry when that one is present.
        functionMenuList.add(
            ScheduleFunctionMenu(
                R.drawable.block_driver,
                if (orderInfo?.isRideShareOrderModel() == true) {
                    "拉黑车主"
                } else {
                    "拉黑司机"
                },
                ScheduleFunctionMenuType.BlockDriver,
                true
            )
        )

        // The order number and its copy control appear only when the order has a uuid.
        orderInfo?.orderUuid?.apply {
            xlOrderFinishBinding.showOrderIdCopyUi.visibility = View.VISIBLE
            xlOrderFinishBinding.orderId.text = ResUtil.getStringFormat(R.string.i18n_rest_detail_num, this)
        }
    }

    /*
     * 新客优惠tag是否渲染
     */
    private fun newUserCouponTag(orderInfo: OrderInfoModel?) {
        // Shows the new-user discount tag only for a completed order of a new user with a positive
        // total discount and no category title; in any other case the tag is hidden.
        val isNewComplete = orderInfo?.isNewCompleteOrderUser ?: false
        val isCompleted = orderInfo?.orderStatus == OrderStatus.COMPLETED.value
        // The discount is parsed with parseLongOrZero; a missing value gives 0, which hides the
        // tag.
        val discount = orderInfo?.billDetail?.totalDiscountPriceFen?.parseLongOrZero() ?: 0L
        // 有细分标签 categoryTitle，则不展示
        val isPrimaryCoupon = orderInfo?.categoryTitle?.isNotBlank() ?: false
        val isShow = isCompleted && isNewComplete && discount > 0L && !isPrimaryCoupon
        if (isShow) {
            xlOrderFinishBinding.tvNewCouponTag.setVisible()
            // The long is turned back into a string so that formatNumberText can format it.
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
        // Shows the category title as a rounded tag coloured from categoryColor; a blank or
        // missing title hides the tag.
        val title = orderDetailInfo?.categoryTitle
        val show = title?.isNotBlank() ?: false
        if (show) {
            xlOrderFinishBinding.tvOrderSubType.setVisible()
            xlOrderFinishBinding.tvOrderSubType.text = title
            val color = orderDetailInfo?.categoryColor ?: "#00CAE1"

            // 创建一个新的 GradientDrawable
            val drawable = GradientDrawable().apply {
                // Null or empty colours fall back to #00CAE1. Color.parseColor throws
                // IllegalArgumentException for any other string it cannot parse.
                setColor(Color.parseColor(if (color.isNullOrEmpty()) "#00CAE1" else color)) // 背景主色
                // 4 dp corners, converted to pixels.
                cornerRadius = SizeUtils.dp2px(4f).toFloat() // 设置圆角
            }

            // 将新的 Drawable 设置为控件的背景
            xlOrderFinishBinding.tvOrderSubType.background = drawable
        } else {
            xlOrderFinishBinding.tvOrderSubType.setGone()
        }
    }

    /**
     * 省钱行程
     */
    fun tripSaving(model: CalculationDiscountsAmountModel?) {
        // A null model leaves the trip-saving layout untouched. Otherwise the layout is
        // initialized with the order uuid, and its share taps go to tripSavingShare.
        model?.apply {
            val orderUuid = orderInfo?.orderUuid ?: ""
            xlOrderFinishBinding.tripSavingLayout.initialize(this, orderUuid)
            xlOrderFinishBinding.tripSavingLayout.onShareClick {
                tripSavingShare?.invoke(it)
            }
        }
    }
    /**
     * Helpers that take an explicit owner instead of working on this.
     */
    companion object {
        /**
         * Builds and shows the driver block dialog for a fetched reason list, choosing the block
         * type and the tracking source from the order status.
         */
        private fun showDriverBlockDialog(
            owner: XlOrderFinishLayoutNew,
            orderDetailViewModel: NewOrderDetailViewModel,
            model: BlockReasonDataModel?
        ) {
            // Statuses other than SEND_BILL, COMPLETED and DRIVER_REJECTED keep block type 0 and
            // an empty source.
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

            // The dialog's order type comes from the view model's order and falls back to
            // GeneralOrder when it is missing or cannot be parsed.
            val driverBlackDialog = DriverBlockDialog(
                owner.context ?: throw IllegalStateException("Required value was null."),
                orderDetailViewModel.orderInfoValue?.orderFrom?.let {
                    OrderFrom.parseType(
                        it
                    )
                } ?: OrderFrom.GeneralOrder
            )
            // The block type is boxed in a Ref so BlacklistReasonHandler reads it when the user
            // confirms; the tracking source below is boxed the same way.
            val scene = Ref.IntRef().apply { element = blockType }
            driverBlackDialog.confirmToBlock = {
                DevLog.log(owner.TAG, "setConfirmToBlock", blockType, it)
                BlacklistReasonHandler(owner, scene).invoke(it)
            }
            driverBlackDialog.dialogListData = model
            val pageSource = Ref.ObjectRef<String?>().apply { element = sensorSource }
            driverBlackDialog.sensor = { reason, index ->
                DevLog.log(owner.TAG, "setSensor", sensorSource, reason, index)
                DriverBlockSensorHandler(owner, pageSource).invoke(reason, index)
            }
            // Anchored on the host page root, or on this view when the host binding is not set.
            driverBlackDialog.show(owner.orderDetailBinding?.root ?: owner)
        }
    }


    /**
     * Assigned as the first statement of every constructor; all view access goes through it.
     */
    lateinit var xlOrderFinishBinding: XlOrderFinishBinding


    /**
     * 本单广告位顶部展示，无广告时展示本单省钱
     */
    fun showTopLayout(model: CalculationDiscountsAmountModel, adsListModel: AdsListModel?) {
        // Shows the first ad of the list, or the trip-saving layout when there is no ad. An ad tap
        // opens its link and tracks the click.
        val ads = adsListModel?.adsList?.firstOrNull()
        if (ads == null) {
            tripSaving(model)
            return
        }
        setVisible(xlOrderFinishBinding.ivAds)
        xlOrderFinishBinding.ivAds.loadImageWithDrawable(
            ads.content,
            cornerRadius = SizeUtils.dp2px(24f),
            cornerType = RoundedCornersTransformation.CornerType.TOP
        )

        xlOrderFinishBinding.ivAds.setOnClickListener {
            XlUriManager.openUri(
                ads.actionLink,
                it.context,
                wxLinkId = ads.wxLinkId
            )
            SensorEventUtil.trackAdClickWithOrder(
                ads.adId.toString(),
                ads.name,
                "履约中浮窗广告",
                orderInfo,
                orderInfo?.orderFrom?.toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Exposure is tracked once per order status: a later call for the same status skips it,
        // while a new status tracks again.
        if (adsExposedMap[orderInfo?.orderStatus] != true) {
            SensorEventUtil.trackAdExpoWithOrder(
                ads.adId.toString(),
                ads.name,
                "履约中浮窗广告",
                orderInfo,
                orderInfo?.orderFrom?.toString()
            )
            adsExposedMap[orderInfo?.orderStatus ?: -1] = true
        }
    }

    /**
     * 是否展示关注微信组件
     */
    private fun renderFollowWx(isEpOrder: Boolean) {
        // Hides the follow panel when OrderStatusManager reports SEND_BILL or the order is an
        // enterprise order; otherwise the panel's initialize callback decides whether it shows.
        if (OrderStatusManager.isXXStatus(OrderStatus.SEND_BILL) || isEpOrder) {
            setGone(xlOrderFinishBinding.followWechatView)
            return
        }

        orderInfo?.let { orderModel ->
            val scene = OrderStatusManager.currentOrderStatus().toFollowWechatScene(
                orderModel.orderFrom?.let { OrderFrom.parseType(it) }
            )
            xlOrderFinishBinding.followWechatView.let { panelView ->
                panelView.initialize(scene, orderInfo?.orderFrom) { visible ->
                    if (visible) {
                        setVisible(panelView)
                    } else {
                        setGone(panelView)
                    }
                }
            }
        }
    }

    /**
     * 是否展示关注微信组件
     */
    fun updateFollowWxLayout(isEpOrder: Boolean) {
        // Public entry that re-runs the follow-panel decision without a full render.
        renderFollowWx(isEpOrder)
    }

    /**
     * 渲染订单不同的状态
     */
    private fun renderOrderStatus(orderInfoModel: OrderInfoModel?) {
        // Sets the status title, cancel tips and quick-action visibility for each status; unknown
        // statuses leave the views as they were. The title sync and the dialog fields at the end
        // run for every status.
        when (orderInfoModel?.orderStatus) {
            // When the bill is sent, only third-party fulfilled orders switch between call driver
            // and lost and found here, depending on whether callPhoneType is 1.
            OrderStatus.SEND_BILL.value -> {
                xlOrderFinishBinding.tvOrderStatus.text = ResUtil.getString(R.string.i18n_schedule_finish_with_unpaid)
                if (orderInfoModel.isThirdPartyFulfillment) {
                    if (orderInfoModel.callPhoneType != 1) {
                        xlOrderFinishBinding.tvCallDriver.visibility = View.VISIBLE
                        xlOrderFinishBinding.llLostFound.visibility = View.GONE
                    } else {
                        xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                        xlOrderFinishBinding.llLostFound.visibility = View.VISIBLE
                    }
                }
            }

            OrderStatus.COMPLETED.value -> {
                xlOrderFinishBinding.tvOrderStatus.text = ResUtil.getString(R.string.i18n_order_finish_text)
                xlOrderFinishBinding.tvOrderCancelTips.visibility = View.GONE
                // Donation is hidden for enterprise orders. Third-party orders keep it visible but
                // grey, with saturation 0 and icon alpha 77 of 255, about 30 %.
                xlOrderFinishBinding.llDonate.visibility = if (isEpOrder(orderInfoModel)) {
                    View.GONE
                } else {
                    if (orderInfo?.isThirdPartyFulfillment == true) {
                        xlOrderFinishBinding.llDonateTv.setTextColor(ResUtil.getColor(R.color.C_FFBFBFBF))
                        xlOrderFinishBinding.ivDonateIcon.imageAlpha = 77
                        xlOrderFinishBinding.ivDonateIcon.colorFilter =
                            ColorMatrixColorFilter(ColorMatrix().apply {
                                setSaturation(0f)
                            })
                    } else {
                        xlOrderFinishBinding.ivDonateIcon.imageAlpha = 255
                        xlOrderFinishBinding.llDonateTv.setTextColor(ResUtil.getColor(R.color.C_A6000000))
                    }
                    View.VISIBLE
                }
                // Loaded again on every render of a completed order.
                loadRewardDriverGif()

                // callPhoneType 1 shows lost and found instead of call driver; any other value
                // shows call driver.
                if (orderInfoModel.callPhoneType != 1) {
                    xlOrderFinishBinding.tvCallDriver.visibility = View.VISIBLE
                    xlOrderFinishBinding.llLostFound.visibility = View.GONE
                } else {
                    xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                    xlOrderFinishBinding.llLostFound.visibility = View.VISIBLE
                }

                if (orderInfoModel.isRideShareOrderModel()) {
                    showRideShareAddress(orderInfoModel, false)
                }
            }

            // Real carpool orders use the ride-share cancel layout. Other orders show a cancel-fee
            // title with a rule link when the fee is above 0, or else the plain cancelled title.
            OrderStatus.USER_CANCELLED.value, OrderStatus.ORDER_TIMEOUT.value -> {
                if (orderInfo.isRealCarpoolOrder()) {
                    rideShareOrderCancelUI(orderInfoModel)
                } else {
                    // A null fee counts as 0, so no fee text or rule link appears.
                    val cancelFee = orderInfoModel.billDetail?.cancelFee ?: 0L
                    if (cancelFee > 0) {
                        xlOrderFinishBinding.tvOrderStatus.text =
                            ResUtil.getString(
                                R.string.i18n_order_cancel_fee_str,
                                orderInfoModel.billDetail?.cancelFee?.toString().formatNumberText()
                            )
                        xlOrderFinishBinding.tvOrderCancelTips.visibility = View.VISIBLE
                        xlOrderFinishBinding.tvOrderCancelTips.text = ResUtil.getString(R.string.i18n_order_cancel_rule)
                        xlOrderFinishBinding.tvOrderCancelTips.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ResUtil.getDrawable(R.drawable.module_order_cancel_rule_icon), null
                        )

                        // The rule link opens the cancel-rule page in the web view and reports the
                        // click to auto-tracking.
                        xlOrderFinishBinding.tvOrderCancelTips.setOnClickListener {
                            XlRouterProxy.newInstance("sydavex://webview/home")
                                .put("url", getCancelOrderRuleUrl())
                                .navigation()
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }

                    } else {
                        xlOrderFinishBinding.tvOrderStatus.text = ResUtil.getString(R.string.i18n_schedule_canceled)
                        xlOrderFinishBinding.tvOrderCancelTips.visibility = View.GONE
                    }
                }

                // Timed-out orders are also tracked with the full list of their order uuids.
                if (orderInfoModel.orderStatus == OrderStatus.ORDER_TIMEOUT.value) {
                    sensorTimeOut(orderInfoModel.orderUuidList())
                }
                // Cancelled orders drop the call, donate and more actions.
                xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = View.GONE
                xlOrderFinishBinding.tvMore.visibility = View.GONE
            }

            // Service-cancelled and driver-rejected orders show the refund tip, unless they are
            // real carpool orders.
            OrderStatus.SERVICE_CANCELED.value, OrderStatus.DRIVER_REJECTED.value -> {
                if (orderInfoModel.isRealCarpoolOrder()) {
                    rideShareOrderCancelUI(orderInfoModel)
                } else {
                    xlOrderFinishBinding.tvOrderStatus.text =
                        ResUtil.getString(R.string.i18n_schedule_canceled)
                    xlOrderFinishBinding.tvOrderCancelTips.visibility = View.VISIBLE
                    xlOrderFinishBinding.tvOrderCancelTips.text =
                        ResUtil.getString(R.string.i18n_order_refund_tips_2)
                }

                xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = View.GONE
            }

            OrderStatus.UNPAID_CANCELED.value -> {
                if (orderInfoModel.isRealCarpoolOrder()) {
                    rideShareOrderCancelUI(orderInfoModel)
                } else {
                    xlOrderFinishBinding.tvOrderStatus.text =
                        ResUtil.getString(R.string.i18n_schedule_canceled)
                }
                xlOrderFinishBinding.tvCallDriver.visibility = View.GONE
                xlOrderFinishBinding.llDonate.visibility = View.GONE
            }

            else -> {
            }
        }

        // Runs after every branch, so the host title always matches tvOrderStatus, including text
        // left over from an earlier render.
        syncTitle?.invoke(xlOrderFinishBinding.tvOrderStatus.text.toString())
        // Keeps the evaluate dialog's order fields in step with the last rendered order.
        orderEvaluateDialog.isEpOrder = isEpOrder(orderInfoModel)
        orderEvaluateDialog.orderUuid = orderInfoModel?.orderUuid ?: ""
        orderEvaluateDialog.orderType = orderInfoModel?.orderFrom.toString()
        orderEvaluateDialog.isRideShareOrder = orderInfo.isRealCarpoolOrder()
        orderEvaluateDialog.isThirdPartyFulfillment = orderInfoModel?.isThirdPartyFulfillment
    }

    /**
     * Chooses the ride-share cancel subtitle from order status and bill pay status. A null pay
     * status returns null, which the caller shows as an empty tip.
     */
    private fun getRideShareSubTitleOrderCancelled(orderInfoModel: OrderInfoModel): String? {
        val billPayStatus = orderInfoModel.billPayStatus ?: return null
        val orderStatus = orderInfoModel.orderStatus
        // Refund processing and refund failed share the pending-refund text, refund success has
        // its own, and any other pay status gets the unpaid text.
        val isRefundProcessing = billPayStatus == BillPayStatus.REFUND_PROCESSING.value
        val isRefundSuccess = billPayStatus == BillPayStatus.REFUND_SUCCESS.value
        val isRefundFailed = billPayStatus == BillPayStatus.REFUND_FAILED.value
        return when (orderStatus) {
            // Example: USER_CANCELLED with REFUND_SUCCESS returns the user-cancelled text ending
            // in 退款已原路退回.
            OrderStatus.USER_CANCELLED.value -> {
                when {
                    isRefundProcessing || isRefundFailed ->
                        "你已主动取消订单，若有需要可重新预约。退款预计1个工作日原路退回"

                    isRefundSuccess ->
                        "你已主动取消订单，若有需要可重新预约。退款已原路退回"

                    else ->
                        "你已主动取消订单，若有需要可重新预约。本单未支付，不涉及退款"
                }
            }

            OrderStatus.DRIVER_REJECTED.value -> {
                when {
                    isRefundProcessing || isRefundFailed ->
                        "抱歉，车主因故不能接驾。若有需要可重新预约。退款预计1个工作日原路退回"

                    isRefundSuccess ->
                        "抱歉，车主因故不能接驾。若有需要可重新预约。退款已原路退回"

                    else ->
                        "抱歉，车主因故不能接驾。若有需要可重新预约。本单未支付，不涉及退款"
                }
            }

            OrderStatus.ORDER_TIMEOUT.value -> {
                when {
                    isRefundProcessing || isRefundFailed ->
                        "抱歉，暂无顺路车主应答。退款预计1个工作日原路退回"

                    isRefundSuccess ->
                        "抱歉，暂无顺路车主应答。退款已原路退回"

                    else ->
                        "抱歉，暂无顺路车主应答。本单未支付，不涉及退款"
                }
            }

            // Service-cancelled and unpaid-cancelled orders get fixed texts whatever the pay
            // status; statuses outside the five return null.
            OrderStatus.SERVICE_CANCELED.value -> {
                "若有需要可重新预约"
            }

            OrderStatus.UNPAID_CANCELED.value -> {
                "抱歉，暂无顺路车主应答。本单未支付，不涉及退款"
            }

            else -> return null
        }
    }

    /**
     * 获取副标题文案
     */
    val subTitleText: String
        get() = xlOrderFinishBinding.tvOrderCancelTips.text.toString()

    /**
     * Current order, set by renderData. Handler classes and click listeners read it when they
     * fire, so they see the latest render.
     */
    var orderInfo: OrderInfoModel? = null

    /**
     * Replaces the normal cancel UI for real carpool orders with a title, subtitle, addresses and
     * a rebook button in the host pay bar.
     */
    private fun rideShareOrderCancelUI(orderInfoModel: OrderInfoModel) {
        // The title helper returns null when totalUnpaidPriceFen is null; the generic cancelled
        // string is used then.
        xlOrderFinishBinding.tvOrderStatus.text = getRideShareTitleOrderCancelled(
            orderInfoModel.orderStatus,
            orderInfoModel.orderFeeDetailInfo?.orderBillInfo?.totalUnpaidPriceFen,
        ) ?: ResUtil.getString(R.string.i18n_schedule_canceled)
        xlOrderFinishBinding.tvOrderStatus.setVisible()

        // Tracks the cancel exposure with this order's uuids, business line and product types.
        trackCarpoolingCancelExpo(
            orderUuids = orderInfoModel.orderUuidList(),
            cancelPageSubTitle = subTitleText,
            LineOfBusiness = orderInfoModel.lineOfBusiness,
            productTypeList = orderInfoModel.productTypeTextList
        )

        //副标题提示
        xlOrderFinishBinding.tvOrderCancelTips.text = getRideShareSubTitleOrderCancelled(orderInfoModel) ?: ""
        xlOrderFinishBinding.tvOrderCancelTips.setVisible()

        //地址显示
        showRideShareAddress(orderInfoModel, true)

        //底部按钮展示
        orderDetailBinding?.run {
            payBg.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)
            tvPay.setTextColor(Color.WHITE)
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

    /**
     * Fills the ride-share address card; orders that are not ride-share products return before
     * touching it.
     */
    private fun showRideShareAddress(orderInfoModel: OrderInfoModel, isCancel: Boolean) {
        if (!orderInfoModel.isRideShareProduct()) {
            return
        }

        val moduleOrderRsAddressLayout = xlOrderFinishBinding.moduleOrderRsAddressLayout
        moduleOrderRsAddressLayout.label.setVisible()

        // formatTime builds the pickup time label from source page, reserve type, reserve window
        // and use-car type.
        val formatTime = formatTime(
            orderSourcePage = OrderSourcePage.fromName(orderInfoModel.orderSourcePage),
            reserveType = RideShareReverseType.fromName(orderInfoModel.reserveType),
            reserveStartTime = orderInfoModel.reserveStartTime,
            reserveTime = orderInfoModel.reserveTime,
            useCarType = UseCarType.fromTypeName(orderInfoModel.useCarType)
        )

        //经停地显示
        val hasPassing = orderInfoModel.isMultiStop()
        // Example: stops A, B and C give "经3地：A、B", since only the first two names are listed
        // after the count.
        if (hasPassing) {
            moduleOrderRsAddressLayout.secondContainer.setVisible()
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

        // Carpool orders, and cancelled ones, get "time ｜ N人 label"; other orders hide the label.
        // Example: time 09:00, passengerNum 2, no category title and a shared seat give "09:00 ｜
        // 2人 拼座".
        moduleOrderRsAddressLayout.label.text = when {
            displaySeat -> {
                // A missing or non-numeric passenger count leaves out the 人 part.
                val passPersonNum = orderInfoModel.passengerNum?.toIntOrNull() ?: 0
                var timeDesc = StringBuilder().apply {
                    append("$formatTime ｜")
                    if (passPersonNum > 0) {
                        append(" ${orderInfoModel.passengerNum}人")
                    }

                }
                // A non-empty category title takes the place of the 独享 or 拼座 seat word.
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
                moduleOrderRsAddressLayout.label.setGone()
                ""
            }
        }

        //起始地显示
        moduleOrderRsAddressLayout.firstText.text = orderInfoModel.addrInfo?.firstOrNull()?.name ?: ""
        // Start and end are the first and last addresses, so with a single address the same name
        // appears in both.
        moduleOrderRsAddressLayout.thirdText.text = orderInfoModel.addrInfo?.lastOrNull()?.name ?: ""
        moduleOrderRsAddressLayout.firstContainer.setVisible()
    }

    /**
     * Example: a cancel status gives 行程已取消; SEND_BILL with 500 unpaid fen gives 行程结束，请及时支付;
     * SEND_BILL with 0 gives 行程结束; a null amount gives null.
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
     * The five cancel statuses; the cancel title and the pay-bar visibility both use this set.
     */
    private fun isShouldCancel(orderStatus: Int) =
        orderStatus == OrderStatus.USER_CANCELLED.value || orderStatus == OrderStatus.DRIVER_REJECTED.value
                || orderStatus == OrderStatus.ORDER_TIMEOUT.value || orderStatus == OrderStatus.SERVICE_CANCELED.value
                || orderStatus == OrderStatus.UNPAID_CANCELED.value

    //替换默认Gif显示
    private fun loadRewardDriverGif() {
        // Loads the donate icon as a GIF into ivDonateIcon, with Glide.with(this) tying the
        // request to this view. Both listener methods return false, so Glide handles success and
        // failure as it would without a listener.
        Glide.with(this)
            .asGif()
            .load(
                R.drawable.module_order_donate_icon
            )
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean = false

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
     * Sends order_overtime_cancel with the list of order uuids.
     */
    private fun sensorTimeOut(orderUuids: List<String>) {
        OrderSensor.Builder().putParams("order_id_list", orderUuids)
            .build("order_overtime_cancel").trace()
    }


    /**
     * Renders the cost header, the fee rows and the host pay bar from the bill. An order without
     * billDetail returns before touching any of them, so those views keep the state of the
     * previous render.
     */
    private fun renderBillUi(orderInfo: OrderInfoModel?) {
        if (orderInfo?.billDetail == null) return

        //退款金额
        val totalRefundingPriceFen = when {
            // Refunding wins over refunded, and with neither above 0 the value is "0". Example:
            // refunding "0" and refunded "300" give "300".
            orderInfo.billDetail?.totalRefundingPriceFen
                ?.let { it.parseIntOrZero() > 0 } == true ->
                orderInfo.billDetail?.totalRefundingPriceFen

            orderInfo.billDetail?.totalRefundedPriceFen
                ?.let { it.parseIntOrZero() > 0 } == true ->
                orderInfo.billDetail?.totalRefundedPriceFen

            else -> "0"
        }
        val refundStatus = getPaymentStatus(orderInfo.billDetail)
        // The header's right text shows the unpaid amount while payment is pending and the refund
        // amount otherwise.
        val rightTopText = if (refundStatus == PaymentStatus.PendingPayment) {
            orderInfo.billDetail?.totalUnpaidPriceFen.formatNumberText()
        } else {
            totalRefundingPriceFen.formatNumberText()
        }

        //总体计费
        if (orderInfo.isAggregationOrder) {
            // Aggregation orders take amount, unit and label from feeDetail.title and always pass
            // PaymentStatus.None; the refund tag is set from the same title.
            xlOrderFinishBinding.xlclCost.renderData(
                orderInfo.feeDetail?.title?.realPaidAmountFen?.let {
                    it.fenToYuan()?.trimTrailingZeros()
                }.toString(),
                "费用明细",
                0,
                orderInfo.feeDetail?.title?.unit,
                orderInfo?.feeDetail?.title?.realPaidAmountTxt,
                PaymentStatus.None,
                null
            ).setLeftTextColor(ResUtil.getColor(R.color.black_85_percent), true)
                .setTvRightTextTopMargin(8f)
                .setRightTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftTextFontFamilyToMisansBold()
                .setLeftTextSize(SizeUtils.sp2px(24f))
                .setRightTextSize(SizeUtils.sp2px(12f))
                .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftSubTextSize(SizeUtils.sp2px(12f))
            xlOrderFinishBinding.xlclCost.setTvRefundTag(orderInfo.feeDetail?.title)

        } else {
            // Other orders show the paid total in 元 with the 实付款 label, plus the status and amount
            // computed above.
            xlOrderFinishBinding.xlclCost.renderData(
                orderInfo.billDetail?.totalRealPaidedPriceFen?.formatNumberText().toString(),
                "费用明细",
                0,
                "元",
                "实付款",
                refundStatus,
                rightTopText
            ).setLeftTextColor(ResUtil.getColor(R.color.black_85_percent), true)
                .setTvRightTextTopMargin(8f)
                .setRightTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftTextFontFamilyToMisansBold()
                .setLeftTextSize(SizeUtils.sp2px(24f))
                .setRightTextSize(SizeUtils.sp2px(12f))
                .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
                .setLeftSubTextSize(SizeUtils.sp2px(12f))
        }

        // Cleared before filling, so repeated renders do not stack duplicate rows.
        xlOrderFinishBinding.llCost.removeAllViews()

        val detailList = orderInfo.feeDetail?.list ?: emptyList()

        // 判断走新版还是旧版渲染：
        // 1. 聚合订单（isAggregationOrder）：总是走新版
        // 2. 普通订单：如果 feeDetail.downgrade == false 且 list 不为空，走新版；否则走旧版降级
        if (orderInfo.isAggregationOrder) {
            // 聚合订单，总是渲染新版
            renderNewFeeDetail(detailList)
        } else if (orderInfo.feeDetail?.downgrade == false && detailList.isNotEmpty()) {
            // 普通订单，降级开关=false，且 list 不为空，渲染新版
            renderNewFeeDetail(detailList)
        } else {
            // 普通订单，其余情况渲染旧版
            renderOldItems(refundStatus)
        }

        //聚合单展示
        if (orderInfo.isAggregationOrder) {
            // Aggregation orders show the pay bar only when currNeedPayAmountFen is above 0, and
            // the button text carries that amount.
            xlOrderFinishBinding.xlclCost.setPaymentStatusText(orderInfo.feeDetail?.title?.realPaidAmountTxt ?: "")
            if (orderInfo?.payAmountInfo?.currNeedPayAmountFen ?: 0 > 0) {
                orderDetailBinding?.rlPay?.visibility = View.VISIBLE
                orderDetailBinding?.tvPaySubtitle.setGone()

                //待支付显示支付按钮
                orderDetailBinding?.payBg?.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)
                orderDetailBinding?.tvPay?.setTextColor(Color.WHITE)
                orderDetailBinding?.tvPay?.text = ResUtil.getStringFormat(
                    R.string.i18n_order_confirm_the_payment,
                    orderInfo.payAmountInfo?.currNeedPayAmountFen.toString().formatNumberText()
                )
                // setPayEvent is attached only on the pay paths and replaces any rebook listener
                // set earlier on rlPay.
                setPayEvent()

                // payEntrance is tracked once per status change, not on each render of the same
                // status.
                if (orderInfo.orderStatus != lastOrderStatus) {
                    payEntrance(orderInfo)
                    lastOrderStatus = orderInfo.orderStatus
                }
            } else {
                // With nothing to pay, the bar stays visible only for a cancelled ride-share
                // order, where it is the rebook button, and the fee list collapses.
                orderDetailBinding?.rlPay?.visibility =
                    if (isRideShareOrderCancelStatus(orderInfo)) VISIBLE else GONE
                orderDetailBinding?.tvPaySubtitle.setGone()
                xlOrderFinishBinding.llCostList.visibility = View.GONE
            }
            updateCostListStyle()
        } else {
            // Other orders show the pay bar while totalUnpaidPriceFen is above 0; company orders
            // get the company button background and company text.
            if ((orderInfo?.billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0) > 0) {
                // 待支付
                xlOrderFinishBinding.xlclCost.setPaymentStatusText("已支付")
                orderDetailBinding?.rlPay?.visibility = View.VISIBLE
                orderDetailBinding?.tvPaySubtitle.setGone()
                if (orderInfo.isCompanyOrder()) {
                    orderDetailBinding?.payBg?.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg)
                    orderDetailBinding?.tvPay?.setTextColor(Color.WHITE) // 设置按钮文字颜色为白色
                    orderDetailBinding?.tvPay?.text = ResUtil.getStringFormat(
                        R.string.i18n_order_company_confirm_the_payment,
                        orderInfo.billDetail?.totalUnpaidPriceFen.formatNumberText()
                    )
                } else {
                    // 普通样式
                    orderDetailBinding?.payBg?.setBackgroundResource(R.drawable.module_order_shape_category_pay_btn)
                    orderDetailBinding?.tvPay?.setTextColor(Color.WHITE) // 设置按钮文字颜色为白色
                    orderDetailBinding?.tvPay?.text = ResUtil.getStringFormat(
                        R.string.i18n_order_confirm_the_payment,
                        orderInfo.billDetail?.totalUnpaidPriceFen.formatNumberText()
                    )
                }
                updateCostListStyle()
                setPayEvent()
            } else {
                xlOrderFinishBinding.xlclCost.setPaymentStatusText("实付款")
                orderDetailBinding?.rlPay?.visibility =
                    if (isRideShareOrderCancelStatus(orderInfo)) VISIBLE else GONE
                xlOrderFinishBinding.llCostList.visibility = View.GONE
                updateCostListStyle()
            }
        }

        // The host shadow follows the pay bar's visibility.
        val showPayBtn = orderDetailBinding?.rlPay?.visibility == View.VISIBLE
        if (showPayBtn) {
            orderDetailBinding?.shadow?.setVisible()
        } else {
            orderDetailBinding?.shadow?.setGone()
        }

        // The arrow is reset to match the fee list after any collapse above.
        if (xlOrderFinishBinding.llCostList.visibility == View.GONE) {
            xlOrderFinishBinding.xlclCost.setRightTextIcon(
                null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_down), null
            )
        } else {
            xlOrderFinishBinding.xlclCost.setRightTextIcon(
                null, null, ResUtil.getDrawable(R.drawable.module_order_ic_arrows_up), null
            )
        }
        // The billing-detail row shows only for orders with isNeedCategoryFeeDetail.
        val hasPCAgg = orderInfo.isNeedCategoryFeeDetail
        xlOrderFinishBinding.rlCostDetail.visibility = if (hasPCAgg) View.VISIBLE else View.GONE
    }

    /**
     * Adds one row per server fee item, with an optional divider after it, and hides every section
     * that only the old layout uses.
     */
    private fun renderNewFeeDetail(feeDetailList: List<DetailList>) {
        // Colours come from the item's strings; missing or unparsable ones fall back to the
        // default text colour.
        feeDetailList.forEach { detailItem ->
            xlOrderFinishBinding.llCost.addView(
                XlCostListItem(context)
                    .renderData(detailItem.name ?: "", detailItem.amtTxt ?: "", 0, detailItem.subName)
                    .setLeftTextColor(
                        detailItem.nameColor?.let { tryParseColor(it) }
                            ?: ResUtil.getColor(R.color.c_d9000000)
                    )
                    .setRightTextColor(
                        detailItem.amtColor?.let { tryParseColor(it) }
                            ?: ResUtil.getColor(R.color.c_d9000000)
                    )
                    .setLeftSubTextColor(
                        detailItem.subNameColor?.let { tryParseColor(it) }
                            ?: ResUtil.getColor(R.color.c_d9000000)
                    )
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
                    .setLeftSubTextSize(SizeUtils.sp2px(14f))
            )

            // spiltLine 1 adds a 0.5 dp divider with 12 dp side margins and a 6 dp bottom margin;
            // any other value adds none.
            if (detailItem.spiltLine == 1) {
                val line = View(getContext())
                val height = SizeUtils.dp2px(0.5f)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                layoutParams.leftMargin = SizeUtils.dp2px(12f)
                layoutParams.rightMargin = SizeUtils.dp2px(12f)
                layoutParams.bottomMargin = SizeUtils.dp2px(6f)
                line.layoutParams = layoutParams
                line.setBackgroundColor(ResUtil.getColor(R.color.black_10_percent))
                xlOrderFinishBinding.llCost.addView(line)
            }
        }

        xlOrderFinishBinding.llCoupon.visibility = View.GONE
        xlOrderFinishBinding.llRefund.visibility = View.GONE
        xlOrderFinishBinding.tvTotalUnPaidedPrice.visibility = View.GONE
        xlOrderFinishBinding.vLineCancel.visibility = View.GONE
        xlOrderFinishBinding.xlclCancelFee.visibility = View.GONE
    }


    /**
     * Builds the fallback fee list from billDetail: pre-discount total, rear and selected pre bill
     * items, discounts, cancel fee, refunds and the unpaid row, each section shown only when it
     * has content.
     */
    private fun renderOldItems(refundStatus: PaymentStatus) {
        val orderInfo = this.orderInfo ?: return
        val billDetail = orderInfo.billDetail ?: return
        val totalPriceFenWithoutRefundAddDynamic = billDetail.totalPriceFenWithoutRefundAddDynamic
        // A missing or non-numeric total counts as 0 and skips the pre-discount row.
        var totalOrderCost = if (totalPriceFenWithoutRefundAddDynamic != null) totalPriceFenWithoutRefundAddDynamic.parseIntOrZero() else 0
        if (totalOrderCost > 0) {
            xlOrderFinishBinding.llCost.addView(
                XlCostListItem(context).renderData(
                    GeneralConfigManager.getFixedPriceTextByCityId(orderInfo.addrInfo.firstOrNull()?.cityId?.toInt()),
                    ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(billDetail.totalPriceFenWithoutRefundAddDynamic)), 0,
                    "(优惠前)",
                )
                    .setLeftTextColor(
                        ResUtil.getColor(
                            R.color.c_d9000000
                        )
                    )
                    .setRightTextColor(
                        ResUtil.getColor(
                            R.color.black_85_percent
                        )
                    )
                    .setLeftSubTextColor(
                        ResUtil.getColor(
                            R.color.c_A6000000
                        )
                    )
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
                    .setLeftSubTextSize(SizeUtils.sp2px(14f))
            )
        }
        val userRearBillItems = billDetail.userRearBillItems
        userRearBillItems?.forEach {
            // Rear items of bill type 6901 are skipped; every other rear item is added with its
            // appended message.
            if(it.billType == "6901") {
                return@forEach
            }
            xlOrderFinishBinding.llCost.addView(renderItem(it.billName, it.amountText, getBillMsg(it.billName, it.billNameAppendMsg)))
        }
        val userPreBillItems = billDetail.userPreBillItems
        userPreBillItems?.forEach {
            // Only pre items of types 5, 1007 and 1201 are listed.
            if (listOf("5", "1007", "1201").contains(it.billType)) {
                val xlCostListItem = XlCostListItem(context)
                    xlCostListItem.renderData(
                    it.billName,
                    it.amountText,
                    0,
                    getBillMsg(it.billName, it.billNameAppendMsg)
                ).setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.black_85_percent))
                    .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
                    .setLeftSubTextSize(SizeUtils.sp2px(14f))
                xlOrderFinishBinding.llCost.addView(xlCostListItem)
            }
        }
        // The coupon section is rebuilt from coupons, other discounts and the dynamic discount.
        xlOrderFinishBinding.llCoupon.removeAllViews()
        billDetail.userDiscountDetailResp?.orderCouponRespList?.forEach {
            xlOrderFinishBinding.llCoupon.addView(
                XlCostListItem(context).renderData(
                    ResUtil.getString(R.string.i18n_order_discount_coupon),
                    ResUtil.getStringFormat(
                        R.string.i18n_order_bill_return,
                        formatFen(it.discountAmountFen)
                    ),
                    0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }
        billDetail.userDiscountDetailResp?.orderDiscountRespList?.forEach {
            xlOrderFinishBinding.llCoupon.addView(
                XlCostListItem(context).renderData(
                    ResUtil.getString(R.string.i18n_order_discount_coupon3),
                    ResUtil.getStringFormat(R.string.i18n_order_bill_return, formatFen(it.discountAmountFen)), 0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }
        if (orderInfo.hasDynamicDiscount()) {
            xlOrderFinishBinding.llCoupon.addView(
                XlCostListItem(context)
                    .renderData(ResUtil.getString(R.string.i18n_order_discount_coupon2), ResUtil
                        .getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.dynamicDiscountAmount.toString())), 0)
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }

        // A cancel fee above 0 shows the cancel-fee row and its divider; 0 or null hides both.
        if ((billDetail.cancelFee ?: 0L) > 0L) {
            xlOrderFinishBinding.xlclCancelFee
                .renderData("取消费", ResUtil.getStringFormat(R.string.i18n_order_bill_return,
                    formatFen((billDetail.cancelFee
                        ?: 0L).toString())), 0)
                .setLeftTextColor(ResUtil.getColor(R.color.black_85_percent))
                .setRightTextColor(ResUtil.getColor(R.color.black_85_percent))
                .setLeftTextSize(SizeUtils.sp2px(14f))
                .setRightTextSize(SizeUtils.sp2px(14f))
            xlOrderFinishBinding.vLineCancel.visibility = View.VISIBLE
            xlOrderFinishBinding.xlclCancelFee.visibility = VISIBLE
        } else {
            xlOrderFinishBinding.vLineCancel.visibility = View.GONE
            xlOrderFinishBinding.xlclCancelFee.visibility = GONE
        }

        //如果优惠标题下面是空的，标题设置为gone
        if (xlOrderFinishBinding.llCoupon.childCount > 0) {
            xlOrderFinishBinding.vLine2.visibility = VISIBLE
            xlOrderFinishBinding.llCoupon.visibility = View.VISIBLE
        } else {
            xlOrderFinishBinding.vLine2.visibility = GONE
            xlOrderFinishBinding.llCoupon.visibility = View.GONE
        }

        //退款部分
        xlOrderFinishBinding.llRefund.removeAllViews()
        // The refund section is shown and filled, then hidden again unless the status is Refunding
        // or Refunded. Example: pending payment with 300 fen refunded adds the row but hides the
        // section.
        xlOrderFinishBinding.llRefund.visibility = View.VISIBLE
        xlOrderFinishBinding.vLine3.visibility = VISIBLE
        if ((orderInfo.billDetail?.totalRefundedPriceFen?.parseIntOrZero() ?: 0) > 0) {
            xlOrderFinishBinding.llRefund.addView(
                XlCostListItem(context).renderData(
                    if (orderInfo.isPersonalOrder()) "已退款至企业账户" else "已退款",
                    ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.billDetail?.totalRefundedPriceFen)), 0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setRightTextColor(ResUtil.getColor(R.color.c_d9000000))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }

        if ((orderInfo.billDetail?.totalRefundingPriceFen?.parseIntOrZero() ?: 0) > 0) {
            xlOrderFinishBinding.llRefund.addView(
                XlCostListItem(context).renderData(
                    "退款中", ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.billDetail?.totalRefundingPriceFen)),
                    0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setRightTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
        }

        if (refundStatus != PaymentStatus.Refunding && refundStatus != PaymentStatus.Refunded) {
            xlOrderFinishBinding.llRefund.visibility = View.GONE
            xlOrderFinishBinding.vLine3.visibility = GONE
        }

        // The unpaid row and its divider appear only when totalUnpaidPriceFen is above 0.
        if ((orderInfo.billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0) > 0) {
            xlOrderFinishBinding.tvTotalUnPaidedPrice.removeAllViews()
            xlOrderFinishBinding.tvTotalUnPaidedPrice.addView(
                XlCostListItem(context).renderData(
                    ResUtil.getString(R.string.i18n_main_order_to_pay),
                    ResUtil.getStringFormat(R.string.i18n_order_bill_price_unit, formatFen(orderInfo.billDetail?.totalUnpaidPriceFen)), 0
                )
                    .setLeftTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setRightTextColor(ResUtil.getColor(R.color.color_F67600))
                    .setLeftTextSize(SizeUtils.sp2px(14f))
                    .setRightTextSize(SizeUtils.sp2px(14f))
            )
            xlOrderFinishBinding.tvTotalUnPaidedPrice.visibility = View.VISIBLE
            xlOrderFinishBinding.vLine4.visibility = VISIBLE
        } else {
            xlOrderFinishBinding.tvTotalUnPaidedPrice.visibility = View.GONE
            xlOrderFinishBinding.vLine4.visibility = GONE
        }

    }

    /**
     * Fen strings are formatted as by formatNumberText, so null gives "0".
     */
    private fun formatFen(fen: String?): String? = fen.formatNumberText()

    /**
     * Builds one fee row with the standard colours and 14 sp text.
     */
    private fun renderItem(billName: String, amountText: String, leftSubText: String): XlCostListItem {
        val xlCostListItem = XlCostListItem(context)
        xlCostListItem
            .renderData(billName, amountText, 0, leftSubText)
            .setLeftTextColor(ResUtil.getColor(R.color.c_d9000000))
            .setRightTextColor(ResUtil.getColor(R.color.black_85_percent))
            .setLeftSubTextColor(ResUtil.getColor(R.color.c_A6000000))
            .setLeftTextSize(SizeUtils.sp2px(14f))
            .setRightTextSize(SizeUtils.sp2px(14f))
            .setLeftSubTextSize(SizeUtils.sp2px(14f))
        return xlCostListItem
    }


    /**
     * Replaces any click listener on the host pay bar; does nothing while the host binding is
     * null.
     */
    private fun setPayEvent() {
        XLSensors.logger().logPrinter().e(TAG, "setPayEvent 设置支付点击事件")
        orderDetailBinding?.rlPay?.setOnClickListener { onPayClick(it) }
    }



    /**
     * Sends the pay request by order kind, aggregation, enterprise or the plain post-payment path;
     * each kind is then tracked with payEntranceClick.
     */
    private fun onPayClick(view: View) {

        DevLog.log(TAG, "xlOrderFinishBinding.rlPay.OnClick", "支付后置费用")

        XLSensors.logger().createOffline().e(TAG, "发起支付${orderInfo?.orderUuid}")

        orderDetailViewModel?.apply {
            val info = this@XlOrderFinishLayoutNew.orderInfo
            if (info != null && info.isAggregationOrder) {
                // The city id comes from the first address, 0 when missing or non-numeric. The
                // scene is delivered payment for SEND_BILL and order-processing payment otherwise.
                orderPostPayingNew(
                    info.addrInfo?.firstOrNull()?.cityId?.toIntOrNull() ?: 0,
                    info.requestBasicNo ?: "",
                    info.payAmountInfo?.currNeedPayAmountFen ?: 0,
                    (if (info.orderStatus == OrderStatus.SEND_BILL.value) PaymentApplyScene.DELIVERED_PAYMENT else PaymentApplyScene.ORDER_PROCESSING_PAYMENT).name
                )
            } else if (info != null && isEpOrder(info)) {
                // The loading flag is raised before the request starts.
                showPayLoading.value = true
                epOrderPostPaying(info.epId ?: "", info.orderId ?: "", info.billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0)
            } else {

                val totalUnpaidPriceFen = info?.billDetail?.totalUnpaidPriceFen
                val orderId = info?.orderId

                // The plain path pays only when both the unpaid amount and the order id exist. It
                // casts the view model to OrderDetailViewModel, so the bound instance has to be
                // one.
                if (totalUnpaidPriceFen != null && orderId != null) {

                    (this as OrderDetailViewModel).orderPostPaying(
                        totalUnpaidPriceFen,
                        orderId,
                        orderFrom = info.orderFrom ?: OrderFrom.GeneralOrder.type
                    )
                }

                // extra_charge_pay is tracked whenever totalRearPriceFen is present, even when the
                // request above was skipped.
                info?.billDetail?.totalRearPriceFen?.let { fee ->
                    OrderSensor.Builder()
                        .putParams("extra_amount", fee)
                        .putParams("order_uuid", info.orderUuid.toString()) //订单id
                        .putParams("is_via", if (isViaOrder(info)) 1 else 2) //1为是，2为否
                        .putParams("order_sub_type", info.orderSubType ?: "") //订单类型
                        .putParams("order_from", info.orderFrom?.toString() ?: "") //订单来源
                        .build("extra_charge_pay")
                        .trace()
                }
            }

            payEntranceClick(info)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Returns the part of billNameAppendMsg after a leading billName. Example: name "Toll" and
     * message "Toll (2 segments)" give " (2 segments)"; a message that does not start with the
     * name, or any null or empty input, gives an empty string.
     */
    private fun getBillMsg(billName: String?, billNameAppendMsg: String?): String {
        if (billName.isNullOrEmpty()) return ""
        if (billNameAppendMsg.isNullOrEmpty()) return ""

        return if (billNameAppendMsg.startsWith(billName)) {
            billNameAppendMsg.substring(billName.length)
        } else ""
    }


    /**
     * Unpaid beats refunding, which beats refunded. Example: unpaid 0, refunding 300 and refunded
     * 500 give Refunding; all 0 or missing give None.
     */
    private fun getPaymentStatus(billDetail: BillDetail?): PaymentStatus {
        val totalUnpaidPriceFen = billDetail?.totalUnpaidPriceFen?.parseIntOrZero() ?: 0
        val totalRefundingPriceFen = billDetail?.totalRefundingPriceFen?.parseIntOrZero() ?: 0
        val totalRefundedPriceFen = billDetail?.totalRefundedPriceFen?.parseIntOrZero() ?: 0

        return if (totalUnpaidPriceFen > 0) {
            PaymentStatus.PendingPayment
        } else if (totalRefundingPriceFen > 0) {
            PaymentStatus.Refunding
        } else if (totalRefundedPriceFen > 0) {
            PaymentStatus.Refunded
        } else {
            PaymentStatus.None
        }
    }

    /**
     * Applies the bill card background and spacing to the fee list; the -4 dp top margin moves the
     * list up by 4 dp.
     */
    private fun updateCostListStyle() {
        val bgRes = R.drawable.module_order_bill_background
        val paddingVertical = SizeUtils.dp2px(12f)
        val paddingHorizontal = SizeUtils.dp2px(6f)
        val marginHorizontal = SizeUtils.dp2px(12f)
        val marginVertical = SizeUtils.dp2px(-4f)

        xlOrderFinishBinding.llCostList.setBackgroundResource(bgRes)
        xlOrderFinishBinding.llCostList.setPadding(0,paddingVertical,0,0)

        val layoutParams = xlOrderFinishBinding.llCostList.layoutParams as LayoutParams
        layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, 0)
        xlOrderFinishBinding.llCostList.layoutParams = layoutParams

        xlOrderFinishBinding.rlExpenses.setPadding(0, paddingHorizontal, 0, paddingVertical)
    }

    /**
     * Builds five tappable 36 dp stars, 12 dp apart. A tap acts only when canRate is null or 1.0
     * and the rating window has not passed.
     */
    private fun renderContentRatingUi(orderInfo: OrderInfoModel?) {
        xlOrderFinishBinding.llRating.removeAllViews()
        xlOrderFinishBinding.llRating.visibility = View.VISIBLE

        // 可点击的评分星星
        repeat(5) { index ->
            val star = ImageView(context)
            val layoutParams = LayoutParams(SizeUtils.dp2px(36f), SizeUtils.dp2px(36f))
            layoutParams.marginStart = if (index != 0) SizeUtils.dp2px(12f) else SizeUtils.dp2px(0f)
            star.layoutParams = layoutParams
            star.setImageResource(R.drawable.module_order_btn_rating_star)
            star.setOnClickListener { clickedView ->
                if (orderInfo?.canRate == null || orderInfo?.canRate == 1.0) {
                    // 超过评价时限则不再允许评价
                    val elapsed = Aerial.currentTime() - (orderInfo?.completeTime?.parseLongOrZero() ?: 0L)
                    val commentTimeout = getCommentConfig().commentTimeout
                    // Without a configured timeout the limit is 259200000 ms, which is 72 hours. A
                    // missing completeTime counts as 0, so the elapsed time is the whole current
                    // time and exceeds the limit.
                    if (elapsed > (commentTimeout ?: 259200000L)) {
                        showWarnMessage(context, getCommentConfig().timeoutToastContent)
                        SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                        return@setOnClickListener
                    }
                    // The tapped index is 0-based, which is what setRating and the dialog expect.
                    setRating(index)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
            }
            ivRating.add(star)
            xlOrderFinishBinding.llRating.addView(star)
        }
    }

    /**
     * Status 10 shows progress image 1 and status 20 shows image 0; other values leave the image
     * unchanged.
     */
    private fun updateFeedbackProgress(feedbackStatus: Int) {
        if (feedbackStatus == 10 || feedbackStatus == 20) {
            xlOrderFinishBinding.feedbackProgressBar.setImageResource(
                if (feedbackStatus == 10) R.drawable.feedback_progress_bar_1 else R.drawable.feedback_progress_bar_0
            )
        }
    }

    /**
     * 刷新导航栏展示评价
     */
    fun refreshTitleRatingUi(ratingFeedbackModel: RatingFeedbackModel?) {
        // Null models are ignored. Otherwise the progress image, its two labels and the status tag
        // are set, and the dialog gets the same status text.
        ratingFeedbackModel?.let {
            updateFeedbackProgress(ratingFeedbackModel.feedbackStatus)
            xlOrderFinishBinding.feedbackProgressBarTextCenter.text =
                ratingFeedbackModel.feedbackProcessText
            xlOrderFinishBinding.feedbackProgressBarTextEnd.text =
                ratingFeedbackModel.feedbackCompletedText
            xlOrderFinishBinding.tvEvaluateTag.text = ratingFeedbackModel.statusText
            orderEvaluateDialog.statusText = ratingFeedbackModel.statusText
        }
    }


    /**
     * Builds a read-only row of five 14 dp stars with 2 dp gaps in the title area, hides the
     * tappable row and shows the feedback progress.
     */
    private fun renderTitleRatingUi() {
        xlOrderFinishBinding.llTitleRating.removeAllViews()
        xlOrderFinishBinding.llTitleRating.visibility = View.VISIBLE
        xlOrderFinishBinding.llRating.visibility = View.GONE
        xlOrderFinishBinding.feedbackProgressBarCl.visibility = View.VISIBLE

        //region 展示等级评价
        repeat(5) { index ->
            val ivRating = ImageView(context)
            val layoutParams =
                LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
            if (0 != index) {
                layoutParams.marginStart =
                    SizeUtils.dp2px(2f)
            } else {
                layoutParams.marginStart =
                    SizeUtils.dp2px(0f)
            }
            ivRating.layoutParams = layoutParams

            ivRating.setImageResource(R.drawable.module_order_btn_rating_star)
            this@XlOrderFinishLayoutNew.ivRating.add(ivRating)
            xlOrderFinishBinding.llTitleRating.addView(ivRating)
        }
        //endregion 展示等级评价
    }

    /**
     * Chooses the star row, then decides whether the evaluate block shows the existing rating or
     * an invitation to rate.
     */
    private fun renderRatingUi(orderInfo: OrderInfoModel?) {
        xlOrderFinishBinding.llDonateTv.text = if (isCarOwnerOrder(orderInfo)) "打赏车主" else "打赏司机"
        orderEvaluateDialog.ratingComment = orderInfo?.ratingComment
        // levelLine defaults to 3 while no tags are loaded.
        val levelLine = orderEvaluateDialog.ratingTagsModel?.levelLine ?: 3
        ivRating.clear()

        // 低分评价展示在标题栏，否则展示可点击的评分
        val rating = orderInfo?.ratingComment?.rating ?: 0
        // Example with levelLine 3: rating 2 uses the title row, while rating 4 or no rating (0)
        // uses the tappable row.
        if (rating in 1..levelLine) {
            renderTitleRatingUi()
        } else {
            renderContentRatingUi(orderInfo)
        }

        if (orderInfo != null && orderInfo.orderStatus == OrderStatus.COMPLETED.value) {
            // A completed order that can no longer be rated shows its existing rating read-only,
            // or hides the block when there is none; an order that can still be rated shows the
            // invitation.
            if (orderInfo.canRate != null && orderInfo.canRate != 1.0) {
                if (orderInfo.ratingComment != null) {
                    xlOrderFinishBinding.rlEvaluate.visibility = View.VISIBLE
                    for (i in 0 until 5) {
                        // Rating 3 lights stars 0 to 2 and leaves stars 3 and 4 empty. ivRating
                        // holds five stars here because the row was rebuilt above.
                        if (i <= (orderInfo.ratingComment?.rating ?: 0) - 1) {
                            ivRating[i].setImageResource(R.drawable.module_order_btn_rating_staron)
                        } else {
                            ivRating[i].setImageResource(R.drawable.module_order_btn_rating_star)
                        }
                    }
                    val ratingTexts = listOf(
                        "非常不满意，体验太差",
                        "不满意，体验比较差",
                        "一般满意，继续改善",
                        "满意，仍需改善",
                        "非常满意，无可挑剔"
                    )
                    xlOrderFinishBinding.tvEvaluateText.text = ResUtil.getString(R.string.i18n_order_evaluate_tips_2)
                    xlOrderFinishBinding.tvEvaluateTag.visibility = View.VISIBLE
                    val currentRating = orderInfo.ratingComment?.rating ?: 0
                    // Ratings outside 1 to 5 leave the tag text as it was.
                    if (currentRating in 1..5) {
                        xlOrderFinishBinding.tvEvaluateTag.text = ratingTexts[currentRating - 1]
                    }
                    xlOrderFinishBinding.tvCheckEvaluate.visibility = View.VISIBLE
                } else {
                    xlOrderFinishBinding.rlEvaluate.visibility = View.GONE
                }
            } else {
                xlOrderFinishBinding.rlEvaluate.visibility = View.VISIBLE
                xlOrderFinishBinding.tvCheckEvaluate.visibility = View.GONE
                xlOrderFinishBinding.tvEvaluateText.text = if (isCarOwnerOrder(orderInfo)) {
                    ResUtil.getString(R.string.i18n_order_evaluate_tips_3)
                } else {
                    ResUtil.getString(R.string.i18n_order_evaluate_tips_1)
                }
            }
        } else {
            xlOrderFinishBinding.rlEvaluate.visibility = View.GONE
        }
    }


    /**
     * 评价
     */
    private fun setRating(index: Int) {
        // Opens the evaluate dialog at the tapped index. Without rating tags, the index is parked
        // and the loading dialog is shown until bindRatingTags replays the tap.
        if (ratingTagsModel == null) {
            XLSensors.logger().Online().e(TAG, "ratingTagsModel 空对象")
            tmpRatingIndex = index
            loading?.show()
            return
        }
        if (loading?.isShowing == true) {
            loading?.dismiss()
        }
        tmpRatingIndex = -1
        orderEvaluateDialog.ratingTagsModel = ratingTagsModel
        orderEvaluateDialog.expandPushUserModel = expandPushUserModel
        orderEvaluateDialog.currentRating = index
        orderEvaluateDialog.show(orderDetailBinding?.root)
    }

    /**
     * 拨打电话确认弹窗
     * @param number 电话号码
     * @param value 弹窗内容
     * @param isShouldFinsh 弹窗标题，为空时使用默认标题
     * @param btn 确认按钮文案
     * @param isContactService true 为联系客服，false 为联系司机
     */
    private fun createDialog(
        number: String,
        value: String,
        isShouldFinsh: String = "",
        btn: String = ResUtil.getString(R.string.i18n_immediately_call),
        isContactService: Boolean
    ) {
        // Shows a non-cancellable call dialog, with the default title when isShouldFinsh is blank.
        // Both buttons are tracked under the contact-service or contact-driver popup name.
        context?.let {
            val builder = SydaVexAlertDialogBuilder(it)
            if (isShouldFinsh.isNotBlank()) {
                builder.setTitle(isShouldFinsh)
                builder.setMessage(value)
            } else {
                builder.setTitle("温馨提示")
                builder.setMessage(value)
            }
            builder.setCancelable(false)
            val dialog = builder.setNegativeButton("取消") { _, _ ->
                if (isContactService) sensorService("取消", "联系客服弹窗") else sensorService(
                    "取消",
                    "联系司机弹窗"
                )
            }
                .setPositiveButton(btn) { _, _ ->
                    sensorService(btn, if (isContactService) "联系客服弹窗" else "联系司机弹窗")
                    orderInfo?.let {
                        // Before dialing, the confirm button calls contact() instead when a
                        // non-completed order hides the driver phone, or when a completed order
                        // has callPhoneType 2.
                        if (OrderStatus.COMPLETED.value != it.orderStatus && it.showDriverPhone == 0) {
                            contact()
                            return@setPositiveButton
                        }
                        if (OrderStatus.COMPLETED.value == it.orderStatus && it.callPhoneType == 2) {
                            contact()
                            return@setPositiveButton
                        }
                    }
                    // The call is attempted even with an empty number, but the no-SIM toast
                    // appears only when a non-empty number fails.
                    val result = PhoneUtil.callPhone(number)
                    if (number.isNotEmpty()) {
                        if (!result) {
                            showLong(R.string.lib_common_no_sim)
                        }
                    }
                }.show()

            // 企业订单：修改确认按钮样式
            if (orderInfo != null && isCompanyOrder(orderInfo!!)) {
                // Company orders get the company confirm-button background and white text once the
                // dialog is shown.
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                if (button != null) {
                    button.setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                    button.setTextColor(Color.WHITE)
                    val gradientButton = button as? GradientButton
                    gradientButton?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
                }
            }
        }
    }

    /**
     * 联系客服/司机
     */
    private fun sensorService(content: String, orderName: String) {
        // Tracks contact_popup_click as JSON; the order_uuid key carries orderId, and city_id
        // comes from the selected city.
        val jsonObject = JSONObject()
        jsonObject.put("popup_name", orderName)
        jsonObject.put("module_name", content)
        jsonObject.put("order_uuid", orderInfo?.orderId)
        jsonObject.put("order_status", orderInfo?.orderStatus)
        jsonObject.put("city_id", LocalCommonRepository.getSelectedCity()?.cityId)
        jsonObject.put("platform_type", "XL_ANDROID")
        DevLog.log("XLSensor>>", "contact_popup_click $jsonObject")
        XLBaseSensor().track("contact_popup_click", jsonObject)
    }

    /**
     * Tracks an order event with page and module names; a null event name sends nothing.
     */
    fun sensor(eventName: String?, pageName: String = "", moduleName: String = "") {
        if (eventName != null) {
            OrderSensor.Builder()
                .putParams("order_uuid", orderInfo?.orderUuid)
                .putParams("page_name", pageName)
                .putParams("module_name", moduleName)
                .putParams("order_type", orderInfo?.orderFrom)
                .putParams("product_type", orderInfo?.productTypeText)
                .build(eventName)
                .trace()
        }
    }

    /**
     * Same as sensor, but with page_source and block_reason keys, for the block dialog.
     */
    fun sensorDriverBlockDialog(eventName: String?, pageSource: String = "", blockReason: String = "") {
        if (eventName != null) {
            OrderSensor.Builder()
                .putParams("order_uuid", orderInfo?.orderUuid)
                .putParams("page_source", pageSource)
                .putParams("block_reason", blockReason)
                .putParams("order_type", orderInfo?.orderFrom)
                .putParams("product_type", orderInfo?.productTypeText)
                .build(eventName)
                .trace()
        }
    }
     /**
     * ************************* 拼单订单取消补充 start
     */
    private fun isRideShareOrderCancelStatus(orderInfo: OrderInfoModel): Boolean {
        // True for ride-share orders in one of the five cancel statuses; renderBillUi keeps the
        // pay bar visible for them as a rebook button.
        return isRideShareOrder(orderInfo) && isShouldCancel(orderInfo.orderStatus)
    }

     /**
     * ************************* 拼单订单取消补充 end
     */

    private fun tryParseColor(colorStr: String): Int? {
        // Returns null for any string Color.parseColor rejects, so callers can fall back to a
        // default colour.
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            null
        }
    }

}
