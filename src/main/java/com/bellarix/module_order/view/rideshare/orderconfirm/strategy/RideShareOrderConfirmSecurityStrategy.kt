/*
 * Adds a security strip to the ride-share order confirm screen: a carousel of security texts plus
 * a logo that opens a security-center dialog. The strategy reads its VM, binding and activity from
 * the delegate on every access. onCreate wires the LiveData observers and the carousel, onResume
 * starts scrolling and requests texts, onPause stops scrolling, and onDestroy closes the dialog
 * and drops the adapter. Each open builds a new dialog whose onResume asks the VM for page data;
 * that data returns through securityPageList into setData, and the dialog's onDismiss cancels the
 * query and clears the field.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.dismissDialogFragment
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.usermanager.XLUserManager
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.ui.dialog.SecurityCenterDialog

class RideShareOrderConfirmSecurityStrategy(val delegate: IRideShareOrderConfirmDelegate) :
    IRideShareOrderConfirmStrategy() {
    override val mVM: RideShareOrderConfirmVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareOrderConfirmBinding
        get() = delegate.binding()
    override val activity: RideShareOrderConfirmActivity
        get() = delegate.activity()
    override val phase: MainPhase get(): MainPhase = MainPhase.INIT

    /**
     * Holds a dialog only from openSecurityCenter until the dialog's onDismiss or this strategy's
     * onDestroy sets it back to null.
     */
    private var mSecurityDialog: SecurityCenterDialog? = null

    private var securityCenterAdapter: SecurityCarouselAdapter? = null

    /**
     * All arguments are ignored; this strategy reacts only to lifecycle callbacks and clicks.
     */
    override fun handle(vararg data: Any?) = Unit

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        activity.run {
            mVM.securityPageList.observe(this, {
                mSecurityDialog?.run {
                    // Page data that arrives while the dialog is hidden is dropped, not cached;
                    // the dialog's own onResume requests it again.
                    if (!isShowing()) return@observe

                    val orderCreateResultModel =
                        mVM.orderCreateResult.value?.data as? OrderCreateResultModel
                    // An empty uuid and a status of -1 are what setData receives when there is no
                    // order result at all.
                    var orderUuid = ""
                    var orderStatus = -1
                    // With an unfinished order, both uuid and status come from
                    // userIndexOrderCheck. Otherwise the newly created order's uuid is used and
                    // the status stays -1; a null result keeps both defaults.
                    if (mVM.hasUnfinishOrder(orderCreateResultModel)) {
                        orderUuid = orderCreateResultModel?.userIndexOrderCheck?.orderUuid ?: ""
                        orderStatus = orderCreateResultModel?.userIndexOrderCheck?.orderStatus ?: -1
                    } else if (orderCreateResultModel != null) {
                        orderUuid = orderCreateResultModel.orderUuid ?: ""
                    }

                    setData(
                        XLAccountManager.getInstance().loadUserInfo()?.userFid ?: "",
                        orderUuid,
                        orderStatus,
                        -1,
                        it
                    )
                }
            })
            // 安全文案
            mVM.securityText.observe(this, {
                // A null or empty list leaves the current items, such as the placeholder, in
                // place; null entries are removed before display.
                if (!it.isNullOrEmpty()) {
                    securityCenterAdapter?.setNewData(it.filterNotNull().toMutableList())
                }
            })

            mBinding.run {
                val carouselView = carouselView
                // The adapter must exist before setAdapter, because the non-null assertion on the
                // next line depends on this call.
                initSecurityCenterAdapter()
                carouselView.setAdapter(securityCenterAdapter!!)
                carouselView.setAnimTime(300)
                carouselView.intervalTime = 5000L
                // Seeds a single placeholder item so the carousel shows something until
                // querySecurityText delivers real texts.
                securityCenterAdapter?.setNewData(
                    mutableListOf(
                        SecurityCenterTextModel(
                            "安全中心",
                            "",
                            0,
                            null,
                            null,
                            null
                        )
                    )
                )

                ivSecurityLogo.setOnClickListener {
                    openSecurityCenter()
                }
            }

        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Auto-scroll runs only while the screen is resumed and is paired with the stop in
        // onPause.
        mBinding.carouselView.startAutoScroll()
        // The texts are re-requested on every resume, so returning to the screen refreshes the
        // carousel.
        mVM.querySecurityText(5, OrderFrom.RideShareOrder)
    }

    override fun onPause(owner: LifecycleOwner) {
        mBinding.carouselView.stopAutoScroll()
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mSecurityDialog?.run {
            if (isShowing()) {
                // Qualified this is needed because inside run this refers to the dialog, not to
                // the strategy.
                dismissDialogFragment(this@RideShareOrderConfirmSecurityStrategy.activity)
            }
        }
        mSecurityDialog = null
        // Clears the adapter and drops the reference so no views or listeners outlive the
        // activity.
        securityCenterAdapter?.clear()
        securityCenterAdapter = null
    }

    private fun openSecurityCenter() {

        activity.run {
            // Logged-out users are sent to login and no dialog is built.
            if (!XLAccountManager.getInstance().isLoggedIn) {
                XLUserManager.goToLogin(this)
                return
            }
            // Every call replaces the field with a newly built dialog, so the showing check
            // applies to that new instance.
            mSecurityDialog = initSecurityCenter()
            if (mSecurityDialog?.isShowing() != true) {
                mSecurityDialog?.showDialog(supportFragmentManager, "SECURITY1")
            }
        }
    }

    private fun sensorSecurityCenter() {
        HomeSensor.Builder()
            .putParams("button_source", "确认页")
            .build("security_center_click").track()
    }


    private fun initSecurityCenterAdapter() {
        securityCenterAdapter =
            SecurityCarouselAdapter(activity).also {
                it.onClickListener = { position, obj ->
                    if (position == 1) {
                        openSecurityCenter()
                    }
                    sensorSecurityCenter()
                }
                it.onCoverListener = {
                    val coverDrawableId = when (it) {
                        1 -> R.drawable.module_order_security_center_ic_pop_wraning
                        2 -> R.drawable.module_order_security_center_ic_pop_error
                        else -> R.drawable.module_order_security_center_ic_pop
                    }
                    mBinding.ivSecurityLogo.setImageResource(coverDrawableId)
                    mBinding.carouselView.post {
                        offline("mBinding.carouselView.width:::" + mBinding.carouselView.width)
                    }
                }
            }
    }

    /**
     * 初始化安全中心
     */
    private fun initSecurityCenter(): SecurityCenterDialog {
        // The security provider is created lazily, only the first time it is found missing.
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        val dialog = SecurityCenterDialog()
        dialog.setCenterType(2)
        dialog.setListener(object : SecurityCenterListener() {
            override fun pageName(): String = "确认页"
            override fun onAction(actionId: Int, map: Map<String, Any?>) {
                super.onAction(actionId, map)
                // Action 2 opens the share explanation page in a webview with carpool=1 appended;
                // action 1 starts the one-tap emergency call with an empty model.
                when (actionId) {
                    2 -> {
                        // 行程分享
                        XlRouterProxy.newInstance("sydavex://webview/home")
                            .put("url", getOrderShareExplain() + "?carpool=1")
                            .navigation()
                    }
                    1 -> {
                        // 一键报警
                        SecInit.startCall110(activity, Call110Model(null))
                    }
                }
            }

            override fun onResume() {
                // Each time the dialog resumes, a logged-in user gets a fresh page query; a
                // logged-out user has the dialog closed without a state-loss check.
                if (XLAccountManager.getInstance().isLoggedIn) {
                    mVM.querySecurityPage(
                        0,
                        OrderFrom.RideShareOrder
                    )
                } else {
                    dialog.dismissAllowingStateLoss()
                }
            }

            override fun onDismiss() {
                // Cancels any pending page query and clears the field, so the next open builds a
                // new dialog.
                mVM.cancelQuerySecurityPage()
                mSecurityDialog = null
            }
        })
        return dialog
    }
}
