/*
 * Renders one user-bid category row on the order confirm screen and manages its selection and its
 * bid dialog. initialize stores the MultiCategoryInfo and delegate, fills texts from
 * OrderConfirmUserBid's priceCalculationView, then applies the check state. A tap on the shadow
 * layout either unchecks the row or checks it, and may open UserBidDialog first. The dialog
 * callback writes the chosen price into the shared info, redraws and calls the delegate's
 * confirmClick.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.sydavex.base.util.loadImage
import com.sydavex.util.formatPriceText
import com.bellarix.lib_common_base.model.MCBargainPriceExt
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryView2Binding
import com.bellarix.module_order.dialog.UserBidDialog
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.sensors.core.XLSensors

/**
 * 用户出价品类view
 * 1、品类下的UI
 * 2、品类的点击
 * 3、出价弹窗
 */
class MultiCategoryView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IMultiCategoryView {

    private val binding: ModuleOrderLayoutMultiCategoryView2Binding
    private var multiCategoryInfo: MultiCategoryInfo? = null
    /**
     * The third argument is always true from this view; the fourth is true when the row was
     * selected and false when it was unchecked.
     */
    private var onItemClick: ((view: IMultiCategoryView, info: MultiCategoryInfo?, userCheck: Boolean, userActive: Boolean) -> Unit)? =
        null
    private var onCouponClick: ((info: MultiCategoryInfo?) -> Unit)? = null
    private var onCostDescClick: ((info: MultiCategoryInfo?) -> Unit)? = null
    /**
     * Consulted only when the row is already checked; a null block counts as not allowed because
     * the result is compared with true.
     */
    private var canBeUnchecked: ((info: MultiCategoryInfo?) -> Boolean)? = null
    /**
     * Called from the dialog callback after the new price is stored in the info and before the row
     * is redrawn.
     */
    private var onBidComplete: ((info: MultiCategoryInfo) -> Unit)? = null
    internal var delegate: IOrderConfirmDelegate? = null

    /**
     * 用户出价弹窗
     */
    private var userBidDialog: UserBidDialog? = null

    /**
     * Null means no bid yet, which decides both the display state in initCategoryInfo and whether
     * a tap opens the dialog.
     */
    val userBidPrice: Long?
        get() = multiCategoryInfo?.userBidPrice

    private val recommendPriceHit: Boolean
        get() {
            return multiCategoryInfo?.priceInfo?.priceExtensionInfo?.recommendPriceHit ?: false
        }

