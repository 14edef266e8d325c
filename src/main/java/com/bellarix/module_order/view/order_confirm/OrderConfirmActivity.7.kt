package com.bellarix.module_order.view.order_confirm

import android.Manifest.permission
import android.view.View
import com.sydavex.base.config.createOrderClickAntiShakeAutoCancel
import com.sydavex.base.config.getCostDesc
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.GrayThemeConfig
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.view.listener.XlClickListener
import com.sydavex.util.DevLog
import com.sydavex.util.GsonUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.lib_common_base.webview.interceptor.UrlParamsUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.sensors.core.XLSensors
import java.util.Observer

class OrderConfirmActivity : BaseVmActivity<OrderConfirmVM, ActivityOrderConfirmBinding>(),
    GrayThemeConfig.IGrayTheme,
    IOrderConfirmDelegate, Observer {

    private var mSecurityDialog: SecurityCenterDialog? = null
    private var failType = 1
    private var securityCenterAdapter: SecurityCarouselAdapter? = null

    private fun initListener() {
        mBinding.titleBar.setOnClickListener {
            val mMultiCategoryInfo = mBinding.multiCategoryView.getCheckedMultiCategoryInfo()
            // The cancel dialog appears only once a price result exists and the view model agrees;
            // the page then closes from the dialog's callback. Otherwise the page closes at once.
            if (mVM.priceCalcResult != null && mVM.showCancelDialog(mMultiCategoryInfo)) {
                orderConfirmCancelDialog.show(
                    this,
                    mBinding.root,
                    mMultiCategoryInfo
                ) {
                    finish()
                }
            } else {
                OrderSensor.Builder().putParams("module_name", "返回")
                    .build("confirm_page_click")
                    .trace()
                // The real fee is truncated to an Int, so 12.9 is reported as 12. A missing fee is
                // reported as null.
                mVM.reportCancelPrice(mMultiCategoryInfo?.priceInfo?.realPayFee?.toInt())
                finish()
            }
        }
        // 价格刷新按钮点击
        mBinding.priceRefreshBtn.setOnClickListener(object : XlClickListener() {
            override fun viewClick(view: View?) {
                // Type 1 reloads the extra data and type 2 recalculates the price. Any other value
                // only writes the log line.
                when (failType) {
                    1 -> {
                        startLoadingAni()
                        initExtraData()
                    }
                    2 -> {
                        startLoadingAni()
                        priceCalculation("refresh priceCall")
                    }
                }
                XLSensors.logger().printer()
                    .e("priceCalculation", "点击刷新按钮重新计价")
            }
        })

        // 滚动轮播区域
        val carouselView = mBinding.mCarouselView
        initSecurityCenterAdapter()
        // The adapter is assigned on the line above, so the non-null assertion holds here.
        carouselView.setAdapter(securityCenterAdapter!!)
        carouselView.setAnimTime(300L)
        carouselView.setIntervalTime(5000L)
        // Starts the carousel with a single security center item.
        securityCenterAdapter?.setNewData(
            mutableListOf(
                SecurityCenterTextModel(
                    "安全中心",
                    "",
                    0,
                    null,
                    null
                )
            )
        )
        mBinding.hintIcon.setOnClickListener {
            openSecurityCenter()
        }
        mBinding.orderFlushBtn.setOnClickListener {
            // The callback is empty, so only the view model's own handling runs.
            mVM.hasPriceCalcResult { }
            XLSensors.logger().printer()
                .i(OrderConfirmActivity::class.simpleName.toString(), "ReportManager 用户在下单页点击复位")
            OrderSensor.Builder().putParams("module_name", "复位")
                .build("confirm_page_click")
                .trace()
        }
    }

    override fun confirmClick() {
        // While an order is being created, further confirm clicks are ignored. The flag is cleared
        // after 5 seconds only when the anti-shake check returns true; otherwise this method never
        // clears it.
        if (mVM.isCreateOrderIng) return
        if (createOrderClickAntiShakeAutoCancel()) {
            // 防止连点，发单5秒后可再发
            mBinding.btnContainer.postDelayed({ mVM.isCreateOrderIng = false }, 5000L)
        }
        checkRecordAuth()
        onlineLog("ReportManager 用户点击确认叫车")
    }

    override fun passengerClick() {
        navigateToAddPassenger(this, mVM.passengerInfo, 1)
        // The tracked label depends on whether a passenger has already been chosen.
        val ctrlText = if (mVM.hasPassengerInfo()) {
            "乘车人"
        } else {
            "选乘车人"
        }
        OrderSensor.Builder().putParams("module_name", ctrlText)
            .build("confirm_page_click")
            .trace()
    }

    /**
     * 点击详细价格时
     */
    override fun checkCostDesc(info: MultiCategoryInfo) {
        onlineLog("checkCostDesc, info = $info")
        info.priceInfo.copy()
        // webview页面传参
        val mParamsMap = HashMap<String, String>()
        mParamsMap["orderUuid"] = mVM.orderId
        val priceCalcInfo = GsonUtil.toJson(info.priceInfo)
        mParamsMap["priceCalcInfo"] = priceCalcInfo
        // A null cost page URL becomes an empty string. Order id and JSON price info are added as
        // query parameters.
        val newParamsMap = UrlParamsUtils.addParamsToUrl(getCostDesc() ?: "", mParamsMap)
        XlRouterProxy.newInstance("sydavex://webview/home")
            .put("url", newParamsMap).navigation()
        OrderSensor.Builder().putParams("module_name", "价格明细")
            .build("confirm_page_click")
            .trace()
    }

    /**
     * 点击优惠券时
     */
    override fun discountCouponInfoClick(info: MultiCategoryInfo) {
        onlineLog("discountCouponInfoClick , info = $info")
        OrderSensor.Builder().putParams(
            "module_name", "券折扣"
        ).build("confirm_page_click")
            .trace()
        // Passes whether READ_PHONE_STATE is currently granted; the permission is not requested
        // here.
        gotoCouponSelect(
            XLPermissionManager.isGranted(this@OrderConfirmActivity, permission.READ_PHONE_STATE),
            info
        )
    }

    /**
     * 打开安全中心
     */
    private fun openSecurityCenter() {
        // Logged-out users are sent to login and the security center is not opened.
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            XLUserManager.goToLogin(this@OrderConfirmActivity) { }
            return
        }
        // 启动安全中心
        mSecurityDialog = initSecurityCenter()
        if (mSecurityDialog?.isShowing != true) {
            mSecurityDialog?.showDialog(supportFragmentManager, "SECURITY1")
        }
    }

    /**
     * 初始化安全中心banner
     */
    private fun initSecurityCenterAdapter() {
        securityCenterAdapter = SecurityCarouselAdapter(this)
        securityCenterAdapter?.setOnClickListener { actionType, _ ->
            when (actionType) {
                1 -> {
                    openSecurityCenter()
                }
            }
            // Reported for every carousel click, not only action type 1.
            sensorSecurityCenter()
        }
        securityCenterAdapter?.setOnCoverListener {
            // Cover level 1 shows the warning icon and 2 the error icon. Any other level shows the
            // default icon.
            val drawableId = when (it) {
                1 ->
                    R.drawable.module_order_security_center_ic_pop_wraning
                2 ->
                    R.drawable.module_order_security_center_ic_pop_error
                else ->
                    R.drawable.module_order_security_center_ic_pop
            }

            mBinding.hintIcon.setImageResource(drawableId)
            mBinding.mCarouselView.post {
                DevLog.log(
                    "onCover",
                    "mBinding.caxrouselView.width:::" + mBinding.mCarouselView.width
                )
            }
        }
    }

    /**
     * 初始化安全中心dialog
     */
    private fun initSecurityCenter(): SecurityCenterDialog {
        // The provider is set up once; later opens reuse it.
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        // 启动安全中心
        val securityDialog = SecurityCenterDialog()
        securityDialog.setCenterType(2)
        securityDialog.setListener(object : SecurityCenterListener() {
            override fun onResume() {
                // 如果已登陆，查询安全中心页面数据
                if (XLAccountManager.getInstance().isLoggedIn().not()) {
                    securityDialog.dismissAllowingStateLoss()
                } else {
                    mVM.querySecurityPage(0)
                }
            }

            // Cancels the pending query and drops the reference, so the next open starts from a
            // fresh dialog.
            override fun onDismiss() {
                mVM.cancelQuerySecurityPage()
                mSecurityDialog = null
            }

            override fun pageName(): String {
                return "确认页"
            }

            override fun onAction(action: Int, data: Map<String, Any>) {
                super.onAction(action, data)
                when (action) {
                    1 -> {
                        SecInit.startCall110(this@OrderConfirmActivity, Call110Model(null))
                    }

                    2 -> {
                        XlRouterProxy.newInstance("sydavex://webview/home")
                            .put("url", getOrderShareExplain()).navigation()
                    }
                }
            }
        })
        return securityDialog
    }

    private fun checkRecordAuth() {
        mVM.recordAuth()
    }
}
