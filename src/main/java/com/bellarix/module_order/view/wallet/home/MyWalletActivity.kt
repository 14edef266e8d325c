/*
 * Shows the user's wallet balances, lets them pick a recharge package and pays for it through a
 * half-screen cashier. initData registers for cashier results, attaches LiveData observers, wires
 * the views, then starts the wallet detail and recharge strategy queries. The strategy result
 * fills AmountAdapterNew, and binding its selected row calls renderCouponDetail to show that
 * package's coupon breakdown. Tapping userButton saves the selection in packageTemp and requests a
 * pay token. The token response either asks for confirmation or opens the cashier, and a
 * successful payment refreshes both queries and offers packageTemp's coupons. onDestroy undoes the
 * registrations made in initData.
 */
package com.bellarix.module_order.view.wallet.home

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.therouter.TheRouter
import com.sydavex.base.config.walletAgreement
import com.sydavex.base.hllpay.HllPayManager
import com.sydavex.base.hllpay.HllPayResultCallback
import com.sydavex.base.hllpay.HllPayScene
import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.base.receiver.HllPayResultReceiver
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.parseLongOrZero
import com.sydavex.util.SpannerHelper
import com.sydavex.util.showErrorMessage
import com.sydavex.util.showSuccessMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.CouponPacketInfo
import com.bellarix.lib_common_base.model.Package
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.databinding.ActivityMyWalletBinding
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.user.view.coupon.CouponListDialog
import java.util.Observable
import java.util.Observer

/**
 * Implements java.util.Observer so it can be added to CheckCounterObservable; each notification is
 * handed to HllPayManager in update.
 */
class MyWalletActivity : BaseVmActivity<MyWalletViewModel, ActivityMyWalletBinding>(), Observer {
    /**
     * 本地广播
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    /*
    创建半屏收银台广播监听
     */
    private var hllPayResultReceiver: HllPayResultReceiver? = null

    /**
     * Package saved when userButton was last tapped with a selection. The confirmation dialog's
     * retry and showCouponDialog both read it, and while it is null neither of them does anything.
     */
    private var packageTemp: Package? = null