    private val bidInfo: MCBargainPriceExt?
        get() {
            // Only the first entry of the bargain list is used for the recommended price.
            return multiCategoryInfo?.priceInfo?.priceExtensionInfo?.bargainPriceExtList?.firstOrNull()
        }

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view2,
            this,
            true
        )
        // Tracing a tap on an unchecked row: with a bid or an eligible recommended price, it only
        // selects the row and no dialog opens; with neither, the dialog opens. On an already
        // checked row that cannot be unchecked, the dialog opens whenever a bid or recommended
        // price exists.
        binding.shadowLayout.setOnClickListener {
            // 已选中且允许取消时，取消选中
            if (isChecked() && canBeUnchecked?.invoke(multiCategoryInfo) == true) {
                setCheck(false)
                multiCategoryInfo?.userBidChecked = false
                onItemClick?.invoke(this, multiCategoryInfo, true, false)
                return@setOnClickListener
            }

            // Same condition as display case 2 in initCategoryInfo, so a shown recommended price
            // is treated like an existing bid here.
            val eligibility = recommendPriceHit && bidInfo?.recommendPrice != null
            if (userBidPrice != null && isChecked()) {
                showUserBidDialog()
            } else if (eligibility && isChecked()) {
                showUserBidDialog()
            } else if (!eligibility && userBidPrice == null) {
                showUserBidDialog()
            }

            // Runs even when the dialog was just opened, so the row is selected before the user
            // confirms a price.
            setCheck(true)
            multiCategoryInfo?.userBidChecked = true
            onItemClick?.invoke(this, multiCategoryInfo, true, true)
        }
    }

    fun initialize(info: MultiCategoryInfo, delegate: IOrderConfirmDelegate?) {
        multiCategoryInfo = info
        // The delegate must be stored before setCheck, which reads the category count through it.
        this.delegate = delegate
        initCategoryInfo()

        if (isSupportMultipleCategory()) {
            binding.cbUserBid.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb_multi)
            // 支持多品类
            setCheck(info.checked)
        } else {
            binding.cbUserBid.setBackgroundResource(R.drawable.module_order_selector_user_bid_cb)
            // 用户出价
            setCheck(info.userBidChecked)
        }
    }

    internal fun initCategoryInfo() {
        // When priceCalculationView is null, no text or visibility is changed and the row keeps
        // its previous content.
        OrderConfirmUserBid.current().priceCalculationView?.let { userBid ->
            binding.ivUserBid.loadImage(
                url = userBid.image,
                placeHolder = R.drawable.module_order_ic_user_bid
            )
            binding.tvUserBid.text = userBid.headTitle
            binding.tvUserBidDesc.text = userBid.subTitle
            binding.tvUserBidHint.text = userBid.bidText
            binding.tvRecommendedBidHint.text = userBid.recommendPriceText

            onlineLog("initCategoryInfo , userBidPrice = $userBidPrice")

            // An own bid takes priority over the recommended price; only when neither exists are
            // the price, unit and baseline hidden.
            if (userBidPrice != null) {
                // 1、展示用户出的价格
                binding.tvUserBidHint.hide()
                binding.tvRecommendedBidHint.hide()
                binding.tvUserBidPrice.show()
                binding.tvUserBidUnit.show()
                binding.tvUserBidPrice.text = userBidPrice?.formatBidPrice()?.formatPriceText()
                binding.vRecommendedBaseline.show()
            } else if (recommendPriceHit && bidInfo?.recommendPrice != null) {
                // 2、展示动态推荐价
                binding.tvUserBidHint.hide()
                binding.tvRecommendedBidHint.show()
                binding.tvUserBidPrice.show()
                binding.tvUserBidUnit.show()
                binding.tvUserBidPrice.text =
                    bidInfo?.recommendPrice?.formatBidPrice()?.formatPriceText()
                binding.vRecommendedBaseline.show()
            } else {
                // 3、未出价且未命中推荐价
                binding.tvUserBidHint.show()
                binding.tvRecommendedBidHint.hide()
                binding.tvUserBidPrice.hide()
                binding.vRecommendedBaseline.hide()
                binding.tvUserBidUnit.hide()
            }
        }
    }

    override fun setCheck(checked: Boolean) {

        val model = delegate?.vm()?.priceCalcResult()
        // Falls back to 0 when the delegate or result is missing, which hides the checkbox.
        val categoryCount = model?.categoryCount() ?: 0
        // 选中且有两个及以上品类
        val isChecked = checked && categoryCount >= 2
        val background = if (isChecked)
            R.drawable.shape_bg_multi_category_checked
        else
            R.drawable.module_order_multi_radius_item_bg
        binding.shadowLayout.setBackgroundResource(background)
        if (categoryCount >= 2) {
            binding.cbUserBid.show()
        } else {
            binding.cbUserBid.hide()
        }
        // Set even while the checkbox is hidden, so isChecked still reports the real selection for
        // single-category rows.
        binding.cbUserBid.isChecked = checked
    }

    fun isChecked() = binding.cbUserBid.isChecked

    override fun multiCategoryInfo(): MultiCategoryInfo? {
        return multiCategoryInfo
    }

    override fun setOnFireworkListener(listener: (x: Int, y: Int) -> Unit) {}

    override fun setOnItemClick(listener: (view: IMultiCategoryView, info: MultiCategoryInfo?, userCheck: Boolean, userActive: Boolean) -> Unit) {
        onItemClick = listener
    }

    override fun setOnCouponClick(listener: (info: MultiCategoryInfo?) -> Unit) {
        onCouponClick = listener
    }

    override fun updateRealPayFee() {
    }

    override fun setOnCostDescClick(listener: (info: MultiCategoryInfo?) -> Unit) {
        onCostDescClick = listener
    }

    override fun setCanBeUnchecked(block: (info: MultiCategoryInfo?) -> Boolean) {
        canBeUnchecked = block
    }

    fun setOnBidComplete(block: (info: MultiCategoryInfo) -> Unit) {
        onBidComplete = block
    }

    fun showUserBidDialog() {
        multiCategoryInfo?.let { info ->
            if (userBidDialog == null || !userBidDialog!!.isShowing) {
                delegate?.activity()?.canShowDialog {
                    // bestPrice passes the current bid, which is null before the first one.
                    userBidDialog = UserBidDialog(
                        context = context,
                        priceInfo = info.priceInfo,
                        bestPrice = userBidPrice,
                        coupon = info.couponInfo.unchecked(),
                        callback = { price ->
                            info.userBidPrice = price
                            onBidComplete?.invoke(info)
                            initCategoryInfo()
                            delegate?.confirmClick()
                            onlineLog("showUserBidDialog, info = $info, userBidPrice = $userBidPrice")
                        }
                    )
                    userBidDialog?.show()
                }
            }
        }
    }

    private fun isSupportMultipleCategory(): Boolean {
        // False when the delegate or calculation result is null, so the single-category drawable
        // and userBidChecked are used.
        return delegate?.vm()?.priceCalcResult()?.isSupportMultipleCategory == true
    }

    internal fun onlineLog(msg: String) {
        // Tags every message with the view's class name.
        XLSensors.logger().onlineLogger().i("MultiCategoryView2", msg)
    }
}
