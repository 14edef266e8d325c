/*
 * Drives the home page's security-center entry: a rotating text carousel, a logo that opens a
 * security-center dialog, and the dialog's live data. onCreate subscribes to the view model's
 * security text and security page list, wires the logo click, and builds the carousel only after
 * first-frame startup finishes. onResume restarts scrolling and requests fresh text, which the
 * text observer pushes into the adapter. onPause stops scrolling and onDestroy releases the
 * adapter and dialog. Each opened dialog re-queries its page list whenever it resumes, and the
 * second observer feeds the result back while the dialog is showing.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.config.getOrderShareExplain
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.startup.StartupTTIDScheduler
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.usermanager.XLUserManager
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.security.SecurityCarouselAdapter
import com.bellarix.module_order.security.SecurityCenterListener
import com.bellarix.module_order.security.SecurityVM
import com.bellarix.module_order.utils.SensorEventUtil
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.ui.dialog.SecurityCenterDialog
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM

/**
 * des：安全中心弹出逻辑
 */
class HomeSecurityCenterStrategy(
    private val delegate: IActivityFromFragment,
    private val vm: MainHomeVM,
    private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    /**
     * Stays null until initSecurityCenter runs and again after onDestroy. The text observer treats
     * null as not ready and hides the carousel.
     */
    private var securityCenterAdapter: SecurityCarouselAdapter? = null
    /**
     * Replaced on every open and cleared on dismiss or destroy. The page-list observer only pushes
     * data to it while it is showing.
     */
    private var mSecurityDialog: SecurityCenterDialog? = null

    private var orderFrom: OrderFrom? = null


    /**
     * Null when no shared view model is given. Decides whether the explain page gets the carpool
     * query.
     */
    private fun getOrderFrom(): OrderFrom? =
        shareVM?.currentOrderFrom?.value

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // If the activity or binding is missing, no observer or click listener is registered.
        val activity = delegate.activity() ?: return
        val binding = delegate.binding() as FragmentMainHomeBinding? ?: return
        (vm.securityText.observe(owner) { securityCenterTextModels ->
            if (securityCenterTextModels.isNullOrEmpty() || securityCenterAdapter == null) {
                // Text that arrives before the adapter exists only hides the view.
                // initSecurityCenter later reads the stored value itself.
                binding.securityCenterView.visibility = View.GONE
                return@observe
            }
            // The station view takes precedence and keeps the carousel hidden even when there is
            // text.
            if (vm.isStationViewShow){
                binding.securityCenterView.visibility = View.GONE
            }else{
                binding.securityCenterView.visibility = View.VISIBLE
            }
            securityCenterAdapter?.setNewData(securityCenterTextModels.filterNotNull().toMutableList())
        })
        (vm.getSecurityPageList().observe(owner) { securityPageList ->
            mSecurityDialog?.let {
                // Page lists that arrive while no dialog is visible are dropped.
                if (it.isShowing()) {
                    // Missing or non-numeric status becomes -1. For example, "3" gives 3, and
                    // "abc" throws inside toInt and is caught as -1.
                    val orderStatue = try {
                        shareVM?.checkHasUnFinishOrderModel?.value?.orderStatus?.toInt() ?:-1
                    }catch (e:Throwable){
                        -1
                    }
                    // A missing user fid or order uuid is passed as an empty string.
                    mSecurityDialog?.setData(
                        XLAccountManager.instance().loadUserInfo()?.userFid ?: "",
                        shareVM?.checkHasUnFinishOrderModel?.value?.orderUuid ?: "",
                        orderStatue,
                        0,
                        securityPageList
                    )
                }
            }
        })
        binding.ivSecurityLogo.setOnClickListener {
            openSecurityCenter()
        }
        // Deferred past first-frame startup, so the fragment may already be destroyed when this
        // runs.
        StartupTTIDScheduler.runAfterTTID {
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return@runAfterTTID
            }
            //初始化安全中心
            initSecurityCenter(binding, owner)
        }
    }

    /**
     * Runs at most once per adapter. It seeds the carousel with the current text or a single
     * placeholder entry, attaches the location-button layout listener, and starts scrolling if the
     * owner is already resumed.
     */
    fun initSecurityCenter(binding: FragmentMainHomeBinding, owner: LifecycleOwner) {
        if (securityCenterAdapter != null) return
        //初始化安全中心
        val securityTextList = vm.securityText.value?.toMutableList()
        val carouselView = binding.carouselView
        // Always true after the early return above.
        if (securityCenterAdapter == null) {
            initSecurityCenterAdapte()
            // Relies on initSecurityCenterAdapte having found both activity and binding. Otherwise
            // the adapter stays null here.
            carouselView.setAdapter(securityCenterAdapter!!)
            carouselView.setAnimTime(300L)  //切换动画时长
            carouselView.intervalTime = 5000L  //切换间隔时长
        }
        // The placeholder only fills the carousel. It does not make the view visible, which needs
        // real text.
        securityCenterAdapter?.setNewData(
            securityTextList.takeIf { !it.isNullOrEmpty() }
                ?: mutableListOf(SecurityCenterTextModel("安全中心", "", 0, null, null, null)))
        //轮播超出可用宽度时抬高定位按钮，否则恢复原边距
        val view = binding.moduleMainIvLocation
        // Applied when the carousel would reach under the location button, with 10dp restoring the
        // normal spacing.
        val bottomMargin40 = SizeUtils.dp2px(60f)
        val bottomMargin10 = SizeUtils.dp2px(10f)
        carouselView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // Changes the margin only on transitions, so repeated layout passes don't keep
            // reassigning it and requesting layout.
            private var isLayoutChanged = false
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Horizontal footprint of the location button, meaning its measured width plus its
                // start and end margins.
                val width = view.measuredWidth + ((view.layoutParams  as? ViewGroup.MarginLayoutParams)
                    ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) +
                        ((view.layoutParams  as? ViewGroup.MarginLayoutParams)
                            ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)
                // Example: a 1080px screen and a 120px button with 20px margins on each side give
                // 920. A carousel right edge of 900 plus a 30px end margin gives 930, which
                // exceeds 920, so the button is raised.
                val maxWidth = ScreenUtils.getScreenWidth() - width
                if (right + ((v?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) > maxWidth) {
                    if (!isLayoutChanged) {
                        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin40
                        // Posted so the relayout happens outside this layout pass. The flag flips
                        // only when the post runs, so callbacks in between may assign the same
                        // margin again.
                        view.post {
                            view.requestLayout()
                            isLayoutChanged = true
                        }
                    }
                } else {
                    if (isLayoutChanged) {
                        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin10
                        view.post {
                            view.requestLayout()
                            isLayoutChanged = false
                        }
                    }
                }
            }
        })
        //已处于 RESUMED 时直接开启轮播
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // If the owner is not yet resumed, onResume starts scrolling instead.
            carouselView.startAutoScroll()
        }

        // Visibility is set only for real text, and the station view still suppresses it.
        if (!securityTextList.isNullOrEmpty() && !vm.isStationViewShow) {
            binding.securityCenterView.visibility = View.VISIBLE
        }
    }

    /**
     * A click at position 1 opens the dialog, and every click is tracked. The cover level sets the
     * logo: 1 shows a warning icon, 2 an error icon, anything else the default.
     */
    private fun initSecurityCenterAdapte() {
        val activity = delegate.activity() ?: return
        val binding = delegate.binding() as FragmentMainHomeBinding? ?: return
        securityCenterAdapter = SecurityCarouselAdapter(activity)
        securityCenterAdapter?.onClickListener = { position, _ ->
            if (position == 1){
                openSecurityCenter()
            }
            SensorEventUtil.trackSecurityCenterClick()
        }
        securityCenterAdapter?.onCoverListener = {
            binding.ivSecurityLogo.setImageResource(when(it){
                1 -> R.drawable.module_order_security_center_ic_pop_wraning
                2 -> R.drawable.module_order_security_center_ic_pop_error
                else -> R.drawable.module_order_security_center_ic_pop
            })
        }
    }

    /**
     * Logged-out users are sent to login instead. Each call builds a new dialog and overwrites the
     * previous reference.
     */
    private fun openSecurityCenter() {
        val activity = delegate.activity() ?: return
        if (!XLAccountManager.instance().isLoggedIn()) {
            XLUserManager.goToLogin(activity) {}
            return
        }
        mSecurityDialog = initSecurityCenter()

        // A null dialog skips showing.
        if (mSecurityDialog?.isShowing() == false) {
            mSecurityDialog?.showDialog(delegate.fragment().childFragmentManager, "SECURITY1")
        }
    }

    /**
     * Registers a SecurityVM provider the first time it is needed, then returns a fresh dialog of
     * center type 2 whose listener handles actions, dismissal and resume.
     */
    private fun initSecurityCenter(): SecurityCenterDialog {
        if (SecInit.provider == null) {
            SecInit.initProvider(SecurityVM())
        }
        var dlg = SecurityCenterDialog()
        dlg.setCenterType(2)
        dlg.setListener(object : SecurityCenterListener() {
            override fun onAction(action: Int, data: Map<String, Any?>) {
                super.onAction(action, data)
                when (action) {
                    // Action 2 opens the order-share explanation page, with "?carpool=1" appended
                    // for ride-share orders.
                    2 -> {
                        var url =
                            if (OrderFrom.isRideShareOrder(getOrderFrom())) getOrderShareExplain() + "?carpool=1" else getOrderShareExplain()
                        XlRouterProxy.newInstance("sydavex://webview/home").put(
                                "url",
                               url

                        ).navigation()
                    }
                    // Action 1 starts the emergency call with the unfinished order's id and
                    // status. A non-numeric status becomes null.
                    1 -> {
                        delegate.activity()?.let {
                            SecInit.startCall110(
                                it,
                                Call110Model(
                                    shareVM?.checkHasUnFinishOrderModel?.value?.orderId, shareVM?.checkHasUnFinishOrderModel?.value?.orderStatus?.toIntOrNull()
                                )
                            )
                        }
                    }
                }
            }

            // Cancels the pending page query and drops the reference, so later page lists are no
            // longer pushed.
            override fun onDismiss() {
                vm.cancelQuerySecurityPage()
                mSecurityDialog = null
            }

            // Every dialog resume re-queries the page list for the current order source. If the
            // user has logged out meanwhile, the dialog is dismissed.
            override fun onResume() {
                if (XLAccountManager.instance().isLoggedIn()) {
                    vm?.querySecurityPage(0, shareVM?.currentOrderFrom?.value)
                } else {
                    dlg?.dismissAllowingStateLoss()
                }
            }

            override fun pageName(): String {
                return "首页"
            }
        })
        return dlg
    }

    override val phase: MainPhase get() = MainPhase.INIT

    override fun handle(vararg data: Any?) {
    }

    /**
     * Scrolling resumes only once the carousel exists. Text is re-requested on every resume and
     * reaches the carousel through the observer in onCreate.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (securityCenterAdapter != null) {
            val binding = delegate.binding() as FragmentMainHomeBinding?
            //安全中心已初始化时恢复轮播
            binding?.carouselView?.startAutoScroll()
        }
        //安全中心文本
        vm.querySecurityText(
            0, vm.specialLocationList, shareVM?.currentOrderFrom?.value
        )
    }

    /**
     * Stops rotation while the page is not in the foreground.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        val binding = delegate.binding() as FragmentMainHomeBinding?
        binding?.carouselView?.stopAutoScroll()
    }

    /**
     * Clearing the adapter lets a later initSecurityCenter build a new one. A dialog still showing
     * is dismissed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        securityCenterAdapter?.clear()
        securityCenterAdapter = null

        mSecurityDialog?.takeIf { it.isShowing() }?.dismiss()
        mSecurityDialog = null
    }

}
