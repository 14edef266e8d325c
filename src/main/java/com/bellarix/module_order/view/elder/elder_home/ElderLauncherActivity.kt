/*
 * Runs the elder ride-hailing home screen, which shows the pickup address, a banner for an
 * unfinished order and a one-tap call button. The pickup starts from intent extras or the located
 * city and goes into ElderHomeViewModel. The startStop observer then redraws the address with a
 * trailing arrow and greys the call button outside served cities. Every onResume asks the view
 * model to check for unfinished orders, and the unFinishOrderModel observer shows or hides the
 * banner. Clicks open the place-search or order pages, and a place picked with request code 100
 * returns through onActivityResult as the new pickup.
 */
package com.bellarix.module_order.view.elder.elder_home

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import com.gyf.immersionbar.ImmersionBar
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.sensor.OlderSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.LocalCommonRepository
import com.bellarix.module_order.widget.VerticalImageSpan
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityElderMainBinding
import com.bellarix.module_order.view.poi_search.isOpenCityForOrder
import com.bellarix.sensors.core.XLSensors
import com.bellarix.user.view.LauncherActivity

class ElderLauncherActivity : BaseVmActivity<ElderHomeViewModel, ActivityElderMainBinding>() {

    /**
     * Kept so that a repeated tap reuses the check for an open dialog, and so that onDestroy can
     * dismiss it.
     */
    private var unFinishOrderDialog: UnFinishOrderDialog? = null

    override fun getLayoutId(): Int = R.layout.module_order_activity_elder_laucher

    override fun initData(bundle: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val layoutParams = mBinding.backIv.layoutParams as ConstraintLayout.LayoutParams
        // Sets the back button's top margin to the status bar height plus 16 pixels, so a 63-pixel
        // bar gives 79.
        layoutParams.setMargins(0, statusBarHeight + 16, 0, 0)
        initObserver()
        initExtra()
        initListener()
        initData()
    }

    private fun initExtra() {
        // Opened without a start (a link), the start is the one located at the user's fix, if any.
        intent.getStringExtra(KEY_START_STOP)?.let {
            mVM.updateStartStopStr(it)
        } ?: mVM.updateStartStop(LocalCommonRepository.getLocatedCity())
        // Stored only so that both place-search routes can pass it on unchanged.
        intent.getStringExtra("user_current_location")?.let {
            mVM.updateUserCurrentLocation(it)
        }
    }

    private fun initObserver() {
        mVM.startStop.observe(this) { stop ->
            mBinding.startAddrTv.doOnPreDraw {
                // The text ends with two spaces because the span builder turns the last character
                // into the arrow image, leaving one space as a gap.
                var content = if (stop == null) "定位未开启，请选择上车地点  " else stop.name + "  "
                // A null stop gives null, not false, so the call button keeps its normal
                // background when no place is located.
                if (stop?.isOpenCityForOrder() == false) {
                    showWarnMessage("当前城市未开通服务")
                    mBinding.oneKeyCallCarTv.setBackgroundResource(R.drawable.module_order_shape_elder_takecab_gray_bg)
                } else {
                    mBinding.oneKeyCallCarTv.setBackgroundResource(R.drawable.module_order_shape_elder_takecab_bg)
                }
                mBinding.startAddrTv.text = buildStartStopSpannableString(content)
                val layout = mBinding.startAddrTv.layout
                if (layout != null) {
                    val ellipsisCount =
                        layout.getEllipsisCount(mBinding.startAddrTv.lineCount - 1)
                    if (ellipsisCount > 0) {
                        // Drops the cut characters plus one more and appends a visible ellipsis
                        // and the two spaces. For example, a 10-character content with 3 cut
                        // characters keeps the first 6 and becomes those 6 followed by "...  ".
                        val temp = content.substring(0, (content.length - ellipsisCount - 1))
                        mBinding.startAddrTv.text = buildStartStopSpannableString(temp + "...  ")
                    }
                }
            }
        }
        mVM.unFinishOrderModel.observe(this) {
            // A null model is ignored, so the banner keeps its last visibility.
            it?.let(::updateUnFinishOrder)
        }
    }

    private fun updateUnFinishOrder(model: CheckHasUnFinishOrderModel) {
        mBinding.unFinishedOrderLayout.visibility =
            if (model.hasUnFinishOrder) View.VISIBLE else View.GONE
        if (model.hasUnFinishOrder) {
            // The banner text depends on whether the unfinished order still needs payment.
            mBinding.unFinishedOrderTv.text = if (mVM.unFinishOrderToPay()) {
                ResUtil.getString(R.string.i18n_unfinish_order_status_13_older)
            } else {
                ResUtil.getString(R.string.i18n_unfinish_order_status_none_older)
            }
            // A missing or non-numeric status becomes 0 before it is compared with the in-progress
            // statuses.
            val orderStatus = model.orderStatus?.toIntOrNull() ?: 0
            // In-progress statuses only produce a log line here; the banner is shown for any
            // unfinished order.
            if (OrderStatus.MATCHING.value == orderStatus ||
                OrderStatus.ON_GOING.value == orderStatus ||
                OrderStatus.ON_GOING_RIDE_SHARE.value == orderStatus ||
                OrderStatus.LOADING.value == orderStatus ||
                OrderStatus.ORDER_LOADED.value == orderStatus
            ) {//订单进行中
                XLSensors.logger().printer().i(
                    LauncherActivity::class.simpleName.toString(),
                    "ReportManager  订单进行中 调一次用户位置上报"
                );
            }
        }
    }

