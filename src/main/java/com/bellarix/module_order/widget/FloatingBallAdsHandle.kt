/*
 * Binds the first ad of an AdsListModel to a floating-ball ImageView and sends exposure and click
 * tracking. The page label comes from matching names against the confirm-page and
 * order-detail-page class names. A click may open the ad link with a ball_from parameter that
 * encodes the page and whether the current order has finished. Names that match neither page get
 * no exposure or click tracking and a ballFrom of -1.
 */
package com.bellarix.module_order.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.uri.XlUriManager
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.util.DevLog
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity

class FloatingBallAdsHandle {
    companion object {
        // Simple name of the ride-share confirm page (view/rideshare/orderconfirm), which is not in the build.
        private const val RIDE_SHARE_ORDER_CONFIRM = "RideShareOrderConfirmActivity"

        fun bindAds(
            model: AdsListModel,
            imageView: ImageView,
            container: ViewGroup?,
            orderInfoModel: OrderInfoModel?,
            names: String?,
            orderType: String
        ) {
            // Binds only when ads exist and the container is not visible, and a null container
            // counts as not visible. Otherwise only the image is cleared, leaving the listener and
            // visibility as they were.
            if (model.adsList.isNotEmpty() && container?.isVisible != true) {
                val ads = model.adsList.first()
                imageView.setOnClickListener { onAdClickTracked(ads, names, orderInfoModel, orderType, it) }
                // The ball shows only when the first ad has non-blank content, and exposure
                // tracking fires only in that case.
                imageView.isVisible =
                    model.adsList.firstOrNull()?.content.isNullOrBlank().not()
                if (imageView.isVisible) {
                    if (names == (NewOrderConfirmActivity::class.simpleName)
                        || names == RIDE_SHARE_ORDER_CONFIRM
                    ) {
                        SensorEventUtil.trackAdExpoWithOrder(
                            ads.adId.toString(),
                            ads.name,
                            "确认页悬浮球",
                            orderInfoModel,
                            orderType
                        )
                    } else if (names == (NewOrderDetailActivity::class.simpleName)) {
                        SensorEventUtil.trackAdExpoWithOrder(
                            ads.adId.toString(),
                            ads.name,
                            "订单详情页悬浮球",
                            orderInfoModel,
                            orderType
                        )
                    }
                }
                // The content is used as the image source, and GIF mode is chosen by substring, so
                // "a.gif?x=1" also counts as a GIF.
                model.adsList.firstOrNull()?.content?.let {
                    try {
                        imageView.loadImageWithDrawable(
                            it,
                            isGif = it.contains(".gif")
                        )
                    } catch (ex: Exception) {
                        // A load failure is logged with the page name and URL, and it is not
                        // rethrown.
                        DevLog.log("ex:${names}.initFloatingBall()|${ex.message}|url is ${it}")
                    }
                }
            } else {
                imageView.setImageDrawable(null)
            }
        }

        private fun onAdClickTracked(
            ads: Ads,
            names: String?,
            orderInfoModel: OrderInfoModel?,
            orderType: String,
            it: View?
        ) {
            // Passes the view to the Argus click hook before the real handling runs.
            ArgusHookContractOwner.hookOnClickView(it)
            onAdClick(ads, names, orderInfoModel, orderType, it)
        }

        private fun onAdClick(
            ads: Ads,
            names: String?,
            orderInfoModel: OrderInfoModel?,
            orderType: String,
            view: View?
        ) {
            // ball_from: 2 confirm page, 3 order detail, 4 order detail of a finished order, -1 none
            val ballFrom: Int = when {
                names == (NewOrderConfirmActivity::class.simpleName)
                        || names == RIDE_SHARE_ORDER_CONFIRM -> {
                    SensorEventUtil.trackAdClickWithOrder(
                        ads.adId.toString(),
                        ads.name,
                        "确认页悬浮球",
                        orderInfoModel,
                        orderType
                    )
                    2
                }

                names == (NewOrderDetailActivity::class.simpleName) -> {
                    SensorEventUtil.trackAdClickWithOrder(
                        ads.adId.toString(),
                        ads.name,
                        "订单详情页悬浮球",
                        orderInfoModel,
                        orderType
                    )
                    // Finished-ness comes from the global OrderStatusManager status, not from the
                    // orderInfoModel argument.
                    if (isOrderFinished()) 4 else 3
                }

                else -> -1
            }
            // With actionType 0, only the auto-track click is recorded and no link is opened.
            if (ads.actionType == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }

            var actionLink = ads.actionLink

            // 当 actionLink 不为空且 ballFrom 不为 -1 时，添加参数
            if (!ads.actionLink.isNullOrEmpty() && ballFrom != -1) {
                // For example, on the detail page of a completed order, ball_from=4 is appended to
                // the link.
                actionLink = UrlParamsUtils.addParamsToUrl(ads.actionLink, mapOf("ball_from" to ballFrom.toString()))
            }
            // A null actionLink is passed as an empty string.
            XlUriManager.openUri(actionLink ?: "", wxLinkId = ads.wxLinkId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }


        /**
         * Checks whether the current status is one of seven statuses, and the list is rebuilt on
         * every call.
         */
        private fun isOrderFinished(): Boolean = listOf(
            OrderStatus.COMPLETED.value,
            OrderStatus.SEND_BILL.value,
            OrderStatus.USER_CANCELLED.value,
            OrderStatus.DRIVER_REJECTED.value,
            OrderStatus.ORDER_TIMEOUT.value,
            OrderStatus.UNPAID_CANCELED.value,
            OrderStatus.SERVICE_CANCELED.value
        ).contains(OrderStatusManager.currentOrderStatus().value)


    }
}