    /**
     * Lazy, so the retry listener is attached the first time an observer shows an error or success
     * state. Retry reissues both startup queries.
     */
    private val networkErrorLayout by lazy {
        mBinding.networkStateLayout.apply {
            setOnRetryClickListener {
                mVM.payUserWalletDetailQuery()
                mVM.rechargeQueryStrategy() // 充值金额及优惠策略信息
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_wallet

    /**
     * Receivers and observers are set up before the two queries are issued, so the cashier can
     * report back and the query results have listeners.
     */
    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.color_F7F8FB).init()

        registerHllPayReceiver()

        initObserve()

        initView()

        setupTopLayout()

        mVM.payUserWalletDetailQuery()
        mVM.rechargeQueryStrategy() // 充值金额及优惠策略信息
    }

    private fun initObserve() {
        mVM.walletDetailModel.observe(this) { result ->
            result?.run {
                // On success the four amount views are filled, and tvCurrency and tvHint both show
                // totalAmount. Only a failure touches the error layout here; the strategy observer
                // is what calls showSuccess.
                if (result.isSuccess()) {
                    mBinding.tvAmount.text = result.data?.giftAmount?.fen2YuanPrice()
                    mBinding.tvBalance.text = result.data?.rechargeAmount?.fen2YuanPrice()
                    mBinding.tvCurrency.text = result.data?.totalAmount?.fen2YuanPrice()
                    mBinding.tvHint.text = result.data?.totalAmount?.fen2YuanPrice()
                } else {
                    networkErrorLayout.showError()
                }
            }
        }

        // A successful response with a null or empty packageList is handled like a failure. Each
        // accepted result builds a new adapter, so the selection goes back to index 0 and the
        // first package's coupon detail is rendered.
        mVM.rechargeStrategy.observe(this) { result ->
            if (result.isSuccess() && !result.data?.packageList.isNullOrEmpty()) {
                mBinding.rvHistory.adapter =
                    AmountAdapterNew(result.data?.packageList ?: mutableListOf()) {
                        renderCouponDetail(it)
                    }
                networkErrorLayout.showSuccess()
            } else {
                networkErrorLayout.showError()
            }
        }

        // 收集充值信息响应
        mVM.rechargeApplyPayToken.observe(this) { result ->
            result?.run {
                // Every pay-token response is reported, failures included, before any branching; a
                // null msg is sent as "".
                XLPayMonitor.reportPayUrlReport(
                    "ops.recharge.apply.pay.token",
                    result.ret,
                    result.msg?: "",
                    XLPayMonitor.XLPayScene.WalletRecharge
                )
                if (result.isSuccess()) {
                    // When needSubmitCheck is true the user must confirm before paying. Otherwise
                    // the cashier opens, with its third argument true only when showCashier equals
                    // "3" and with "" as the token when payToken is null.
                    if (result.data?.needSubmitCheck == true) {
                        SydaVexAlertDialogBuilder(this@MyWalletActivity)
                            .setTitle("异常充值提醒")
                            .setMessage(result?.data?.msg ?: "本次充值发现存在异常行为，充值成功后存在券包不能下发的情况，请谨慎操作")
                            .setCancelable(true)
                            .setNegativeButton("取消") { dialog, _ -> dialog?.dismiss() }
                            .setPositiveButton("继续充值") { dialog, _ ->
                                packageTemp?.run {
                                    // Repeats the request for packageTemp with the current
                                    // strategyId ("" if no strategy is loaded) and the final flag
                                    // true instead of false. Its response comes back through this
                                    // same observer.
                                    mVM.rechargeApplyPayToken(this.amountFen.parseIntOrZero(),
                                        mVM.rechargeStrategy.value?.data?.strategyId ?: "",
                                        this.packageId, true)
                                }
                                dialog?.dismiss()
                            }
                            .show()
                    } else {
                        // 拉起半屏收银台
                        HllPayManager.pay(this@MyWalletActivity,
                            HllPayScene.WalletRecharge,
                            result.data?.showCashier == "3",
                            listOf(),
                            result.data?.payToken ?: "",
                            "hll_wallet_recharge_pay_result", object : HllPayResultCallback {
                                // Payment success from the half-screen cashier.
                                override fun success() {
                                    // The message and coupon dialog wait 500 ms, while both
                                    // refreshes below start at once. The strategy refresh rebuilds
                                    // the amount list and resets its selection to the first
                                    // package.
                                    mBinding.root.postDelayed({
                                        showSuccessMessage("充值成功")
                                        showCouponDialog()
                                    }, 500L)


                                    // Passes false here, whereas the startup and retry calls use
                                    // the default argument.
                                    mVM.payUserWalletDetailQuery(false)
                                    mVM.rechargeQueryStrategy() // 充值金额及优惠策略信息
                                }

                                // Every cancel code shows the same failure message.
                                override fun cancel(code: Int) {
                                    showErrorMessage("充值失败")
                                }
                            })
                    }
                } else {
                    // Failed token request: shows the server message, or "" when it is null.
                    showErrorMessage(msg = this.msg ?: "")
                }
            }
        }

        // Tied to this activity's lifecycle; any "hll_pay_close" event closes the half-screen
        // cashier.
        LiveEventBus.get("hll_pay_close", Any::class.java).observe(this) {
            HllPayManager.closeHalfScreenCashier(this@MyWalletActivity)
        }
    }

    /**
     * 展示充值金额优惠详情
     */
    fun renderCouponDetail(packageItem: Package) {
        // Called from AmountAdapterNew.onBindViewHolder, so the header changes are posted to run
        // after the current bind instead of during it.
        mBinding.rvHistory.post {
            // A package with coupons shows the header with its detail collapsed (contentGroup
            // gone, down arrow). A null or empty list hides the whole header.
            if (!packageItem.couponPacketInfoList.isNullOrEmpty()) {
                mBinding.headerLayout.visibility = View.VISIBLE
                mBinding.contentGroup.visibility = View.GONE
                mBinding.ivPrimary.setImageResource(R.drawable.module_order_ic_down_arrow)
                mBinding.rvTransactions.adapter = CouponAdapter(packageItem.couponPacketInfoList ?: listOf())
                mBinding.tvLabel9.text = "充值" + packageItem.amountFen.fen2YuanPrice() + "元，"
                SpannerHelper.Builder().setContext(mBinding.tvLabel8.context)
                    .setText("赠送" + packageItem.totalCouponValue.fen2YuanPrice() + "元券包")
                    .setKeywords(packageItem.totalCouponValue.fen2YuanPrice() + "元").setColors(R.color.color_F67600)
                    .setTextView(mBinding.tvLabel8).build()
                mBinding.tvLabel5.text = packageItem.totalCouponValue.fen2YuanPrice() + "元券包内含"

                // Largest parsed effectiveDay over all packets. For example, values "7" and "30"
                // give 30; if no value parses above 0, the label says 0 days.
                var maxDay = 0

                packageItem.couponPacketInfoList?.forEach {
                    if (it.effectiveDay.parseIntOrZero() > maxDay) {
                        maxDay = it.effectiveDay.parseIntOrZero()
                    }
                }

                mBinding.tvLabel7.text = "优惠券有效期最高${maxDay}天"
            } else {
                mBinding.headerLayout.visibility = View.GONE
            }
        }
    }

    /**
     * After a successful recharge, lists packageTemp's coupons one entry per unit of each packet's
     * count. Does nothing while packageTemp is null.
     */
    fun showCouponDialog() {

        packageTemp?.apply {
            val couponModels = mutableListOf<CouponModel>()
            couponPacketInfoList?.forEach {
                // A packet with count 3 adds three identical CouponModel entries, and count 0 adds
                // none.
                for (i in 0 until it.count) {
                    couponModels.add(CouponModel(it.packetId.toString(),
                        "",
                        "",
                        it.packetName,
                        "",
                        "",
                        it.discountType,
                        it.discountRate.toString(),
                        it.discountAmountFen,
                        it.reachFen,
                        it.orderTypeLimit))
                }
            }

            // No dialog appears when every packet has count 0 or the list is null. Of the listener
            // methods, only onDismiss acts, and it shows the claim message on every dismissal.
            if (couponModels.isNotEmpty()) {
                val couponDialog = CouponListDialog(this@MyWalletActivity,
                    CouponListDialog.Scene.WalletRechargeCoupon,
                    couponModels,
                    object : CouponListDialog.DialogListener {
                        override fun onNegativeClick(dialog: Dialog) {

                        }

                        fun onToCouponCenter(dialog: Dialog?) {

                        }

                        override fun onPositiveClick(dialog: Dialog) {

                        }

                        override fun onDismiss(dialog: Dialog) {
                            showSuccessMessage("领取成功，可在优惠券列表查看")
                        }
                    })

                couponDialog.setTopIcon(R.drawable.module_order_coupon_dialog_top_icon)
                couponDialog.show()
            }
        }
    }

    private fun initView() {
        // tvLabel10 and tvLabel11 do the same thing: open the wallet detail route and log a "明细"
        // wallet_click.
        mBinding.tvLabel10.setOnClickListener {
            TheRouter.build("sydavex://order/myWalletDetail").navigation()
            OrderSensor.Builder()
                .putParams("module_name", "明细")
                .build("wallet_click")
                .trace()
        }

        mBinding.tvLabel11.setOnClickListener {
            TheRouter.build("sydavex://order/myWalletDetail").navigation()
            OrderSensor.Builder()
                .putParams("module_name", "明细")
                .build("wallet_click")
                .trace()
        }

        // Logs the tap first. Before the strategy result has set an AmountAdapterNew, or when it
        // has no packages, no request is made and packageTemp is left unchanged.
        mBinding.userButton.setOnClickListener {
            OrderSensor.Builder()
                .putParams("module_name", "立即充值")
                .build("wallet_click")
                .trace()

            val adapter = mBinding.rvHistory.adapter
            if (adapter is AmountAdapterNew) {
                val packageItem = adapter.getSelectAmount()
                packageItem?.let {
                    packageTemp = packageItem
                    // The first request always sends the final flag false; only the confirmation
                    // dialog resends with true.
                    mVM.rechargeApplyPayToken(it.amountFen.parseIntOrZero(),
                        mVM.rechargeStrategy.value?.data?.strategyId ?: "",
                        packageItem.packageId,
                        false)
                }
            }
        }

        // Amount packages are laid out two per row.
        mBinding.rvHistory.layoutManager = GridLayoutManager(this, 2)
        // Coupon chips flow left to right and wrap onto new rows as needed.
        mBinding.rvTransactions.layoutManager = FlexboxLayoutManager(this).apply {
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }

        // The container and the coupon summary text both toggle the coupon detail.
        mBinding.llContainer.setOnClickListener {
            couponDetailShow()
        }

        mBinding.tvLabel8.setOnClickListener {
            couponDetailShow()
        }

        // Shows the located city and its icon only when a city is known and its name is non-empty;
        // otherwise the icon is hidden and tvNote2 keeps its layout text.
        LocalCommonRepository.locatedCity?.apply {
            val cityName = this.city
            if (cityName.isEmpty()) {
                mBinding.ivTertiary.visibility = View.GONE
            } else {
                mBinding.tvNote2.text = this.city
                mBinding.ivTertiary.visibility = View.VISIBLE
            }
        } ?: let {
            mBinding.ivTertiary.visibility = View.GONE
        }
        lightAgreement()
    }

    private fun couponDetailShow() {
        // Expands when hidden and collapses otherwise, swapping the arrow to match. The scroll is
        // posted so it runs after the newly visible group has been laid out.
        if (mBinding.contentGroup.visibility == View.GONE) {
            mBinding.contentGroup.visibility = View.VISIBLE
            mBinding.ivPrimary.setImageResource(R.drawable.module_order_ic_up_arrow)
            mBinding.scrollView.post {
                mBinding.scrollView.fullScroll(View.FOCUS_DOWN)
            }
        } else {
            mBinding.contentGroup.visibility = View.GONE
            mBinding.ivPrimary.setImageResource(R.drawable.module_order_ic_down_arrow)
        }
    }

    private fun setupTopLayout() {
        // The A/B result picks which top block is shown. In the balance variant, clContent is
        // re-anchored below clBalance, so clContent's layoutParams must be
        // ConstraintLayout.LayoutParams for the re-anchor to take effect.
        if (AbTestCommonManager.hitGiveAmtExpire()) {
            mBinding.clBalance.visibility = View.GONE
            mBinding.clEntry.visibility = View.VISIBLE
        } else {
            mBinding.clBalance.visibility = View.VISIBLE
            mBinding.clEntry.visibility = View.GONE
            val layoutParams = mBinding.clContent.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.topToBottom = mBinding.clBalance.id
            mBinding.clContent.layoutParams = layoutParams
        }
    }

    /**
     * Styles the agreement line in tvLabel1 and attaches a click listener that opens the webview
     * route with walletAgreement() as its url. The same listener logs a wallet_click for the
     * agreement.
     */
    private fun lightAgreement() {
        SpannerHelper.Builder().setContext(applicationContext)
            .setText("充值即表示同意《充值服务协议》")
            .setKeywords("《充值服务协议》")
            .setColors(R.color.black_85_percent)
            .setTextView(mBinding.tvLabel1)
            .setClickListeners(
                View.OnClickListener {
                    // 协议链接
                    XlRouterProxy.newInstance("sydavex://webview/home")
                        .put("title", "钱包充值协议")
                        .put("url", walletAgreement())
                        .navigation(this@MyWalletActivity)

                    OrderSensor.Builder()
                        .putParams("module_name", "充值服务协议")
                        .build("wallet_click")
                        .trace()
                }
            )
            .build()
    }


    /**
     * 注册半屏收银台回调广播
     */
    private fun registerHllPayReceiver() {
        // Listens on the app-local broadcast manager for the cashier result and close actions. It
        // also joins CheckCounterObservable so counter checks reach update.
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        hllPayResultReceiver = HllPayResultReceiver()
        val filter = IntentFilter()

        //收银台结果广播
        filter.addAction("com.wellaria.zenverex.hllpay_result")

        //收银台关闭广播
        filter.addAction("com.wellaria.zenverex.close")
        localBroadcastManager?.registerReceiver(hllPayResultReceiver!!, filter)

        //添加HllPay监听
        CheckCounterObservable.getInstance().addObserver(this)
    }

    /**
     * 注销半屏收银台回调广播
     */
    private fun unRegisterHllPayReceiver() {
        // Both fields are set together in registerHllPayReceiver, so this guard only skips
        // unregistering when registration never ran.
        if (hllPayResultReceiver != null && localBroadcastManager != null) {
            localBroadcastManager!!.unregisterReceiver(hllPayResultReceiver!!)
        }

        CheckCounterObservable.getInstance().deleteObserver(this)
    }

    /**
     * Removes the receiver and the observer registered in initData, then lets HllPayManager
     * recycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterHllPayReceiver()

        HllPayManager.recycle()
    }

    /**
     * Forwards every CheckCounterObservable notification to HllPayManager with empty lists and
     * null values.
     */
    override fun update(o: Observable?, arg: Any?) {
        HllPayManager.dealObserver(o, arg, listOf(), null, null, listOf())
    }

    /**
     * selectIndex starts at 0. Binding the row at selectIndex calls selectPackage, so every rebind
     * of that row, including those caused by notifyDataSetChanged, re-renders the coupon detail.
     */
    class AmountAdapterNew(
        private val packages: List<Package>,
        val selectPackage: (Package) -> Unit,
    ) :
        RecyclerView.Adapter<AmountViewHolder>() {
        var selectIndex: Int = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmountViewHolder {
            return AmountViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_order_wallet_amount_list_item, parent, false)
            )
        }

