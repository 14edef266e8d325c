/*
 * Decides, for an order detail screen, whether to show a one-time share-guide popup, a coupon
 * dialog in its place, or only the share entrance view, and starts a mini-program share. Two
 * key-value entries persist the id of the last order that got the guide and the last order whose
 * share was clicked, and handleShowPopup checks both against the order's related uuids. The popup
 * is attached to the root layout at most once. When its animation ends, the entrance scales in and
 * the dismiss listener is told. popSureClick and the dismiss listener are read only when popup
 * events fire, so they must be set before that.
 */
package com.bellarix.module_order.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.share.ShareEntity
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderShareVo
import com.bellarix.lib_common_base.model.relatedOrderUuids
import com.bellarix.lib_common_base.model.skipShareGuide
import com.bellarix.module_order.security.SecurityDialogManager
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 1.代表那些订单开启了订单分享气泡
 * 2.代表那些单点击了分享
 */
class OrderShareHandle(context: Context) {
    /**
     * A single popup instance is reused, so the index check in showOrderSharePopupView can tell
     * whether it is already attached.
     */
    private val popup: OrderDetailShareGuidePopup = OrderDetailShareGuidePopup(context)
    var popSureClick: (() -> Unit)? = null
    /**
     * Overwrites the stored value, so only the most recently clicked order id is remembered.
     */
    fun putOrderShareClickMK(orderId: String) {
        XlNewKv.putEnv("order_share_clicked", orderId)
    }

    /**
     * True only if one of the order's related uuids equals the single stored id; an empty stored
     * value matches only an empty uuid.
     */
    private fun isShowOrderShareGuide(orderUuids: List<String>): Boolean {
        val showOrderIds = XlNewKv.getStringEnv("show_order_share_guide", "")
        return orderUuids.contains(showOrderIds)
    }

    private fun isClickOrderShare(orderUuids: List<String>): Boolean {
        val clickedOrderIds = XlNewKv.getStringEnv("order_share_clicked", "")
        return orderUuids.contains(clickedOrderIds)
    }

    private fun showOrderSharePopupView(
        rootLayout: ViewGroup,
        orderShareEntrance: View,
        orderId: String,
        orderStatus: Int
    ) {
        // Adding the popup only when absent keeps repeated calls from stacking popups or re-arming
        // listeners.
        if (rootLayout.indexOfChild(popup) == -1) {
            rootLayout.addView(popup)
            // Runs after the popup's own animation ends: the entrance grows from scale 0 to 1 over
            // 400 ms.
            popup.animEndListener = {
                val animAlpha1 = ObjectAnimator.ofFloat(orderShareEntrance, "scaleX", 0f, 1f)
                val animAlpha2 = ObjectAnimator.ofFloat(orderShareEntrance, "scaleY", 0f, 1f)
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(animAlpha1, animAlpha2)
                animatorSet.interpolator = AccelerateInterpolator()
                animatorSet.duration = 400
                animatorSet.start()
                if (!listOf(OrderStatus.ON_GOING.value, OrderStatus.ON_GOING_RIDE_SHARE.value).contains(orderStatus)) {
                    // Of the statuses that reach this method, only LOADING makes the entrance
                    // visible here; for ongoing orders it keeps its current visibility.
                    orderShareEntrance.visibility = View.VISIBLE
                }
                iDialogDismissLisenter?.onDismiss()
            }
            popup.onclick = {
                popSureClick?.invoke()
                popup.dismiss()
            }
            popup.bindTg(orderShareEntrance)
            popup.show()
            // Recorded after show(), so later calls for this order take the else branch instead of
            // showing the guide again.
            XlNewKv.putEnv("show_order_share_guide", orderId)
        }
    }

    private val securityDialogManager = SecurityDialogManager()
    fun handleShowPopup(rootView: ViewGroup, tagView: View, orderInfo: OrderInfoModel) {
        val popOrderStatus = listOf(
            OrderStatus.LOADING.value,
            OrderStatus.ON_GOING.value,
            OrderStatus.ON_GOING_RIDE_SHARE.value
        )
        // For example, an order with orderType 2, or any status other than the three listed, hides
        // the entrance and detaches the popup.
        if (orderInfo.orderStatus !in popOrderStatus || orderInfo.orderType != 1) {
            tagView.visibility = View.INVISIBLE
            removePopup(rootView)
        } else {
            // The guide is shown only if no related order has had it, the order is not a
            // comfortable-car hit, and skipShareGuide is false.
            if (!isShowOrderShareGuide(relatedOrderUuids(orderInfo)) && !orderInfo.hitComfortableCar && !skipShareGuide(orderInfo)) {
                // A pending coupon takes priority: the order is marked as guided so the popup is
                // skipped both now and later.
                if (orderInfo.completeOrderCoupon != null) {
                    XlNewKv.putEnv("show_order_share_guide", orderInfo.orderUuid)
                    securityDialogManager.showUserCouponDialog(rootView.context, orderInfo)
                    return
                }
                showOrderSharePopupView(
                    rootView,
                    tagView,
                    orderInfo.orderUuid,
                    orderInfo.orderStatus
                )
                OrderSensor.Builder().putParams("order_uuid", orderInfo.orderUuid)
                    .putParams("order_status", orderInfo.orderStatus.toString())
                    .build("share_order_popup_expo")
                    .trace()
            } else {
                // The entrance stays invisible when a related order was clicked, when the popup is
                // still attached and not GONE, or when the order is ongoing, so it only shows for
                // a LOADING order.
                if (isClickOrderShare(relatedOrderUuids(orderInfo)) || !isPopupHide() || orderInfo.orderStatus in listOf(
                        OrderStatus.ON_GOING.value,
                        OrderStatus.ON_GOING_RIDE_SHARE.value
                    )
                ) {        //已经点击了
                    tagView.visibility =
                        View.INVISIBLE
                } else {
                    tagView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A null share object does nothing; null fields become empty strings in the share entity.
     */
    fun orderShare(orderShareVo: OrderShareVo?, activity: Activity) {
        orderShareVo?.let {
            val shareEntity = ShareEntity(
                "",
                it.title ?: "",
                "",
                "wechat1",
                it.content ?: "",
                it.imgUrl ?: "",
                "",
                it.pathUrl ?: "",
                it.webpageUrl ?: "",
                "gh_53d3b8626252",
                WxShareUtils.MINI_PROGRAM_TYPE,
            )
            // The share call runs on an IO coroutine in a new, unscoped CoroutineScope, so it is
            // not cancelled with the activity.
            CoroutineScope(Dispatchers.IO).launch {
                WxShareUtils.shareMiniProgram(activity, shareEntity)
            }
        }
    }

    private fun removePopup(rootLayout: ViewGroup) {
        rootLayout.removeView(popup)
    }

    /**
     * Treated as hidden when detached or GONE; INVISIBLE counts as still showing.
     */
    private fun isPopupHide(): Boolean {
        return (popup.parent == null || popup.visibility == View.GONE)
    }

    fun dismissDialog() {
        securityDialogManager.dismissDialog()
    }
    internal var iDialogDismissLisenter: DialogManagerStrategy.IDialogDismissLisenter? = null
    fun setIDialogDismissLisenter(lisenter: DialogManagerStrategy.IDialogDismissLisenter) {
        this.iDialogDismissLisenter = lisenter
    }
}
