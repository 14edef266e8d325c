/*
 * A LinearLayout that turns a price-calculation result into one selectable card per category and
 * keeps the selection, coupon and user-bid state of those cards in categoryList. initialize stores
 * the delegate, rebuilds categoryList (carrying checked, coupon and bid state over from the
 * previous list) and then lays out the cards. Every card built during layout is also recorded in
 * views, and only after that are the item, cost and coupon click handlers attached. Clicks update
 * categoryList and the other cards and report to the delegate, while the public getters read the
 * checked entry back for the order flow.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OOOO
import com.bellarix.lib_common_base.model.OoOO
import com.bellarix.lib_common_base.model.OoO0
import com.bellarix.lib_common_base.model.OoOo
import com.bellarix.lib_common_base.model.OO0o
import com.bellarix.lib_common_base.model.Ooo0
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryViewBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.sensors.core.XLSensors

class SingleSelectCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated in init with attachToRoot true, so the layout's views become children of this view.
     */
    private lateinit var binding: ModuleOrderLayoutMultiCategoryViewBinding

    private var delegate: IOrderConfirmDelegate? = null
    private var onFireworkListener: ((Int, Int) -> Unit)? = null

    // 多品类列表
    private val categoryList = mutableListOf<MultiCategoryInfo>()
    private var onJumpRideShareListener: (() -> Unit)? = null
    /**
     * Card views built by the most recent layout call; it is cleared and refilled on every layout.
     */
    private val views = mutableListOf<IMultiCategoryView>()

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view,
            this,
            true
        )
        // Lets child cards draw outside this view's bounds.
        clipChildren = false
    }

    /**
     * The delegate is stored first because isUserBidOrder and every card builder read it. If
     * priceInfoList is null, the method returns early and leaves the current list and cards
     * untouched.
     */
    fun initialize(
        model: MCPriceCalcModel,
        delegate: IOrderConfirmDelegate,
        appraiseMode: Boolean
    ) {
        this.delegate = delegate
        val priceInfoList = model.priceInfoList ?: return
        initMultiCategoryList(priceInfoList, appraiseMode)
        layout(appraiseMode)
    }

    private fun isUserBidOrder(): Boolean {
        // Reads the delegate's current price result, not the model passed to initialize; any entry
        // whose OoOO() is true makes this true.
        val mcPriceCalcModel = delegate?.vm()?.priceCalcResult()
        val userBidSize = mcPriceCalcModel?.priceInfoList?.filter { it.OoOO() }?.size ?: 0
        onlineLog("isUserBidOrder userBidSize = $userBidSize")
        return userBidSize > 0
    }

    fun setOnJumpRideShareListener(listener: (() -> Unit)) {
        this.onJumpRideShareListener = listener
    }

    private fun initMultiCategoryList(
        priceInfoList: List<MCPriceInfo>,
        inEvaluateMode: Boolean
    ) {
        // The checked entry and a copy of the list are taken before categoryList is cleared,
        // because getCheckedMultiCategoryInfo reads categoryList.
        val checked = getCheckedMultiCategoryInfo()
        val oldCategoryList = mutableListOf<MultiCategoryInfo>().apply {
            addAll(categoryList)
        }

        onlineLog("initMultiCategoryList oldCategoryList = $oldCategoryList")
        categoryList.clear()
        // When the previously checked entry still matches one of the new price infos, every entry
        // keeps its old checked flag, and entries with no old match start unchecked.
        val backInfo = priceInfoList.find { it.OOOO(checked?.priceInfo) }
        val useClick = backInfo != null
        // In evaluate mode all entries are candidates; otherwise only entries whose OoO0() is
        // false are. The first candidate with OoOo() true becomes the default selection, and if
        // there is none each entry's own OO0o() decides.
        val useDefault = priceInfoList.filter { !it.OoO0() || inEvaluateMode }
        val defaultCheckInfo = useDefault.find { it.OoOo() }
        priceInfoList.forEach { priceInfo ->
            val tempInfo = oldCategoryList.find {
                it.priceInfo.OOOO(priceInfo)
            }
            val isUserBid = priceInfo.priceExtensionInfo?.isUserBid ?: false
            var checked = if (useClick) {
                tempInfo?.checked ?: false
            } else {
                if (defaultCheckInfo != null) {
                    priceInfo.OOOO(defaultCheckInfo)
                } else {
                    priceInfo.OO0o()
                }
            }
            val key = priceInfo.Ooo0()
            val newKey = tempInfo?.OOoo()
            // True when the old entry's OOoo() differs from the new Ooo0(). A kept bid price
            // requires this to be false, so a changed key drops the entered bid price.
            val newKeyChecked = newKey != key
            var userBidPrice = if(isUserBid && !newKeyChecked)  tempInfo?.userBidPrice else null
            var couponInfoResultModel = tempInfo?.couponInfo ?: CouponResultModel()
            var scrollToStr = tempInfo?.scrollToStr ?: ""
            // The bid check survives only for entries whose priceExtensionInfo marks them as
            // user-bid; all others start with it false.
            var userBidChecked = if(isUserBid) tempInfo?.userBidChecked ?: false else false
            val categoryInfo = MultiCategoryInfo(priceInfo, couponInfoResultModel, scrollToStr, checked, userBidChecked, userBidPrice)
            onlineLog("initMultiCategoryList tempInfo = $tempInfo , categoryInfo = $categoryInfo")
            categoryList.add(categoryInfo)
        }
        onlineLog("initMultiCategoryList categoryList = $categoryList")
    }

    private fun layout(inEvaluateMode: Boolean) {
        binding.flMultiContainer.removeAllViews()
        views.clear()
        val viewList = mutableListOf<View>()
        // Holds the last entry with OOOO() true. The extra bargain card is built from that same
        // MultiCategoryInfo object, so both cards share its state.
        var bargainView: MultiCategoryInfo? = null
        var rideShareIndex: Int? = null
        // Entries for which none of OOOO(), OOOo() and OOO0() is true get no card.
        categoryList.forEachIndexed { index, categoryInfo ->
            if (categoryInfo.OOOO()) {
                viewList.add(buildGeneralCategoryView(categoryInfo))
                bargainView = categoryInfo
            } else if (categoryInfo.OOOo()) {
                viewList.add(buildQuickCategoryView(categoryInfo))
            } else if (categoryInfo.OOO0()) {
                rideShareIndex = index
                if (inEvaluateMode) {
                    viewList.add(buildRideShareForthwithCategoryView(categoryInfo))
                } else {
                    viewList.add(buildMultiCategoryView4(categoryInfo))
                }
            }
        }
        if (isUserBidOrder() && bargainView != null) {
            val bargain = buildBargainCategoryView(bargainView ?: return)
            // The bargain card is inserted at the ride-share entry's index in categoryList, ahead
            // of the ride-share card, but only outside evaluate mode; otherwise it goes last.
            if (rideShareIndex != null && !inEvaluateMode) {
                viewList.add(rideShareIndex ?: return, bargain)
            } else {
                viewList.add(bargain)
            }
            onlineLog("layout isUserBidOrder")
        }
        viewList.forEach {
            binding.flMultiContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,)
        }

        // This step must run after the builders above, because each builder adds its card to
        // views.
        views.forEach {
            it.setOnItemClick { view, info, userBidChecked, checked ->
                onItemClick(view, info, userBidChecked, checked)
            }
            it.setOnCostDescClick { padInfo ->
                onCostDescClick(padInfo)
            }
            it.setOnCouponClick {
                info -> onCouponClick(info)
            }
        }
    }

    private fun onItemClick(view: IMultiCategoryView, multiCategoryInfo: MultiCategoryInfo?, useBidChecked: Boolean, checked: Boolean ) {
        onlineLog("view = $view , info = $multiCategoryInfo , isUserBid = $useBidChecked")
        // The clicked entry is marked bid-checked only when the click came with useBidChecked true
        // and that entry was already bid-checked. For example, useBidChecked true with an entry
        // whose userBidChecked is false gives false.
        val userBidChecked = if(useBidChecked) multiCategoryInfo?.userBidChecked ?:false else false
        // 更新悬浮窗
        delegate?.updateFloatingView(multiCategoryInfo?.priceInfo, userBidChecked, false)
        // 更新按钮
        delegate?.updateOrderConfirmButton(multiCategoryInfo?.priceInfo, false)
        // 更新已选中的品类数据
        categoryList.forEach { categoryInfo ->
            if (categoryInfo.priceInfo.OOOO(multiCategoryInfo?.priceInfo)) {
                categoryInfo.checked = true
                categoryInfo.userBidChecked = userBidChecked
            } else {
                categoryInfo.checked = false
                categoryInfo.userBidChecked = false
            }
        }
        // 刷新view的选中状态
        views.forEach {
            // Only the other cards are unchecked, and the clicked card keeps the state it set
            // itself.
            if (it != view) {
                it.setCheck(false)
            }
        }
        // 计价埋点
        multiCategoryInfo?.let {
            // For a bid selection, the tracking title comes from the OrderConfirmUserBid head
            // title and the level is empty. Otherwise they come from the price info title, or the
            // fixed label when it is null, and from OO0O().
            val categoryTitle = if (useBidChecked) {
                OrderConfirmUserBid.OOOO().priceCalculationView?.headTitle ?: ""
            } else {
                multiCategoryInfo.priceInfo.title ?: "一口价"
            }
            val categoryLevel = if (useBidChecked) "" else multiCategoryInfo.OO0O()
            com.bellarix.module_order.view.order_confirm.OOOO(
                categoryTitle,
                categoryLevel,
                OrderFrom.GeneralOrder
            )
        }
    }

    private fun onCouponClick(info: MultiCategoryInfo?) {
        onlineLog("onCouponClick info = $info")
        info?.let { categoryInfo ->
            delegate?.discountCouponInfoClick(categoryInfo)
        }
    }

    private fun onCostDescClick(info: MultiCategoryInfo?) {
        onlineLog("onCostDescClick info = $info")
        info?.let { categoryInfo ->
            delegate?.checkCostDesc(categoryInfo)
        }
    }

    private fun buildBargainCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view = MultiCategoryView2(context)
        view.initialize(multiCategoryInfo, delegate)
        // When a bid completes, the entered price is copied into the matching categoryList entry.
        // getRealPayFee and userBidCheckedWithNoPrice read it from there.
        view.setOnBidComplete {
            categoryList.find { info -> info.priceInfo.OOOO(it.priceInfo) }?.let {  categoryInfo ->
                categoryInfo.userBidPrice = it.userBidPrice
            }
        }
        views.add(view)
        return view
    }

    private fun buildQuickCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view = MultiCategoryView3(context)
        view.initialize(multiCategoryInfo, delegate)
        view.initCarUI(
            R.drawable.module_order_quick_multi_bg,
            R.drawable.module_order_ic_quick_item_header,
            "更快响应 抢先出发"
        )
        view.setOnFireworkListener { x, y ->
            onFireworkListener?.invoke(x, y)
        }
        views.add(view)
        return view
    }

    /**
     * True when any entry satisfies OOO0(), whether or not it got a card.
     */
    fun hasRideShareMulti(): Boolean {
        return categoryList.any { it.OOO0() }
    }

    private fun buildRideShareForthwithCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view = MultiCategoryView3(context)
        view.initialize(multiCategoryInfo, delegate)
        view.initCarUI(
            R.drawable.module_order_ride_share_multi_bg,
            R.drawable.module_order_ic_ride_share_item_header,
            "顺路同行 经济实惠"
        )
        view.setOnFireworkListener { x, y ->
            onFireworkListener?.invoke(x, y)
        }
        views.add(view)
        return view
    }

    fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
        this.onFireworkListener = listener
    }

    private fun buildGeneralCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view = MultiCategoryView3(context)
        view.initialize(multiCategoryInfo, delegate)
        view.initCarUI(
            R.drawable.module_order_general_multi_bg,
            R.drawable.module_order_ic_general_item_header,
            "一口价 更便宜"
        )
        view.setOnFireworkListener { x, y ->
            onFireworkListener?.invoke(x, y)
        }
        views.add(view)
        return view
    }

    private fun buildMultiCategoryView4(multiCategoryInfo: MultiCategoryInfo): View {
        val view = MultiCategoryView4(context)
        view.initialize(multiCategoryInfo, delegate)
        views.add(view)
        // A reservation click first calls the ride-share jump listener and then sends tracking. An
        // empty guideButtonText is treated like null, so the fixed label is sent instead.
        view.setOnReservationClickListener {
            this.onJumpRideShareListener?.invoke()
            val bid = multiCategoryInfo.priceInfo.guideButtonText?.ifEmpty {
                null
            }
            com.bellarix.module_order.view.order_confirm.OOOO(
                bid ?: "去呼叫",
                multiCategoryInfo.OO0O(),
                OrderFrom.RideShareOrder
            )
        }
        return view
    }

    fun onSelectCouponResult(
        model: CouponResultModel,
        action: () -> Unit
    ) {
        // The coupon goes to the checked entry only. If nothing is checked it is dropped, and
        // action still runs.
        categoryList.find { it.checked }?.couponInfo = model
        action.invoke()
    }

    fun onCouponPopDismiss() {
        onlineLog("onCouponPopDismiss")
        // Each card recomputes its displayed real pay fee after the coupon popup closes.
        views.forEach {
            it.updateRealPayFee()
        }
    }

    fun getCheckedMultiCategoryInfo(): MultiCategoryInfo? {
        val info = categoryList.find { it.checked }
        onlineLog("getCheckedMultiCategoryInfo info = $info")
        return info
    }

    /**
     * Returns one map per entry, in categoryList order.
     */
    fun getCouponList(): List<Map<String, Any?>> {
        return categoryList.map {
            it.OoOO()
        }
    }

    /**
     * True only when the checked entry has the bid option selected but no bid price has been
     * entered yet.
     */
    fun userBidCheckedWithNoPrice(): Boolean {
        // False when no entry is both checked and bid-checked.
        val info = categoryList.find { it.checked && it.userBidChecked }
        return info != null && info.userBidPrice == null
    }

    fun showUserBidDialog(info: MultiCategoryInfo) {
        onlineLog("showUserBidDialog info = $info")
        // Only bargain cards (MultiCategoryView2) are searched. If none matches info, nothing is
        // shown.
        views.filterIsInstance(MultiCategoryView2::class.java).find {
            info.priceInfo.OOOO(it.multiCategoryInfo()?.priceInfo)
        }?.showUserBidDialog()
    }

    fun resetUserBidPrice() {
        onlineLog("resetUserBidPrice")
        // Only the checked entry loses its bid price, and nothing happens when none is checked.
        categoryList.find { it.checked }?.let {
            it.userBidPrice = null
        }
    }

    /**
     * The checked entry is used in this order: an entered bid price if bid-checked, then OOoo()
     * when bid-checked with OOo0() true and OOoo() non-null, then priceInfo.realPayFee. The result
     * is null when no entry is checked.
     */
    fun getRealPayFee(): Int? {
        val info = categoryList.find { it.checked }
        val hasPendingUserBidInfo = info?.OOo0() == true && info?.OOoo() != null
        val realPayFee = if (info?.userBidChecked == true && info.userBidPrice != null) {
            info.userBidPrice?.toInt()
        } else if (info?.userBidChecked == true && hasPendingUserBidInfo) {
            info.OOoo()?.toInt()
        } else {
            info?.priceInfo?.realPayFee?.toInt()
        }
        onlineLog("getRealPayFee info = $info, realPayFee = $realPayFee")
        return realPayFee
    }

    private fun onlineLog(msg: String) {
        // All messages go to the online logger under the tag MultiCategoryView.
        XLSensors.logger().createOnline().i("MultiCategoryView", msg)
    }
}
