/*
 * Shows a driver's profile for an order. The launching intent supplies the order id, enterprise
 * flag and driver name, which go into the view model; a non-empty order id makes the observer
 * request the driver detail. The detail result comes back as a typed status. On success it fills
 * rating, completed orders, registration time, story, certificate text and the medal grid, and
 * logs an exposure event; on failure it shows the message carried in the data. When medals are
 * present, a scroll listener shows or hides compact title-bar views.
 */
package com.bellarix.module_order.view.driverDetail

import android.os.Bundle
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.loadImageWithDrawable
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.DevLog
import com.sydavex.util.SpannerHelper
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.DriverDetailModel
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityDriverDetailBinding

/**
 * @description : 司机详情页面
 */
class DriverDetailActivity : BaseVmActivity<DriverDetailViewModel, ActivityDriverDetailBinding>() {
    companion object {
        const val KEY_ORDER_ID = "order_id"
        const val KEY_ORDER_IS_EP = "order_is_ep"
        const val KEY_DRIVER_NAME = "driver_name"
    }

    /**
     * Last scroll offset; only the scroll listener writes and compares it.
     */
    private var curScrollY = 0

    override fun getLayoutId(): Int {
        return R.layout.module_order_activity_driver_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        initObserver()
        initExtraData()
        initView()
    }

