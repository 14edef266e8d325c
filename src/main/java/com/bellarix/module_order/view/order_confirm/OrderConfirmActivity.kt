package com.bellarix.module_order.view.order_confirm

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amap.api.location.AMapLocation
import com.ellenia.wp.lib.mqtt.MqttMsg
import com.gyf.immersionbar.ImmersionBar
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.sydavex.base.extendkt.hideView
import com.sydavex.base.extendkt.showView
import com.sydavex.base.mqtt.MqttPushMsg
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.sensor.MapSensor
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.third_lbs.location.ILocatorListener
import com.sydavex.third_lbs.location.LbsManager
import com.sydavex.third_lbs.location.isLocateFail
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.PayTimeQueryResultModel
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.dialog.OrderConfirmCancelDialog
import com.bellarix.module_order.dialog.OrderInProgressDialog
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.sensors.core.XLSensors
import java.util.Observer
import kotlin.math.abs
import kotlin.math.max

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(), IOrderConfirmDelegate,
    GrayThemeConfig.IGrayTheme,
    Observer {
    companion object {

        const val FROM_SOURCE = "from_source"
        const val KEY_FROM_POI = "fromPoi"
        const val KEY_DEST_POI = "destPoi"

        //新的出行人页面的请求 requestCode
        const val REQUEST_ADD_PASSENGER = 1023
        const val REQUEST_RECORD_AUTH = 1022

        //2-临时黑名单、3-永久黑名单
        const val ORDER_CREATE_TEMPORARY_BLACKLIST = 2
        const val ORDER_CREATE_PERMANENT_BLACKLIST = 3
        const val API_ERROR_CODE_30099 = 30099
        const val API_ERROR_CODE_1019 = 1019
    }


    private var forbidCallAgentDialog: AlertDialog? = null
    private var failType = 1

    private var guideView: View? = null
    private var securityCenterAdapter: SecurityCarouselAdapter? = null
    private var mSecurityDialog: SecurityCenterDialog? = null
    private var latitude = 0.0
    private var longtitude = 0.0

    private val mqttpaytimeKey = "monitor.user.change.paytime"

    private var payTime: Long = 0

    private var hllPayResultReceiver: HllPayResultReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    private var mcPriceCalcModel: MCPriceCalcModel? = null

    private val payTimeMqttPushMsg = object : MqttPushMsg(mqttpaytimeKey) {
        override fun dispatchMessage(msg: MqttMsg) {
            // Parsing and the write to payTime run on the main thread, so payTime is only ever
            // assigned there.
            runOnUiThread {
                val payTimeQueryResultModel: PayTimeQueryResultModel? =
                    GsonUtil.OOOO(msg.bizContent, PayTimeQueryResultModel::class.java)
                XLSensors.logger().OOOo().e("paytime","支付时间戳 $payTimeQueryResultModel")
                if (payTimeQueryResultModel != null) {
                    // A parsed message whose paytime is null resets payTime to 0. A message that
                    // fails to parse leaves payTime unchanged.
                    payTime = payTimeQueryResultModel.paytime ?: 0
                }
            }
        }
    }

    private val fromStopConfirm: FromStopConfirm by lazy { FromStopConfirm() }
    private val orderConfirmCancelDialog: OrderConfirmCancelDialog by lazy { OrderConfirmCancelDialog(mVM) }
    private val orderInProgressDialog: OrderInProgressDialog by lazy { OrderInProgressDialog() }
    private val couponPopManager: CouponPopManager by lazy {
        CouponPopManager(mBinding)
    }
    private var isShowCouponPop = true

    //地图重叠元素高度
    private var topOverlayHeight = SizeUtils.dp2px(64f)


    override fun initData(savedInstanceState: Bundle?) {
        initLocation()
        ImmersionBar.OOOO(this).OOOo(true).OOOO(R.color.xl_white).OOOO()
        registerHllPayReceiver()
        initView()
        initObserver()
        initAMap(savedInstanceState)
        initExtraData()
        initListener()
        initFromStopConfirm()
        // The activity registers itself with the shared CheckCounterObservable, so it receives
        // update() calls from there.
        CheckCounterObservable.getInstance().addObserver(this)
    }

    private fun initLocation() {
        // The location is fetched only when every requested permission is granted. On denial,
        // latitude and longtitude stay 0.0.
        XLPermissionManager.requestLocationPermission(this, { isAllGranted, _, _ ->
            if (isAllGranted) {
                getUserLocation()
            }
        }, FineLocationPermission.HomeLocation, "ACTION_ID_LOCATION_ORDER_CONFIRM", true)
    }

    private fun getUserLocation() {
        LbsManager.getLocator().locate(object : ILocatorListener<AMapLocation> {
            override fun onLocationChanged(t: AMapLocation) {
                MapSensor.eventReport(t, "7")
                if (isLocateFail(t.errorCode)) {
                    return
                }
                //忽略无效坐标
                if (t.latitude <= 0 || t.longitude <= 0) {
                    return
                }
                latitude = t.latitude
                longtitude = t.longitude
            }
        })
    }

    private fun initView() {
        val params = mBinding.topBackView.layoutParams as ConstraintLayout.LayoutParams
        // setMargins takes raw pixels, so 9 and 16 do not scale with screen density.
        params.setMargins(9, (ImmersionBar.OOO0(this) + 16), 0, 0)
        mBinding.topBackView.layoutParams = params

        val clSafeAvLocationView = mBinding.clSafeAdLocation
        // If the view is already laid out, the loading animation starts right away. Otherwise it
        // waits for the first layout pass, so the animation always runs against real view bounds.
        if (ViewCompat.isLaidOut(clSafeAvLocationView) && !clSafeAvLocationView.isLayoutRequested) {
            // View is already laid out and not requesting a new layout, can perform layout operations safely
            startLoadingAni()
        } else {
            // View is not laid out or is requesting a layout, add a layout listener
            clSafeAvLocationView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself before starting the animation, so later layout
                    // changes never restart it.
                    view.removeOnLayoutChangeListener(this)
                    startLoadingAni()
                }
            })
        }
        //修改默认scrollY
        val bottomLayoutParams = mBinding.bottomCardLayout.layoutParams as ConstraintLayout.LayoutParams
        // The card starts 20% of the screen height down. On a 2000px-high screen, that is a 400px
        // top margin.
        bottomLayoutParams.topMargin = (ScreenUtils.getAppScreenHeight() * 0.2f).toInt()
        mBinding.bottomCardLayout.layoutParams = bottomLayoutParams

        mBinding.floatView.setOnSizeChanged { _, _, _, _ ->
            mBinding.floatView.post {
                layoutClSafeAdLocation(mBinding.bottomCardLayout.currentScrollY)
            }
        }
        mBinding.bottomCardLayout.updateVisibleHeight(SizeUtils.dp2px(294f))
        mBinding.bottomCardLayout.setonEventListener(object : BottomCardLayout.OnEventListener {
            override fun onResetScrollYChange(resetScrollY: Int) {

            }

            override fun onScrollChange(
                currentScrollY: Int,
                suckTopScrollY: Int,
                resetScrollY: Int
            ) {
                // Past the snap threshold, the float view and ad strip are pinned at
                // suckTopScrollY. The rounded white background also moves from the backing view
                // onto the card itself.
                if (currentScrollY <= suckTopScrollY) {
                    layoutFloatView(currentScrollY)
                    layoutClSafeAdLocation(currentScrollY, true)
                    mBinding.bottomCardLayout.background = null
                    mBinding.bottomCardBackground.setBackgroundResource(R.drawable.module_base_shape_white_top_radius_24dp)
                } else {
                    layoutFloatView(suckTopScrollY)
                    layoutClSafeAdLocation(suckTopScrollY, false)
                    mBinding.bottomCardLayout.setBackgroundResource(R.drawable.module_base_shape_white_top_radius_24dp)
                    mBinding.bottomCardBackground.background = null
                }
                //底卡回到初始位置，移除渐变色
                if (currentScrollY == resetScrollY) {
                    mBinding.topOverlay.visibility = View.GONE
                }

                //时时统计底卡移动距离
                val scrollDistance = suckTopScrollY - currentScrollY
                // The overlay fades in only while the card's snap point is 0 and the card is
                // within topOverlayHeight of it. With topOverlayHeight = 192px and scrollDistance
                // = 96, alpha is (192 - 96) / 192 = 0.5.
                if (scrollDistance < topOverlayHeight && suckTopScrollY == 0) {
                    mBinding.topOverlay.visibility = View.VISIBLE
                    mBinding.topOverlay.alpha =
                        (topOverlayHeight - scrollDistance).toFloat() / topOverlayHeight.toFloat()
                    showView(mBinding.clSafeAdLocation)
                } else {
                    mBinding.topOverlay.visibility = View.GONE
                    mBinding.topOverlay.alpha = 0f
                    hideView(mBinding.clSafeAdLocation)
                }
            }
        })
    }

    private fun layoutClSafeAdLocation(currentScrollY: Int, isTouched: Boolean? = null) {
        // The ad strip sits above floatView by floatView's height less 24dp, clamped at 0. A 60px
        // float view at 24dp = 72px gives a margin of 0.
        val margin = max(0, mBinding.floatView.height - SizeUtils.dp2px(24f))
        val layoutParams = mBinding.clSafeAdLocation.layoutParams as ViewGroup.MarginLayoutParams
        // abs() treats upward and downward scroll alike. With card height 1200 and scrollY -300,
        // bottomMargin is 900 + margin.
        layoutParams.bottomMargin = mBinding.bottomCardLayout.height - abs(currentScrollY) + margin
        mBinding.clSafeAdLocation.layoutParams = layoutParams
    }

    private fun layoutFloatView(currentScrollY: Int) {
        val layoutParams = mBinding.floatView.layoutParams as ViewGroup.MarginLayoutParams
        // Subtracting 24dp lets floatView overlap the top of the card by that much. With card
        // height 1200, scrollY 300 and 24dp = 72px, bottomMargin is 828.
        layoutParams.bottomMargin = mBinding.bottomCardLayout.height - abs(currentScrollY) - SizeUtils.dp2px(24f)
        mBinding.floatView.layoutParams = layoutParams
    }
}