        override fun getItemCount() = packages.size

        override fun onBindViewHolder(holder: AmountViewHolder, position: Int) {
            val item = packages[position]
            holder.tvAmount.text = item.amountFen.fen2YuanPrice()
            if (position == selectIndex) {
                holder.gSelect.visibility = View.VISIBLE
                selectPackage(item)
            } else {
                holder.gSelect.visibility = View.GONE
            }

            // The recharge tag is shown only when it is a non-empty string.
            if (item.packageRechargeTag.length > 0) {
                holder.tvCouponTagText.visibility = View.VISIBLE
                holder.tvCouponTagText.text = item.packageRechargeTag
            } else {
                holder.tvCouponTagText.visibility = View.GONE
            }

            // The coupon line appears only when totalCouponValue parses to more than 0, with its
            // amount highlighted.
            if (item.totalCouponValue.parseLongOrZero() > 0) {
                holder.tvCoupon.visibility = View.VISIBLE
                SpannerHelper.Builder().setContext(holder.tvCoupon.context)
                    .setText("赠" + item.totalCouponValue.fen2YuanPrice() + "元券包")
                    .setKeywords(item.totalCouponValue.fen2YuanPrice() + "元").setColors(R.color.color_F67600)
                    .setTextView(holder.tvCoupon).build()
            } else {
                holder.tvCoupon.visibility = View.GONE
            }

            // Tapping the coupon text or the whole item selects it. For example, tapping row 2
            // sets selectIndex to 2 and rebinds every row, and row 2's bind sends package 2 to
            // selectPackage.
            holder.tvCoupon.setOnClickListener {
                selectIndex = position
                notifyDataSetChanged()
            }


            holder.itemView.setOnClickListener {
                selectIndex = position
                notifyDataSetChanged()
            }
        }

