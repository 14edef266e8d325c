/*
 * Shows an order's ads in a banner dialog. With one ad there is no looping and a countdown text,
 * and the dialog closes itself after 5 s. With several ads the pages loop with an indicator, and
 * an exposure is reported the first time each ad id is selected. A click reports, opens the ad's
 * link if it has one, then dismisses; the dismiss listener clears pending callbacks before calling
 * the complete listener. The companion stores the last shown order id so that callers can ask
 * shouldShowForOrder before calling createAndShow, which records the id.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zenverex.banner.HLLBannerView
import com.sydavex.base.extendkt.dismissDialog
import com.sydavex.base.extendkt.gone
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.showDialog
import com.sydavex.base.extendkt.visible
import com.sydavex.base.uri.XlUriManager
import com.sydavex.util.DevLog
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.model.Ads
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.user.view.BottomBannerViewHolder
import com.bellarix.user.view.SimplePageChangeListener

/**
 * 履约中广告弹窗
 * 单个广告不轮播，5s 后自动关闭；多个广告可左右滑动轮播；点击广告跳转并进行神策上报；同一订单只弹一次
 */
class AdsBannerDialog(
    val activity: Activity,
    private val model: AdsListModel,
    private val orderDetailInfo: OrderInfoModel,
) : BaseGrayThemeDialog(activity) {

    private var bannerView: HLLBannerView<Ads>? = null
    private var tvCountDown: TextView? = null

    /** 自动消失 handler */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted only in the single-ad branch of setupBanner and removed in cleanUp when the dialog is
     * dismissed.
     */
    private val autoDismissRunnable = Runnable {
        dismissSafely()
    }

    /** 单个广告倒计时秒数 */
    private var countDownSeconds = (SINGLE_AD_AUTO_DISMISS_DELAY / 1000).toInt()

    /** 每秒更新倒计时文本的 Runnable */
    private val countDownRunnable = object : Runnable {
        // Starting from 5: the ticks at 1 s to 4 s show 4, 3, 2 and 1, and the tick at 5 s reaches
        // 0 and stops reposting, leaving autoDismissRunnable, also due at 5 s, to close the
        // dialog.
        override fun run() {
            countDownSeconds--
            if (countDownSeconds > 0) {
                tvCountDown?.text = "${countDownSeconds}s后自动关闭"
                handler.postDelayed(this, 1000)
            }
            // countDownSeconds == 0 时由 autoDismissRunnable 真正关闭，这里不做 dismiss
        }
    }

    /** 弹窗关闭后的回调 */
    private var completeListener: (() -> Unit)? = null

    /**
     * Runs in the constructor, so the layout is built and the single-ad timers are posted before
     * the dialog is shown.
     */
    init {
        initView(context)
    }

    /**
     * 弹窗关闭后触发
     */
    fun setCompleteListener(listener: () -> Unit) {
        completeListener = listener
    }

    private fun initView(context: Context) {
        // Without a window nothing below runs: no layout, no close or dismiss listeners and no
        // banner.
        val window = window ?: return
        // Android requires requestFeature before content is set, so this must stay ahead of
        // setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setContentView(R.layout.module_order_dialog_ads_banner)
        window.setBackgroundDrawableResource(android.R.color.transparent)

        // 设置弹窗宽度为屏幕80%
        val lp = window.attributes
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // For example, a 1080 px wide display gives a dialog width of 864.
        lp.width = (display.width * 0.8).toInt()
        window.attributes = lp

        setCanceledOnTouchOutside(false)

        bannerView = findViewById(R.id.adsBannerView)

        val ivClose = findViewById<ImageView>(R.id.ivClose)
        tvCountDown = findViewById(R.id.tvCountdown)

        ivClose?.setOnClickListener {
            dismissSafely()
        }

        // The close button, an ad click and the auto dismiss all go through here, so timers are
        // cancelled and looping stopped before the caller is notified.
        setOnDismissListener {
            cleanUp()
            completeListener?.invoke()
        }

        setupBanner()
    }

    /**
     * 配置 HLLBannerView，根据广告数量决定是否轮播
     */
    private fun setupBanner() {
        val ads = model.adsList
        // An empty list leaves the banner with no pages, no click listener, no exposure report and
        // no timers.
        if (ads.isEmpty()) return

        val isSingleAd = ads.size == 1

        DevLog.log(TAG, "banner click position bannerView = $bannerView")
        bannerView?.setBannerPageClickListener { _, position ->
            DevLog.log(TAG, "banner click position = $position")
            // getOrNull ignores a position outside the list instead of throwing.
            ads.getOrNull(position)?.let { handleAdClick(it) }
        }

        bannerView?.setPages(ads) {
            BottomBannerViewHolder(20f)
        }

        // 首个广告展示即上报曝光
        SensorEventUtil.trackAdExpoWithOrder(
            ads[0].adId.toString(),
            ads[0].name,
            "履约中弹窗广告",
            orderDetailInfo,
            orderDetailInfo.orderFrom?.toString()
        )

        if (isSingleAd) {
            // 单个广告：不轮播，显示倒计时，5s 后自动关闭
            bannerView?.apply {
                setCanLoop(false)
                setIndicatorVisible(false)
            }

            tvCountDown?.visible()
            // Resets to 5000 / 1000 = 5 so that the first text reads 5 s.
            countDownSeconds = (SINGLE_AD_AUTO_DISMISS_DELAY / 1000).toInt()
            tvCountDown?.text = "${countDownSeconds}s后自动关闭"
            handler.postDelayed(autoDismissRunnable, SINGLE_AD_AUTO_DISMISS_DELAY)
            // The first tick comes one second later; the two callbacks run separately on the same
            // main-thread handler.
            handler.postDelayed(countDownRunnable, 1000)
        } else {
            // 多个广告：显示指示器，可轮播
            bannerView?.apply {
                setCanLoop(true)
                setIndicatorVisible(true)
                // onStart also calls startTurning for multiple ads, after onStop has stopped it.
                startTurning()
            }

            tvCountDown?.gone()

            // 记录每个广告是否已上报曝光，每个广告只上报一次
            val adShowMap = ads.associate { it.adId to false }.toMutableMap()
            // The first ad was reported above, so marking it here stops a second report when the
            // banner returns to page 0.
            adShowMap[ads[0].adId] = true
            bannerView?.addPageChangeListener(object : SimplePageChangeListener {
                override fun onPageSelected(position: Int) {
                    // Guards against a position the banner reports beyond the ad list.
                    if (position < ads.size) {
                        val adId = ads[position].adId
                        if (adShowMap[adId] == false) {
                            adShowMap[adId] = true
                            SensorEventUtil.trackAdExpoWithOrder(
                                ads[position].adId.toString(),
                                ads[position].name,
                                "履约中弹窗广告",
                                orderDetailInfo,
                                orderDetailInfo.orderFrom?.toString()
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * 点击广告：神策上报 + 跳转 + 关闭弹窗
     */
    private fun handleAdClick(ads: Ads) {
        // The click is reported before navigation and dismissal.
        SensorEventUtil.trackAdClickWithOrder(
            ads.adId.toString(),
            ads.name,
            "履约中弹窗广告",
            orderDetailInfo,
            orderDetailInfo.orderFrom?.toString()
        )

        // 跳转
        if (ads.actionLink.isNotBlank()) {
            // With a blank link the click is only reported and the dialog closed.
            XlUriManager.openUri(ads.actionLink, context, wxLinkId = ads.wxLinkId)
        }

        dismissSafely()
    }

    override fun onStart() {
        super.onStart()
        if (model.adsList.size > 1) {
            bannerView?.startTurning()
        }
    }

    /**
     * Only the countdown ticks are removed here; the pending autoDismissRunnable stays queued and
     * is cleared only in cleanUp.
     */
    override fun onStop() {
        super.onStop()
        bannerView?.stopTurning()
        handler.removeCallbacks(countDownRunnable)
    }

    /**
     * 安全关闭弹窗
     */
    private fun dismissSafely() {
        dismissDialog(activity)
    }

    /**
     * 清理资源
     */
    private fun cleanUp() {
        handler.removeCallbacks(autoDismissRunnable)
        handler.removeCallbacks(countDownRunnable)
        bannerView?.stopTurning()
    }

    companion object {
        private const val TAG = "AdsBannerDialog"

        /** 单个广告自动消失延迟 */
        private const val SINGLE_AD_AUTO_DISMISS_DELAY = 5000L

        private const val KEY_SHOW_ADS_BANNER = "xl.key_show_ads_banner_dialog"

        /**
         * 判断是否为新订单
         */
        private fun isNewOrderId(orderId: String): Boolean {
            // Only one id is stored, so after orders A then B are shown, A compares unequal to B
            // and counts as new again.
            return orderId != loadOrderId()
        }

        /**
         * 保存订单ID
         */
        private fun saveOrderId(orderId: String) {
            // Overwrites the previously stored id under the same key.
            XlNewKv.putEnv(KEY_SHOW_ADS_BANNER, orderId)
        }

        /**
         * 读取订单ID
         */
        private fun loadOrderId(): String {
            return XlNewKv.getEnv(KEY_SHOW_ADS_BANNER, "") ?: ""
        }

        /**
         * 判断订单是否应展示广告弹窗（非空且订单号变化）
         */
        fun shouldShowForOrder(orderId: String): Boolean {
            // A blank order id never shows the dialog, whatever is stored.
            return orderId.isNotBlank() && isNewOrderId(orderId)
        }

        /**
         * 创建并展示广告弹窗，同时记录当前订单ID
         * @return 创建的弹窗实例
         */
        fun createAndShow(
            activity: Activity,
            model: AdsListModel,
            orderDetailInfo: OrderInfoModel
        ): AdsBannerDialog {
            // Constructing the dialog already runs initView and, for a single ad, posts the
            // auto-dismiss and countdown callbacks.
            val dialog = AdsBannerDialog(activity, model, orderDetailInfo)

            // 记录订单ID
            val orderId = orderDetailInfo.resolveOrderOnlyId()
            // The id is saved before showDialog is called, so a later shouldShowForOrder with the
            // same id returns false whatever showDialog does.
            saveOrderId(orderId)

            dialog.showDialog(activity)
            return dialog
        }
    }
}
