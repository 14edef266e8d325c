/*
 * Drives the security features of the order confirmation screen: a rotating carousel of security
 * text, an icon that reflects its state, and a security center dialog. onCreate builds the
 * carousel adapter, shows a single placeholder item, and observes two view-model streams:
 * securityText fills the carousel and securityPageList fills the dialog while it is showing.
 * Lifecycle callbacks start and stop auto-scroll, re-request the text on each resume, and release
 * the dialog and adapter on destroy. Opening the dialog requires login; the dialog's own onResume
 * requests page data, which comes back through the securityPageList observer.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.extendkt.dismissDialogFragment
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.usermanager.XLUserManager
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.ui.dialog.SecurityCenterDialog

/**
 * View model, binding and activity are read from the delegate on every access through the getters
 * below, so no reference is cached here.
 */
class OrderConfirmSecurityStrategy(val delegate: IOrderConfirmDelegate) :
    IOrderConfirmStrategy() {

    /**
     * Created in onCreate and set to null in onDestroy; carousel clicks and the cover callback are
     * wired through it.
     */
    private var securityCenterAdapter: SecurityCarouselAdapter? = null
    /**
     * Holds the dialog opened by openSecurityCenter; onDismiss and onDestroy clear it, and the
     * page observer pushes data only while it is showing.
     */
    private var mSecurityDialog: SecurityCenterDialog? = null


    override val mVM: OrderConfirmVM
        get() = delegate.vm()

    override val mBinding: ActivityOrderConfirmBinding
        get() = delegate.binding()

    /**
     * Null when the delegate's activity is not a NewOrderConfirmActivity; then no observers are
     * registered and no adapter is built.
     */
    override val activity: NewOrderConfirmActivity?
        get() = delegate.activity() as? NewOrderConfirmActivity

    override val phase: MainPhase
        get() = MainPhase.INIT

    override fun handle(vararg data: Any?) {

    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        activity?.let {

            // Page results are dropped unless the dialog is showing, so a late response after
            // dismissal changes nothing.
            mVM.securityPageList.observe(it) { securityPageModel ->
                if (mSecurityDialog?.isShowing()==true){
                    val dataValue = mVM.orderCreateResult.value
                    val userIndexOrderCheck = (dataValue as? WrapperHttpRs)?.data as? OrderCreateResultModel
                    // Defaults apply when no create result is present: empty uuid and status -1.
                    var orderUuid = ""
                    var orderState = -1
                    // With an unfinished order the nested order's uuid and status are sent;
                    // otherwise only the top-level uuid is used and the status stays -1.
                    if (mVM.hasUnfinishOrder(userIndexOrderCheck)){
                        orderUuid = userIndexOrderCheck?.userIndexOrderCheck?.orderUuid.orEmpty()
                        orderState = userIndexOrderCheck?.userIndexOrderCheck?.orderStatus?:-1
                    }else{
                        orderUuid = userIndexOrderCheck?.orderUuid.orEmpty()
                    }
                    val dialog = mSecurityDialog
                    if (dialog != null) {
                        // An empty user id is passed when no user info is loaded.
                        dialog.setData(XLAccountManager.getInstance().loadUserInfo()?.userFid?:"", orderUuid, orderState, -1, securityPageModel)
                    }
                }
            }
            mVM.securityText.observe(it) { list ->
                if (!list.isNullOrEmpty()) {
                    // Null or empty lists are ignored, so the carousel keeps its current items;
                    // null entries are removed before display.
                    securityCenterAdapter?.setNewData(list.filterNotNull().toMutableList())
                }
            }
        }
        mBinding.carousel.apply {
            initSecurityCenterAdapter()
            // Relies on initSecurityCenterAdapter having built the adapter, which happens only
            // when activity is non-null.
            setAdapter(securityCenterAdapter!!)
            setAnimTime(300)
            intervalTime = 5000
        }
        // Placeholder item shown until the first securityText result replaces it.
        securityCenterAdapter?.setNewData(mutableListOf(
            SecurityCenterTextModel(
                "安全中心", "", 0, null, null, null
            )
        ))
        mBinding.imageViewD.setOnClickListener {
            openSecurityCenter()
        }


    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        mBinding.carousel.startAutoScroll()
        // Requested on every resume; the result arrives through the securityText observer.
        mVM.querySecurityText(5, OrderFrom.GeneralOrder)
    }

    override fun onPause(owner: LifecycleOwner) {
        mBinding.carousel.stopAutoScroll()
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // The dialog is dismissed only if it is still showing; the references are cleared either
        // way.
        mSecurityDialog?.takeIf { it.isShowing() }?.also {
            it.dismissDialogFragment(activity)
        }
        mSecurityDialog = null
        securityCenterAdapter?.clear()
        securityCenterAdapter = null
    }

    private fun openSecurityCenter() {
        val activityRef = activity
        if (activityRef != null) {
            if (XLAccountManager.getInstance().isLoggedIn().not()) {
                XLUserManager.goToLogin(activityRef) {}
                return
            }

            // A new dialog is built on every call and replaces the field, so the showing check
            // below tests the new instance.
            mSecurityDialog = initSecurityCenter()
            if (mSecurityDialog?.isShowing() == true) {
                return
            }
            mSecurityDialog?.showDialog(activityRef.supportFragmentManager, "SECURITY1")

        }
    }

    private fun initSecurityCenterAdapter() {
        activity?.let {
            securityCenterAdapter = SecurityCarouselAdapter(it)
            securityCenterAdapter?.apply {
                // Only index 1 opens the security center, but every click is tracked.
                onClickListener = { index, _ ->
                    if (index == 1) {
                        openSecurityCenter()
                    }
                    sensorSecurityCenter()
                }
            }
            // Cover code 1 selects the warning icon, 2 the error icon, and any other value the
            // default icon.
            securityCenterAdapter?.onCoverListener = { code ->
                mBinding.imageViewD.setImageResource(
                    when (code) {
                        1 -> {
                            R.drawable.module_order_security_center_ic_pop_wraning
                        }

                        2 -> {
                            R.drawable.module_order_security_center_ic_pop_error
                        }

                        else -> {
                            R.drawable.module_order_security_center_ic_pop
                        }
                    }
                )
                mBinding.carousel.post {
                    offline("mBinding.carouselView.width:::${mBinding.carousel.width}")
                }
            }
        }
    }

    private fun initSecurityCenter(): SecurityCenterDialog {
        // The security provider is set up once, on the first dialog creation, and reused
        // afterwards.
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        val securityDialog = SecurityCenterDialog()
        securityDialog.setCenterType(2)

        securityDialog.setListener(object : SecurityCenterListener() {
            // Each time the dialog resumes it requests page data if the user is still logged in;
            // otherwise it dismisses itself.
            override fun onResume() {
                if (XLAccountManager.getInstance().isLoggedIn()) {
                    mVM.querySecurityPage(
                        0,
                        OrderFrom.GeneralOrder
                    )
                } else {
                    securityDialog.dismissAllowingStateLoss()

                }
            }

            // Cancels any pending page query and clears the field so the observer stops sending
            // data.
            override fun onDismiss() {
                mVM.cancelQuerySecurityPage()
                mSecurityDialog = null
            }

            override fun pageName(): String {
                return "确认页"
            }

            // Action 1 starts the Call110 flow from the current activity; action 2 opens the web
            // view with the URL from getOrderShareExplain; other actions are ignored.
            override fun onAction(action: Int, data: Map<String, Any?>) {
                super.onAction(action, data)
                when (action) {
                    //拨打110
                    1 -> {
                        activity?.let {

                            SecInit.startCall110(
                                it,
                                Call110Model(null)
                            )
                        }
                    }

                    2 -> {
                        XlRouterProxy.newInstance("sydavex://webview/home")
                            .put("url", getOrderShareExplain()).navigation()
                    }
                    else -> {}
                }
            }
        })

        return securityDialog
    }

    private fun sensorSecurityCenter() {
        // Called on every carousel click, regardless of whether the dialog opens.
        HomeSensor.Builder()
            .putParams("button_source", "确认页").build("security_center_click").track()
    }

}
