/*
 * A bottom bar for an order confirmation screen that shows the price for the checked categories
 * (one figure or a min–max range), a passenger entry, rotating fee reminders and an optional
 * protocol line, and passes confirm and passenger taps to a delegate. Taps do nothing until
 * initialize supplies the delegate. Initialize fills the bar from a price result and reports the
 * bar's usable height through a callback. Being logged out swaps in a reduced layout. One config
 * switch for substitute calling decides passenger behaviour, which reminder flipper is used and
 * the reminder text colour.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.ProtocolInfo
import com.bellarix.lib_common_base.model.collectMcSignPlatforms
import com.bellarix.lib_common_base.model.openProtocolPage
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutOrderConfirmButtonBinding
import com.bellarix.module_order.dialog.OrderConfirmChargeRemindDialog
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate

/**
 * A LinearLayout that holds the inflated confirm-button layout and keeps the state needed to
 * redraw it on each initialize call.
 */
class OrderConfirmButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Stays null until initialize, so confirm taps, passenger taps and the fee dialog are silently
     * ignored before then.
     */
    private var delegate: IOrderConfirmDelegate? = null

    /**
     * Set by addPassengerText and kept, so a later initialize still shows this name instead of the
     * generic prompt.
     */
    private var passengerName: String? = null


    /**
     * Inflated with attachToParent true, so the layout becomes this view's child at construction
     * time.
     */
    val binding: ModuleOrderLayoutOrderConfirmButtonBinding = DataBindingUtil.inflate<ModuleOrderLayoutOrderConfirmButtonBinding>(
        LayoutInflater.from(context),
        R.layout.module_order_layout_order_confirm_button,
        this,
        true
    )

    init {
        binding.btnConfirm.setOnClickListener {
            // FastClickHelper rejects taps that come too soon after the last one, so confirm is
            // not forwarded twice.
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            delegate?.confirmClick()
        }

        binding.llPassenger.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            // Passenger taps are forwarded only while the substitute-call switch is on, the same
            // condition that shows the arrow.
            if (!showPassenger()) {
                return@setOnClickListener
            }
            delegate?.passengerClick()
        }
    }

    private fun setPaddingBottom(delegate: IOrderConfirmDelegate) {
        // Bottom padding is 8dp when ImmersionBar.hasNavigationBar is true for the activity, otherwise 20dp.
        val paddingBottom = if (ImmersionBar.hasNavigationBar(delegate.activity())) {
            SizeUtils.dp2px(8f)
        } else {
            SizeUtils.dp2px(20f)
        }
        // The extra 16dp top padding applies only when logged out.
        val top = if (!XLAccountManager.getInstance().isLoggedIn()) {
            SizeUtils.dp2px(16f)
        } else 0
        binding.llBtnConfirm.setPadding(0, top, 0, paddingBottom)
    }

    fun initialize(
        model: MCPriceCalcModel,
        priceInfo: MCPriceInfo?,
        delegate: IOrderConfirmDelegate,
        checkedCategoryInfos: List<MultiCategoryInfo>,
        onLayout: (
            h: Int
        ) -> Unit,
    ) {
        this.delegate = delegate

        // With a null priceInfo the reminders, passenger row, price, padding and height callback
        // are all skipped, and only the confirm button is updated.
        priceInfo?.let {
            chargeReminder(model, it)

            updatePassenger(selectPriceInfo = it)
            updatePriceDisplay(checkedCategoryInfos, model.cityId)
            setPaddingBottom(delegate)

            // If a layout pass has finished and none is pending, the current height is final.
            // Otherwise the height is read after the next pass. When vf2 is gone, 13dp is taken
            // off: at density 2, a height of 300px reports 300 - 26 = 274.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                if (binding.vf2.visibility == VISIBLE) {
                    onLayout(this.height)
                } else {
                    onLayout(this.height - SizeUtils.dp2px(13f))
                }
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first, so the callback fires once and not on every later
                        // relayout.
                        v.removeOnLayoutChangeListener(this)
                        if (binding.vf2.visibility == VISIBLE) {
                            onLayout(v.height)
                        } else {
                            onLayout(v.height - SizeUtils.dp2px(13f))
                        }
                    }
                })
            }
        }
        updateConfirmButton(checkedCategoryInfos, model.protocolInfo)
    }

    private fun updateConfirmButton(
        selectedList: List<MultiCategoryInfo>,
        protocolInfo: ProtocolInfo?
    ) {
        // Logged-out users get the config-provided label and never see the protocol line.
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            binding.btnConfirm.text = GeneralConfigManager.unLoginPriceCalculationButtonText()
            binding.tvProtocol.setGone()
            return
        }
        // The protocol label is used only if at least one checked category needs signing and
        // protocol info exists. Otherwise the plain confirm label is shown.
        val needProtocol = selectedList.any { it.priceInfo.isNeedSignProtocol == true }
        if (needProtocol && protocolInfo != null) {
            binding.btnConfirm.text = "同意协议并叫车"
            showProtocolEntry(protocolInfo, selectedList)
        } else {
            binding.btnConfirm.text = "确认叫车"
            binding.tvProtocol.setGone()
        }
    }

    private fun showProtocolEntry(
        protocolInfo: ProtocolInfo,
        selectedList: List<MultiCategoryInfo>
    ) {
        val protocolName = protocolInfo.protocolName.orEmpty()
        val prefix = "我已阅读并同意《"
        val suffix = "》"
        val fullText = prefix + protocolName + suffix
        val spannable = SpannableString(fullText)
        // Underlines from the first 《 through the first 》. For a name "AB", 《 is at index 7 and
        // nameEnd is 11, so the span covers 《AB》.
        val nameStart = fullText.indexOf('《')
        val nameEnd = fullText.indexOf('》') + 1
        if (nameStart >= 0 && nameEnd > nameStart) {
            spannable.setSpan(
                UnderlineSpan(),
                nameStart,
                nameEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The page opens only for a non-blank URL. It receives the sign platforms gathered from
        // every checked category's price info.
        binding.tvProtocol.setClickListener {
            val url = protocolInfo.protocolUrl
            if (!url.isNullOrBlank()) {
                openProtocolPage(context, protocolInfo, selectedList.map { it.priceInfo }.collectMcSignPlatforms())
            }
        }
        binding.tvProtocol.text = spannable
        binding.tvProtocol.setVisible()
    }

    private fun updatePriceDisplay(selectedList: List<MultiCategoryInfo>, cityId: Int?) {
        updatePriceLabel(selectedList, cityId)
        updateMultiSelectPrice(selectedList)
    }

    private fun updatePriceLabel(
        selectedList: List<MultiCategoryInfo>,
        cityId: Int?
    ) {
        // Shows the estimate label for zero or several selections or for a single real-time price.
        // Only one fixed-price selection gets the city-specific text.
        val labelText = if (selectedList.size > 1 || selectedList.isEmpty()) {
            "预估"
        } else {
            val info = selectedList.first()
            if (info.priceInfo.isRealTime) {
                "预估"
            } else {
                GeneralConfigManager.getFixedPriceTextByCityId(cityId)
            }
        }
        binding.tvPriceLabel.text = labelText
    }


    private fun updateMultiSelectPrice(selectedList: List<MultiCategoryInfo>) {
        // Categories with no effective price are dropped, so they affect neither end of the range.
        val prices = selectedList.mapNotNull { getEffectivePrice(it) }
        // With no usable price, only the max field stays, showing 0.
        if (prices.isEmpty()) {
            binding.tvMinPriceValue.setGone()
            binding.tvPriceUnit.setGone()
            binding.tvMaxPriceValue.setPrice(0)
            return
        }
        // The prices list is non-empty here, so the 0 fallbacks are never reached.
        val minPrice = prices.minOrNull() ?: 0L
        val maxPrice = prices.maxOrNull() ?: 0L

        binding.tvMinPriceValue.setPrice(minPrice)
        binding.tvMaxPriceValue.setPrice(maxPrice)

        // 最低价与最高价相同：只显示单一价格，不显示最低价和单位
        if (minPrice == maxPrice) {
            binding.tvMinPriceValue.setGone()
            binding.tvPriceUnit.setGone()
            // Two decimals apply only when the range has collapsed to one value and the first
            // selection has an active user bid.
            if (selectedList.first().isUserBidActive()) {
                binding.tvMaxPriceValue.setPriceWithTwoDecimal(maxPrice)
            } else {
                binding.tvMaxPriceValue.setPrice(maxPrice)
            }
        } else {
            // 价格不同：显示价格区间，如"100.00-120.00"
            binding.tvMinPriceValue.setVisible()
            binding.tvPriceUnit.setVisible()
            binding.tvMinPriceValue.setPrice(minPrice)
            binding.tvMaxPriceValue.setPrice(maxPrice)
        }
    }

    private fun getEffectivePrice(info: MultiCategoryInfo): Long? {
        // When bidding, the price comes from the user's bid, then the recommended price if it was
        // hit, then realPayFee. Without a bid it is realPayFee only, and a null there drops the
        // category from the range.
        if (info.isUserBidActive()) {
            return info.userBidPrice
                ?: (if (info.isRecommendPriceHit())
                    info.findRecommendPrice()
                else null)
                ?: info.priceInfo.realPayFee
        }
        return info.priceInfo.realPayFee
    }

    private fun updatePassenger(
        addPassengerText: String? = null,
        selectPriceInfo: MCPriceInfo? = null
    ) {
        if (!XLAccountManager.getInstance().isLoggedIn()) {
            binding.llPassenger.setGone()
            return
        }
        // The text is chosen in this order: explicit text, stored passengerName, the config prompt
        // when the switch is on, then null, which the next check replaces with the fixed capacity
        // text.
        binding.tvPassenger.text = if (!addPassengerText.isNullOrEmpty()) {
            addPassengerText
        } else if (!passengerName.isNullOrEmpty()) {
            passengerName
        } else if (showPassenger()) {
            ResUtil.getString(R.string.i18n_call_agent_select_passenger)
        } else {
            null
        }
        if (binding.tvPassenger.text.isNullOrEmpty()) {
            binding.tvPassenger.text = "限乘4人"
        }
        // Logged-in users always see the row. Only the arrow depends on the switch.
        binding.llPassenger.visibility = VISIBLE
        binding.imgTo.visibility = if (showPassenger()) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Passing null clears the stored name, so the row falls back to the prompt or the capacity
     * text.
     */
    fun addPassengerText(text: String? = null) {
        passengerName = text
        updatePassenger(text)
    }

    private fun showPassenger(): Boolean {
        return GeneralConfigManager.userOrderSubstituteCallSwitch()
    }


    private fun chargeReminder(model: MCPriceCalcModel, priceInfo: MCPriceInfo) {
        val remind = mutableListOf<String>()
        // Up to two reminders are collected: the toll-road estimate text when the route has tolls,
        // and the description of the first fee item of type 1007.
        if (model.distanceInfo?.isContainTollRoad == true) {
            remind.add(GeneralConfigManager.tollFeeEvaluateRemind())
        }
        priceInfo.feeItemList?.find {
            it.type == 1007
        }?.let {
            // A missing description still adds an entry, so the flipper is shown.
            remind.add(it.feeItemExtend?.desc ?: "")
        }

        if (remind.isEmpty()) {
            binding.vf.setGone()
            binding.vf2.setGone()
        } else {
            // Exactly one flipper is shown when there are reminders. Choosing vf2 also changes the
            // height initialize reports, since the 13dp cut applies only when vf2 is gone.
            if (showPassenger()) {
                binding.vf.setGone()
                binding.vf2.setVisible()
                setViewFlipperData(remind, binding.vf2)
            } else {
                binding.vf.setVisible()
                binding.vf2.setGone()
                setViewFlipperData(remind, binding.vf)
            }
        }
    }

    //费用提醒文案轮播
    private fun setViewFlipperData(tips: MutableList<String>, vf: ViewFlipper) {
        // Cleared first because initialize can run repeatedly, and old items would otherwise pile
        // up.
        vf.removeAllViews()
        val textColor = ResUtil.getColor(
            if (showPassenger()) {
                R.color.c_B64A0C
            } else {
                R.color.C_A6000000
            }
        )
        for (i in tips) {
            val inflate = inflate(context, R.layout.module_order_confirm_anim_layout_new, null)
            val title = inflate.findViewById<TextView>(R.id.module_main_tv_title)
            title.setTextColor(textColor);
            title.text = i;

            // Items are matched to the toll reminder by string equality with the config text. Only
            // that item gets the arrow and opens the fee dialog.
            if (i == GeneralConfigManager.tollFeeEvaluateRemind()) {
                inflate.findViewById<View>(R.id.iv_arrow).setVisible()
                inflate.setOnClickListener {
                    showChargeRemindDialog()
                }
            } else {
                inflate.findViewById<View>(R.id.iv_arrow).setGone()
            }
            vf.addView(inflate)
        }
        // Flipping starts only with two or more tips. A single tip stays static.
        if (tips.size > 1) {
            vf.startFlipping()
        }
    }

    private fun showChargeRemindDialog() {
        // The dialog is anchored to the delegate's root binding view, so nothing happens before
        // initialize.
        val orderBinding = delegate?.binding() ?: return
        chargeRemindDialog?.show(
            false, orderBinding.root
        )
    }

    /**
     * Built on first access from the delegate's activity and the city of the current start stop,
     * then reused. Later city changes do not rebuild it.
     */
    private val chargeRemindDialog by lazy {
        delegate?.activity()
            ?.let {
                OrderConfirmChargeRemindDialog(
                    it,
                    GeneralConfigManager.getFixedPriceExplanationByCityId(
                        delegate?.vm()?.fromStop?.value?.cityId?.toInt()
                    )
                )
            }
    }
}