    private fun initListener() {
        mBinding.startAddrTv.setOnClickListener {
            toPoiSearch()
            OlderSensor.oldPageClick { "出发地" }
        }
        mBinding.oneKeyCallCarTv.setOnClickListener {
            // An unfinished order blocks a new request and shows the dialog instead, but only
            // while the activity is neither finishing nor destroyed.
            if (mVM.hasUnFinishOrder()) {
                runIfActivityAlive {
                    showUnFinishOrderDialog()
                }
            } else {
                oneKeyCallCar()
            }
            OlderSensor.oldPageClick { "一键叫车" }
        }
        mBinding.backIv.setOnClickListener {
            finish()
        }
        mBinding.checkUnFinishedOrderTv.setOnClickListener {
            //查看未完成订单
            mVM.getOrderDetail { fromSelfServe, needFeeDetail, orderInfo ->
                if (fromSelfServe) {
                    // Self-served orders open the elder waiting page and other orders open the
                    // general detail page. Both get the same order id, fee flag and enterprise
                    // flag, and a null epId is sent as an empty string.
                    XlRouterProxy.newInstance("sydavex://elder/order/orderwaiting")
                        .put("orderUuid", orderInfo.orderUuid)
                        .put("needFeeDetail", needFeeDetail)
                        .put("isEpOrder", OrderFrom.isEPOrder(OrderFrom.parseType(orderInfo.orderFrom)))
                        .put("page_from", 10000)
                        .put("epId", orderInfo.epId ?: "")
                        .navigation()
                } else {
                    XlRouterProxy.newInstance("sydavex://order/orderDetail")
                        .put("orderUuid", orderInfo.orderUuid)
                        .put("needFeeDetail", needFeeDetail)
                        .put("isEpOrder", OrderFrom.isEPOrder(OrderFrom.parseType(orderInfo.orderFrom)))
                        .put("epId", orderInfo.epId ?: "")
                        .put("page_from", 10000)
                        .navigation()
                }
            }
            OlderSensor.oldPageClick { "查看" }
        }
    }

    private fun toPoiSearch() {
        // The current pickup is serialized to JSON under the same key that onActivityResult reads
        // back, with request code 100.
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put(KEY_START_STOP, GsonUtil.toJson(mVM.startStop.value))
            .put("from", 0)
            .put("user_current_location", mVM.userCurrentLocation)
            .put("select_type_destination", 3)
            .navigation(this, 100)
    }

    private fun oneKeyCallCar() {
        // The body runs through the login check and stops at the first failure: first no pickup,
        // then a pickup whose city is not open.
        XLUserManager.hasLogin(this) {
            if (mVM.startStop.value == null) {
                showWarnMessage("请选择上车地址")
                return@hasLogin
            }
            mVM.startStop.value?.let {
                if (!it.isOpenCityForOrder()) {
                    showWarnMessage("出发地即将开城，敬请期待")
                    return@hasLogin
                }
            }

            // Goes to the same search page as toPoiSearch but with from set to 1 and type set to
            // the destination label. No request code is passed here.
            XlRouterProxy.newInstance("sydavex://order/poiSearch")
                .put(KEY_START_STOP, GsonUtil.toJson(mVM.startStop.value))
                .put("from", 1)
                .put("user_current_location", mVM.userCurrentLocation)
                .put("select_type_destination", 3)
                .put("type", "终点")
                .navigation()
        }
    }

    internal fun showUnFinishOrderDialog() {
        // If the dialog is already on screen, the tap does nothing.
        unFinishOrderDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        val resId = if (mVM.unFinishOrderToPay()) {
            R.string.i18n_elder_order_to_pay
        } else {
            R.string.i18n_elder_order_in_progress
        }
        // Each call builds a new dialog whose message depends on whether the order needs payment.
        unFinishOrderDialog = UnFinishOrderDialog(this, ResUtil.getString(resId))
        unFinishOrderDialog?.show()
    }

    private fun dismissUnFinishOrderDialog() {
        unFinishOrderDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // The reference is cleared even when the dialog was already closed.
        unFinishOrderDialog = null
    }

    private fun initData() {

    }

    internal fun buildStartStopSpannableString(content: String): SpannableString {
        val newContent = SpannableString(content)
        val ctx = resources
        // If resources or the drawable is null, the text is returned with no arrow.
        val d = ctx?.let {
            ResourcesCompat.getDrawable(
                it,
                R.drawable.module_order_ic_older_start_stop_arrow,
                null
            )
        }
        d?.let {
            // The drawable is sized to its minimum width and height, since an image span draws
            // within the drawable's bounds.
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            val span = VerticalImageSpan(it)
            // the arrow image replaces the last character of the text
            newContent.setSpan(span, newContent.length - 1, newContent.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return newContent
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume keeps the banner current after returning from the order or
        // payment pages.
        mVM.checkHasUnFinishOrder()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 0 and 100 are both accepted; 100 is the one toPoiSearch uses. The result's JSON
        // stop replaces the pickup in the view model.
        if (requestCode == 0 || requestCode == 100) {
            data?.getStringExtra(KEY_START_STOP)?.let {
                val stop = GsonUtil.fromJson(it, Stop::class.java)
                mVM.updateStartStop(stop)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissUnFinishOrderDialog()
    }

    companion object {
        /**
         * The same key is used for the launch extra, the extra sent to place search and the result
         * read back.
         */
        const val KEY_START_STOP = "start_stop"
    }
}