        /**
         * Returns null for an empty list and otherwise the package at selectIndex, which is the
         * first package until the user taps another.
         */
        fun getSelectAmount(): Package? {
            if (packages.isEmpty()) {
                return null
            }

            return packages[selectIndex]
        }
    }

    /**
     * Holds the amount views for one package row; gSelect is the group toggled to mark the
     * selected row.
     */
    class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        val gSelect: Group = view.findViewById(R.id.gSelect)

        //赠券标签文本
        val tvCouponTagText: TextView = view.findViewById(R.id.tvCouponTagText)

        //赠券文本
        val tvCoupon: TextView = view.findViewById(R.id.tvCoupon)
    }

    /**
     * Renders one row per coupon packet in the expanded detail, showing the packet's count and a
     * label built from its discount amount.
     */
    class CouponAdapter(private val couponPacketInfoList: List<CouponPacketInfo>) :
        RecyclerView.Adapter<CouponViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
            return CouponViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_order_wallet_coupon_list_layout, parent, false)
            )
        }

        override fun getItemCount() = couponPacketInfoList.size

        override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
            holder.tvNum.text = couponPacketInfoList[position].count.toString()
            // discountType 1 is labelled 立减券 and 2 is labelled 折扣券, both with the discount amount.
            // Any other type leaves the text empty.
            holder.tvCouponText.text = when (couponPacketInfoList[position].discountType) {
                1 -> couponPacketInfoList[position].discountAmountFen.fen2YuanPrice() + "元立减券"
                2 -> couponPacketInfoList[position].discountAmountFen.fen2YuanPrice() + "元折扣券"
                else -> ""
            }
        }
    }

    /**
     * Views for one row of the coupon breakdown.
     */
    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCouponText: TextView = view.findViewById(R.id.tvCouponText)
        val tvNum: TextView = view.findViewById(R.id.tvNum)
    }
}
