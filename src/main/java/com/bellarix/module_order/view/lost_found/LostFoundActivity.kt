/*
 * Shows a completed order's trip details and lets the user reach the driver, or customer service,
 * through a masked phone number. initData reads the intent extras into the view model and binds
 * the LiveData fields to the layout. It then registers observers on three view-model results
 * before issuing the first order-info query. The order-info result fills the address, time and
 * title text and sets the virtual-number state. The two buttons open showXlDialog, whose choices
 * call the view model, and those responses return through the observers.
 */
package com.bellarix.module_order.view.lost_found

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.config.cscTel
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.isTrue
import com.sydavex.base.view.NetworkStateConstraintLayout
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.PhoneUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.showNormalMessage
import com.sydavex.util.showSuccessMessage
import com.bellarix.account.common.utils.setValueSafely
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.dialogs.widget.GradientButton
import com.bellarix.lib_common_base.model.DriverPhoneOrderInfo
import com.bellarix.lib_common_base.model.isPassingOrderWithAddress
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.LostFoundBinding
import com.bellarix.module_order.view.new_order_detail.trackMaskedNumberDetachPopupClick
import com.bellarix.module_order.view.new_order_detail.trackMaskedNumberDetachPopupExpo
import com.bellarix.module_order.view.new_order_detail.trackMaskedNumberLimitPopupClick
import com.bellarix.module_order.view.new_order_detail.trackMaskedNumberLimitPopupExpo
import com.bellarix.module_order.view.new_order_detail.trackMissingItemsPageClick
import com.bellarix.module_order.view.new_order_detail.trackMissingItemsPageExpo

class LostFoundActivity : BaseVmActivity<LostFoundViewModel, LostFoundBinding>() {
    private var isRideShareOrder = false
    /**
     * Stays -1 until initData runs; it becomes 0 when the intent carries no "orderType" extra.
     */
    private var orderType = -1
    /**
     * Once set, later failed order-info responses leave the loaded content on screen instead of
     * switching to the error page.
     */
    private var loadSuccess = false
    /**
     * These text holders start empty and are filled only by the order-info observer.
     */
    private val _startAddress = MutableLiveData<String>("")
    private val _passingAddress = MutableLiveData<String>("")
    private val _endAddress = MutableLiveData<String>("")
    private val _timeDesc = MutableLiveData<String>("")
    private val _title = MutableLiveData<String>("")

