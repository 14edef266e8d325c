/*
 * A LinearLayout row for the user-bid option in a multi-category order list. It shows one of three
 * states: the user's own bid price, a recommended price, or a prompt to bid. Its texts and banner
 * come from OrderConfirmUserBid's config. Tapping the row toggles the checkbox, or opens
 * UserBidDialog when no price exists yet. Completing the dialog writes the bid into the shared
 * MultiCategoryInfo, redraws the row, checks it and notifies the listeners and the delegate. Call
 * setDelegate before initialize, because checkbox visibility, the multi-category mode and the
 * dialog's activity are all read from the delegate.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImageByResId
import com.sydavex.util.trimTrailingZeros
import com.bellarix.lib_common_base.model.MCBargainPriceExt
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryUserBidViewBinding
import com.bellarix.module_order.dialog.UserBidDialog
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.sensors.core.XLSensors

class MultiCategoryUserBidView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMultiCategoryView {

    private lateinit var binding: ModuleOrderLayoutMultiCategoryUserBidViewBinding

    /**
     * The item this view edits in place: userBidPrice and userBidChecked are written back to it,
     * so callers see the changes. It stays null until initialize runs, and while it is null the
     * dialog never opens.
     */
    private var multiCategoryInfo: MultiCategoryInfo? = null

    /**
     * Arguments are this view, its info, a constant true, and the checked state after the tap.
     */
    private var onItemClick: ((IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit)? =
        null

    private var onCouponClick: ((info: MultiCategoryInfo?) -> Unit)? = null

    private var onCostDescClick: ((info: MultiCategoryInfo?) -> Unit)? = null

    /**
     * When this is unset or returns false, tapping a checked row leaves it checked.
     */
    private var canBeUnchecked: ((info: MultiCategoryInfo?) -> Boolean)? = null

    /**
     * Applied only when the config has a category banner; otherwise the top padding is 0.
     */
    private var topPadding: Int = 0

    private var selectedBackground: Int = R.drawable.shape_bg_multi_category_checked

    private var onBidComplete: ((MultiCategoryInfo) -> Unit)? = null

    /**
     * Kept so that a second dialog is not opened while one is still showing.
     */
    private var userBidDialog: UserBidDialog? = null

    private fun getUserBidPrice(): Long? {
        return multiCategoryInfo?.userBidPrice
    }

    /**
     * Returns false as soon as any link in the chain is missing.
     */
    private fun getRecommendPriceHit(): Boolean {
        return multiCategoryInfo?.priceInfo?.priceExtensionInfo?.recommendPriceHit ?: false
    }

    private fun getBidInfo(): MCBargainPriceExt? {
        // Only the first bargain entry is used; an empty list gives null.
        return multiCategoryInfo?.priceInfo?.priceExtensionInfo?.bargainPriceExtList?.firstOrNull()
    }

    private var delegate: IOrderConfirmDelegate? = null

    init {
        val view = DataBindingUtil.inflate<ModuleOrderLayoutMultiCategoryUserBidViewBinding>(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_user_bid_view,
            this,
            true
        )
        binding = view

        binding.userBidItem.setOnClickListener {
            // Both the flag and a value are required: a flag of true with a null recommendPrice
            // counts as no price, so the dialog opens.
            val isRecommendPriceHit = getRecommendPriceHit() && getBidInfo()?.recommendPrice != null
            if (isChecked()) {
                if (canBeUnchecked?.invoke(multiCategoryInfo) == true) {
                    setCheck(false)
                }
            } else if (getUserBidPrice() == null && !isRecommendPriceHit) {
                // The check state is not changed here; the dialog callback checks the row later
                // and fires onItemClick again.
                showUserBidDialog()
            } else {
                setCheck(true)
            }

            // Fires on every tap, even when nothing changed (uncheck refused or dialog just
            // opened), and reports the current state.
            onItemClick?.invoke(this, multiCategoryInfo, true, isChecked())
            // Mirrors the checkbox into the model after the listener has run, so the listener
            // still sees the old userBidChecked.
            multiCategoryInfo?.userBidChecked = isChecked()
        }

        // Opens the dialog whatever the current check state is.
        binding.editBidArea.setOnClickListener {
            showUserBidDialog()
        }
    }

    fun setDelegate(delegate: IOrderConfirmDelegate?) {
        this.delegate = delegate
    }

    fun initialize(info: MultiCategoryInfo) {
        this.multiCategoryInfo = info
        initCategoryInfo()
        // Both branches check the row when either flag is set; they differ only in the checkbox
        // drawable.
        if (isSupportMultipleCategory()) {
            binding.cbUserBid.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb_multi)
            setCheck(info.checked || info.userBidChecked)
        } else {
            binding.cbUserBid.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb)
            setCheck(info.userBidChecked || info.checked)
        }
    }

    fun setTopPadding(topPadding: Int) {
        this.topPadding = topPadding
    }

    fun setSelectedBackground(selectedBgRes: Int) {
        this.selectedBackground = selectedBgRes
    }

    private fun initCategoryInfo() {
        val userBidTextConfig = OrderConfirmUserBid.loadUserBidTextConfig()
        val config = userBidTextConfig.priceCalculationView
        // Without config, the texts and price views keep their layout defaults, and no price state
        // is applied.
        if (config == null) {
            return
        }
        Glide.with(this)
            .load(config.priceBackgroundImgUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    binding.categoryBannerBg.background = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }
            })
        binding.tvCategoryBannerMsg.text = config.categoryBannerMsg

        binding.ivUserBid.loadImageByResId(config.image, R.drawable.module_order_ic_user_bid)

        binding.tvHeadTitle.text = config.headTitle
        binding.tvSubTitle.text = config.subTitle
        binding.tvBidText.text = config.bidText
        binding.tvRecommendPriceText.text = config.recommendPriceText
        onlineLog("initCategoryInfo , userBidPrice = ${getUserBidPrice()}")
        // Priority order is the user's bid, then the recommended price, then the bid prompt; the
        // edit icon shows only when there is a price.
        if (getUserBidPrice() != null) {
            setGone(binding.tvBidText)
            setGone(binding.tvRecommendPriceText)

            setVisible(binding.tvUserBidPrice)
            setVisible(binding.tvPriceUnit)
            // The stored value is formatted with fenToYuanText and then has trailing zeros trimmed
            // before it is shown.
            binding.tvUserBidPrice.text = getUserBidPrice()?.fenToYuanText()?.trimTrailingZeros()
            setVisible(binding.ivPriceEdit)
        } else {
            val isRecommendPriceHit = getRecommendPriceHit() && getBidInfo()?.recommendPrice != null
            if (isRecommendPriceHit) {
                setGone(binding.tvBidText)
                setVisible(binding.tvRecommendPriceText)

                setVisible(binding.tvUserBidPrice)
                setVisible(binding.tvPriceUnit)
                binding.tvUserBidPrice.text = getBidInfo()?.recommendPrice?.fenToYuanText()?.trimTrailingZeros()
                setVisible(binding.ivPriceEdit)
            } else {
                setVisible(binding.tvBidText)
                setGone(binding.tvRecommendPriceText)

                setGone(binding.tvUserBidPrice)
                setGone(binding.ivPriceEdit)
                setGone(binding.tvPriceUnit)
            }
        }
    }

    private fun setSelectBackground(checked: Boolean) {
        val userBidTextConfig = OrderConfirmUserBid.loadUserBidTextConfig()
        val config = userBidTextConfig.priceCalculationView
        // Without a banner, contentLayout carries the selected background; with one, the row gets
        // a rounded background and contentLayout's background is left untouched.
        if (config == null || config.hasCategoryBanner().not()) {
            setGone(binding.categoryBannerBg)
            binding.userBidItem.setBackgroundResource(0)
            // Resource 0 clears the background when the row is unchecked.
            binding.contentLayout.setBackgroundResource(if (checked) selectedBackground else 0)
            binding.contentLayout.setPadding(
                SizeUtils.dp2px(8f),
                0,
                SizeUtils.dp2px(8f),
                0
            )
        } else {
            binding.userBidItem.setBackgroundResource(R.drawable.module_order_multi_radius_item_bg)
            setVisible(binding.categoryBannerBg)
            binding.contentLayout.setPadding(
                SizeUtils.dp2px(8f),
                topPadding,
                SizeUtils.dp2px(8f),
                SizeUtils.dp2px(4f)
            )
        }
    }

    override fun setCheck(checked: Boolean) {
        val priceCalcResult = delegate?.vm()?.priceCalcResult()
        val userBidPriceCount = priceCalcResult?.countUserBidPrices() ?: 0
        setSelectBackground(checked)
        // The checkbox is shown only when the price result counts at least two user-bid prices. A
        // count of 1, or no delegate (count 0), hides it, but its checked state is still set
        // below.
        if (userBidPriceCount >= 2) {
            setVisible(binding.cbUserBid)
        } else {
            setGone(binding.cbUserBid)
        }
        // The hidden or visible checkbox is the only store of the checked state; isChecked reads
        // it back.
        binding.cbUserBid.isChecked = checked
    }

    override fun isChecked(): Boolean {
        return binding.cbUserBid.isChecked
    }

    override fun multiCategoryInfo(): MultiCategoryInfo? {
        return multiCategoryInfo
    }

    override fun setOnItemClick(listener: (IMultiCategoryView, MultiCategoryInfo?, Boolean, Boolean) -> Unit) {
        this.onItemClick = listener
    }

    override fun setOnCouponClick(listener: (info: MultiCategoryInfo?) -> Unit) {
        this.onCouponClick = listener
    }

    override fun setOnCostDescClick(listener: (info: MultiCategoryInfo?) -> Unit) {
        this.onCostDescClick = listener
    }

    override fun setOnFireworkListener(listener: (position: Int, total: Int) -> Unit) {
    }

    override fun setCanBeUnchecked(block: (info: MultiCategoryInfo?) -> Boolean) {
        this.canBeUnchecked = block
    }

    override fun finalShowPrice(): String {
        // Returns an empty string in the prompt state, where no price is shown.
        return if (binding.tvUserBidPrice.visibility == View.VISIBLE) {
            binding.tvUserBidPrice.text?.toString() ?: ""
        } else {
            ""
        }
    }

    override fun updateRealPayFee() {

    }

    fun setOnBidComplete(block: (MultiCategoryInfo) -> Unit) {
        this.onBidComplete = block
    }

    fun showUserBidDialog() {
        // Returns silently when there is no info, a dialog is already showing, or the delegate has
        // no activity.
        val info = multiCategoryInfo ?: return
        val dialog = userBidDialog
        if (dialog != null && dialog.isShowing) {
            return
        }

        val activity = delegate?.activity() ?: return
        // The dialog is built only if canShowDialog lets the block run for this activity.
        activity.canShowDialog {
            this@MultiCategoryUserBidView.userBidDialog = UserBidDialog(
                context,
                info.priceInfo,
                getUserBidPrice(),
                info.couponInfo.unchecked()
            ) { bidPrice ->
                info.userBidPrice = bidPrice
                // onBidComplete runs before the redraw, so its listener sees the new price in info
                // before the view updates.
                onBidComplete?.invoke(info)
                initCategoryInfo()
                val isRecommendPriceHit =
                    getRecommendPriceHit() && getBidInfo()?.recommendPrice != null
                // Checks the row only when a price now exists; otherwise the previous state is
                // kept and reported.
                if (getUserBidPrice() != null || isRecommendPriceHit) {
                    setCheck(true)
                }
                onItemClick?.invoke(this, this.multiCategoryInfo, true, this.isChecked())
                multiCategoryInfo?.userBidChecked = isChecked()
                // Every completed bid also triggers the delegate's confirm action, after the
                // listeners have been updated.
                this.delegate?.confirmClick()
                onlineLog("showUserBidDialog, info = $info, userBidPrice = ${getUserBidPrice()}")
            }.apply {
                show()
            }
        }
    }

    private fun isSupportMultipleCategory(): Boolean {
        // Returns false when there is no delegate or no price result.
        return delegate?.vm()?.priceCalcResult()?.isSupportMultipleCategory == true
    }

    private fun onlineLog(msg: String) {
        XLSensors.logger().online().i("MultiCategoryView2", msg)
    }
}