    private fun initExtraData() {
        mVM.orderIsEp.value = intent.getBooleanExtra(KEY_ORDER_IS_EP, false)
        // Missing extras become empty strings, which the orderId observer treats as no request.
        mVM.orderId.value = intent.getStringExtra(KEY_ORDER_ID) ?: ""
        mVM.driverName.value = intent.getStringExtra(KEY_DRIVER_NAME) ?: ""
        DevLog.logI("DriverDetailActivity", ("orderId：" + mVM.orderId.value))
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false).statusBarColor(R.color.color_1C1E2C).init()
        // The cast needs bottomLayout's parent to be a LinearLayout, or it throws
        // ClassCastException. The top margin equals the status-bar height, so the layout starts
        // below the status bar.
        val layoutParam = mBinding.bottomLayout.layoutParams as LinearLayout.LayoutParams
        layoutParam.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0)
        mBinding.bottomLayout.layoutParams = layoutParam
        mBinding.ratingIcon.setOnClickListener { onBackPressed() }
        // Both texts start with the driver name from the intent. plateText is also one of the
        // views the scroll listener shows and hides.
        mBinding.carInfoText.text = mVM.driverName.value
        mBinding.plateText.text = mVM.driverName.value
    }

    private fun initObserver() {
        mVM.orderId.observe(this) {
            // An empty id skips the detail request.
            if (it.isEmpty()) return@observe
            mVM.getDriverDetail()
        }
        mVM.getDriverDetailInfo.observe(this) {
            // Success is matched against the ordinal of the repository's medal-status enum.
            // Failure below is matched against OrderRequestStatus's ordinal, so both enums'
            // ordinals share the one type field.
            if (it.type == DriverDetailRepository.DriverMedalStatus.GET_DRIVER_MEDAL_SUCC.ordinal) {
                DevLog.logD("DriverDetailActivity", "获取司机勋章详情成功 ")
                // A null payload on success leaves the screen unchanged.
                val data = it.data as DriverDetailModel?
                if (data != null){
                    OrderSensor.Builder().putParams("order_id",mVM.orderId.value)
                        .putParams("driver_id",data.driverId)
                        .build("driver_homepage_expo")
                        .trace()
                    mBinding.etaText.text = data.stars
                    mBinding.scoreText.text = data.orderCompleted
                    mBinding.priceText.text = data.registeredTime
                    // The story block is hidden when driverStory is null or empty.
                    val isIcon = !data.driverStory.isNullOrEmpty()
                    mBinding.driverRootLayout.visibility = if (isIcon)VISIBLE else GONE
                    mBinding.driverPhoneText.text = data.driverStory
                    DevLog.logI("DriverDetailActivity", "星级: " + data.stars + "，累积完单: " + data.orderCompleted + "，加入小拉天数: " + data.registeredTime)
                    // With a certificate number, the number is added after the message, or after a
                    // default label when the message is empty. SpannerHelper colours only the
                    // number part. Without a number the text is cleared.
                    if (!TextUtils.isEmpty(data.driverPersonCertNo)){
                        val certMsg = if (TextUtils.isEmpty(data.driverPersonCertMsg)) "网约车人证资格证号：" else data.driverPersonCertMsg
                        SpannerHelper.Builder()
                            .setContext(this.applicationContext)
                            .setText(certMsg + data.driverPersonCertNo)
                            .setKeywords(data.driverPersonCertNo)
                            .setColors(R.color.color_white_95)
                            .setTextView(mBinding.driverNameText)
                            .build()
                    } else{
                        mBinding.driverNameText.text = ""
                    }

                    // With no medals the observer returns early. The grid, honour avatar,
                    // complaint-layout change and scroll listener are all skipped, and only the
                    // fields above are filled.
                    if (data.medalInfoRespList.isNullOrEmpty()){
                        return@observe
                    } else {
                        mBinding.tagList.visibility = VISIBLE
                        mBinding.tagList.isNestedScrollingEnabled = true
                        mBinding.tagList.layoutManager = GridLayoutManager(this, 3)
                        // The grid uses 3 columns with 20dp horizontal and 21dp vertical padding.
                        // A new decoration is added on each success result.
                        mBinding.tagList.addItemDecoration(
                            DriverHonorGridItemDecoration(
                                spanCount = 3,
                                horizontalPadding = SizeUtils.dp2px(20f),
                                verticalPadding = SizeUtils.dp2px(21f)
                            )
                        )
                        mBinding.tagList.adapter = DriverHonorAdapter(data.medalInfoRespList)

                        //头像
                        if (data.propImgURL != null && data.propImgURL!!.isNotEmpty()) {
                            mBinding.driverIconHasHonorIv.visibility = VISIBLE
                            mBinding.driverIconHasHonorIv.loadImageWithDrawable(data.propImgURL)

                            mBinding.titleBarDriverIconHasHonorIv.loadImageWithDrawable(data.propImgURL)
                        }

                        mBinding.complaintLayout.visibility = GONE
                        //初始化scroll change listener
                        initScrollChangeListener()
                    }

                }
            } else if (it.type == OrderRequestStatus.GET_ORDER_DETAIL_FAIL.ordinal) {
                // On failure the data field holds the message string; any other type makes the
                // cast throw.
                DevLog.logD("jdoe", "获取司机勋章详情失败 ")
                //显示失败信息
                showWarnMessage(this, it.data as String)
            }
        }

    }

    private fun initScrollChangeListener() {
        mBinding.contentScrollView.viewTreeObserver.addOnScrollChangedListener {
            // The threshold is the bottom edge of carInfoText. For example, y 120 and height 60
            // give 180: scrolling past 180 px shows the close icon, title-bar avatar and plate
            // text, and scrolling back hides them.
            val toolHeight: Float = mBinding.carInfoText.y + mBinding.carInfoText.height
            curScrollY = mBinding.contentScrollView.scrollY
            if (curScrollY > toolHeight) {
                // Checking closeIcon's current state means visibility changes only when the
                // threshold is crossed, not on every scroll event. The three views switch
                // together.
                if (mBinding.closeIcon.visibility == INVISIBLE) {
                    mBinding.closeIcon.visibility = VISIBLE
                    mBinding.titleBarDriverIconHasHonorIv.visibility = VISIBLE
                    mBinding.plateText.visibility = VISIBLE
                }
            } else {
                if (mBinding.closeIcon.visibility == VISIBLE) {
                    mBinding.closeIcon.visibility = INVISIBLE
                    mBinding.titleBarDriverIconHasHonorIv.visibility = INVISIBLE
                    mBinding.plateText.visibility = INVISIBLE
                }
            }
        }
    }
}