    /**
     * The retry listener is attached only when this lazy value is first read, which happens when
     * the observer calls showSuccess or showError. Retrying re-runs the same order-info query.
     */
    private val networkErrorLayout: NetworkStateConstraintLayout by lazy {
        mBinding.networkErrorLayout.apply {
            setOnRetryClickListener {
                mVM.queryPhoneOrderInfo()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lost_found
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true).statusBarColor(R.color.color_F7F8FB)
            .init()
        // Missing extras fall back to an empty id and false flags.
        mVM.orderId = intent?.getStringExtra("orderId") ?: ""
        mVM.isEPOrder = intent?.getBooleanExtra("isEPOrder", false) ?: false
        isRideShareOrder = intent?.getBooleanExtra("isRideShareOrder", false) ?: false
        orderType = intent?.getIntExtra("orderType", 0) ?: 0

        // Page exposure is always reported with the completed status, whatever the order's real
        // status is.
        trackMissingItemsPageExpo(mVM.orderId, orderType, OrderStatus.COMPLETED.value)

        // Observers are registered before the query is sent, and the query's response drives
        // everything shown afterwards.
        initView(isRideShareOrder)
        initObserver()
        mVM.queryPhoneOrderInfo()
    }

    private fun initView(isRideShareOrder: Boolean) {
        mBinding.lifecycleOwner = this
        mBinding.share = isRideShareOrder
        mBinding.highlighted = mVM.isEPOrder
        // The binding variable names differ from their content: subText holds the start address,
        // driverLive the end, statusText the passing points, tipLive the time and valueLive the
        // title.
        mBinding.enabledState = mVM.cancelDriverPhoneBtnEnable
        mBinding.subText = _startAddress
        mBinding.driverLive = _endAddress
        mBinding.statusText = _passingAddress
        mBinding.tipLive = _timeDesc
        mBinding.valueLive = _title

        // The loading state stays until the first order-info response reaches the lazy
        // networkErrorLayout.
        mBinding.networkErrorLayout.showLoading()
        mBinding.confirmView.setOnClickListener {
            trackMissingItemsPageClick(mVM.orderId, orderType, OrderStatus.COMPLETED.value, "取消虚拟号")
            // When virtualPhoneBindCount is 0, showXlDialog returns without a dialog, but
            // cancelVmNum(1) below is still called.
            showXlDialog(0, mVM.virtualPhoneBindCount)
            mVM.cancelVmNum(1)
        }

        mBinding.connectButton.setOnClickListener {
            trackMissingItemsPageClick(mVM.orderId, orderType, OrderStatus.COMPLETED.value, "联系司机")
            // A remaining count above 0 leads to the masked-call confirmation (type 2); a count of
            // 0 leads to the limit dialog (type 1).
            showXlDialog(if (mVM.virtualPhoneBindCount > 0) 2 else 1)
        }
    }

    private fun initObserver() {
        mVM.driverPhoneOrderInfo.observe(this, Observer {
            // Null results are ignored in all three observers.
            if (it != null) {
                if (it.isSuccess()) {
                    // If the data is missing, the count defaults to 0 and the virtual-phone flag
                    // to false.
                    mVM.initVmStatus(it.data?.virtualPhoneBindCount ?: 0, it.data?.isHasVirtualPhone ?: false)
                    // The start is the first address entry and the end is the last one, so a
                    // single-entry list shows the same name for both.
                    _startAddress.setValueSafely("起点：${it.data?.addressDetails?.getOrNull(0)?.name ?: ""}")
                    if (it.data.isPassingOrderWithAddress()) {
                        mBinding.statusText2.setVisible()
                        // Only the first two passing names are shown, but the count comes from the
                        // full list. For three stops A, B and C, the text shows 3 with A and B.
                        // With one stop, tempText is empty.
                        val tempText: String = it.data?.passingAddrInfo?.getOrNull(1)?.name?.let {
                            "、${it}"
                        } ?: ""
                        _passingAddress.setValueSafely("经${it.data?.passingAddrInfo?.size}地：${it.data?.passingAddrInfo?.getOrNull(0)?.name}${tempText}")
                    } else {
                        mBinding.statusText2.setGone()
                    }
                    _endAddress.setValueSafely("终点：${it.data?.addressDetails?.lastOrNull()?.name ?: ""}")

                    _timeDesc.setValueSafely("时间：${it.data?.orderTimeText ?: ""}")
                    // Both names give "line | product"; only the product name gives that name;
                    // otherwise the line-of-business name is used, or an empty string.
                    _title.setValueSafely(
                            if (!TextUtils.isEmpty(it.data?.productTypeName)) {
                                if (!TextUtils.isEmpty(it.data?.lineOfBusinessName)) {
                                    "${it.data?.lineOfBusinessName} | ${it.data?.productTypeName}"
                                } else {
                                    it.data?.productTypeName ?: ""
                                }
                            } else {
                                it.data?.lineOfBusinessName ?: ""
                            }
                    )
                    networkErrorLayout.showSuccess()
                    loadSuccess = true
                } else {
                    // After a successful load, a failed refresh is silent here.
                    if (!loadSuccess) {
                        networkErrorLayout.showError()
                    }
                }
            }
        })
        mVM.callDriverPhone.observe(this, Observer {
            if (it != null) {
                if (it.isSuccess()) {
                    // A returned number is dialled and reported with callVmNum(1). If callPhone
                    // returns false, a no-SIM message is shown.
                    if (!TextUtils.isEmpty(it.data?.driverPhoneNo)) {
                        mVM.callVmNum(1)
                        if (!PhoneUtil.callPhone(it.data?.driverPhoneNo)) {
                            showNormalMessage(this@LostFoundActivity, R.string.lib_common_no_sim)
                        }
                    } else {
                        // A success without a number is reported with callVmNum(2) and treated
                        // like an exhausted limit.
                        mVM.callVmNum(2)
                        showXlDialog(1)
                    }
                } else {
                    // On failure the server message is shown, or a default network-unavailable
                    // text when the message is empty.
                    mVM.callVmNum(2)
                    showNormalMessage(
                            this@LostFoundActivity,
                            if (it.msg.isNullOrEmpty())
                                "网络不可用，请稍后重试"
                            else
                                it.msg
                    )
                }
            }
        })
        mVM.cancelDriverPhone.observe(this, Observer {
            if (it != null) {
                if (it.isSuccess()) {
                    // A successful cancel is reported with callVmNum's counterpart cancelVmNum(2).
                    mVM.cancelVmNum(2)
                    showSuccessMessage(this@LostFoundActivity, "取消成功")
                } else {
                    showNormalMessage(
                            this@LostFoundActivity,
                            if (it.msg.isNullOrEmpty())
                                "网络不可用，请稍后重试"
                            else
                                it.msg
                    )
                }
            }
        })
    }

    // type: 0 = cancel the virtual number, 1 = virtual number limit reached, 2 = call through the virtual number
    private fun showXlDialog(type: Int, number: Int = 0) {
        // Only the cancel dialog is suppressed when no cancel chances remain; types 1 and 2 ignore
        // number.
        if (type == 0 && number == 0) return

        // Type 2 has no exposure event.
        when (type) {
            0 -> trackMaskedNumberDetachPopupExpo(mVM.orderId, orderType, OrderStatus.COMPLETED.value)
            1 -> trackMaskedNumberLimitPopupExpo(mVM.orderId, orderType, OrderStatus.COMPLETED.value)
        }
        // Despite its name, this holds the AlertDialog that show() returns, not a button.
        val button = SydaVexAlertDialogBuilder(this@LostFoundActivity).setTitle("温馨提示")
            .setMessage(
                when (type) {
                    0 -> "取消后你和${connectName()}将无法直接电话联系，您有${number}次取消机会，是否取消"
                    1 -> "虚拟号次数已用完，无法直接联系${connectName()}"
                    2 -> "平台将对你的号码加密呼出"
                    else -> ""
                }
            )
            .setCancelable(false)
            .setNegativeButton(if (type == 0) "否" else "取消") { dialog, which ->
                when (type) {
                    // Declining type 0 reports cancelVmNum(3). Declining type 2 does nothing
                    // beyond closing the dialog.
                    0 -> {
                        mVM.cancelVmNum(3)
                        trackMaskedNumberDetachPopupClick(mVM.orderId, orderType, OrderStatus.COMPLETED.value, "0")
                    }
                    1 -> trackMaskedNumberLimitPopupClick(mVM.orderId, orderType, OrderStatus.COMPLETED.value, "0")
                }
            }.setPositiveButton(
                    when (type) {
                        0 -> "是"
                        1 -> "联系客服"
                        2 -> "立即拨打"
                        else -> ""
                    }
            ) { dialog, which ->
                when (type) {
                    0 -> {
                        // The result arrives in the cancelDriverPhone observer.
                        mVM.cancelDriverPhone()
                        trackMaskedNumberDetachPopupClick(mVM.orderId, orderType, OrderStatus.COMPLETED.value, "1")
                    }
                    1 -> {
                        // This reads the latest order-info result. A null or non-WrapperResult
                        // value yields null data, so the code falls through to dialling cscTel.
                        val listData = (mVM.driverPhoneOrderInfo.value as? WrapperResult<DriverPhoneOrderInfo>)?.data
                        if (!TextUtils.isEmpty(listData?.callCscUrl)) {
                            // When a customer-service URL exists, it opens in the webview route
                            // instead of placing a call.
                            XlRouterProxy.newInstance("sydavex://webview/home")
                                .put("url", listData?.callCscUrl ?: "")
                                .navigation(this@LostFoundActivity)
                        } else if (!PhoneUtil.callPhone(cscTel())) {
                            showNormalMessage(this, R.string.lib_common_no_sim)
                        }
                        trackMaskedNumberLimitPopupClick(mVM.orderId, orderType, OrderStatus.COMPLETED.value, "1")
                    }
                    2 -> {
                        // The masked number arrives in the callDriverPhone observer, which dials
                        // it.
                        mVM.getDriverPhone()
                    }
                }
            }.show()
        // Restyling happens after show(), because getButton returns the button only once the
        // dialog is shown; non-EP orders keep the default style.
        if (mVM.isEPOrder) {
            button.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setBackgroundResource(R.drawable.module_order_company_blue_btn_bg_radius_16_normal)
                setTextColor(Color.WHITE)
                (this as? GradientButton)?.setColor(ResUtil.getColor(R.color.c_FFFFFFFF))
            }
        }
    }

    /**
     * This label names the other party in the dialog texts: the car owner for ride-share orders,
     * the driver otherwise.
     */
    private fun connectName() = if (isRideShareOrder) "车主" else "司机"
}
