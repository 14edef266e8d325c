/*
 * Builds a stack of selectable category rows from the price entries of a price-calculation model.
 * initialize first rebuilds categoryList, carrying each previous entry's checked flag, coupon,
 * scroll text and bid state over to the new entry whose priceInfo matches it. layout then turns
 * each entry into a child view and adds a bargain row when the delegate's result has a user-bid
 * entry. Clicks from the children come back through onItemClick, which rewrites the checked flags
 * across all entries. The public getters read whichever entry is checked, so their results follow
 * the last click or rebuild.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.sydavex.base.constant.enums.OrderFrom
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.OO00
import com.bellarix.lib_common_base.model.OOOO
import com.bellarix.lib_common_base.model.OO0o
import com.bellarix.lib_common_base.model.OoOO
import com.bellarix.lib_common_base.model.OoOo
import com.bellarix.lib_common_base.model.Oooo
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryViewBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OOOO
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.sensors.core.XLSensors

class MultiCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ModuleOrderLayoutMultiCategoryViewBinding
    /**
     * Holds the entries for the current model, in model order. It is the only store of checked and
     * bid state that the getters read.
     */
    private val categoryList = mutableListOf<MultiCategoryInfo>()
    /**
     * Holds the child views that the builders created during the last layout. layout clears it
     * before rebuilding so that callbacks and setCheck reach only live rows.
     */
    private val views = mutableListOf<IMultiCategoryView>()
    private var delegate: IOrderConfirmDelegate? = null
    /**
     * Children call this through lambdas that read the field when they fire, so a listener set
     * after layout still receives their events.
     */
    private var onFireworkListener: ((Int, Int) -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view,
            this,
            true
        )
        // Lets child rows draw outside this layout's bounds.
        clipChildren = false
    }

    fun initialize(
        model: MCPriceCalcModel,
        delegate: IOrderConfirmDelegate,
        appraiseMode: Boolean
    ) {
        this.delegate = delegate
        // When priceInfoList is null, the delegate is still replaced but the existing entries and
        // views are kept unchanged.
        model.priceInfoList?.also {
            initMultiCategoryList(it, appraiseMode)
            this.layout(appraiseMode)
        }
    }

    private fun isUserBidOrder(): Boolean {
        // Reads the delegate's view-model result, not the model passed to initialize. It yields 0
        // when any link in the chain is null.
        val userBidSize =
            delegate?.vm()?.priceCalcResult()?.priceInfoList?.count { it.OO00() } ?: 0
        onlineLog("isUserBidOrder userBidSize = $userBidSize")

        val hasUserBid = userBidSize > 0
        return hasUserBid
    }

    private var onJumpRideShareListener: (() -> Unit)? = null
    fun setOnJumpRideShareListener(listener: () -> Unit) {
        onJumpRideShareListener = listener
    }

    private fun initMultiCategoryList(mutableList: List<MCPriceInfo>, appraiseMode: Boolean) {
        // Read before categoryList is cleared. It is null when no entry is checked, for example on
        // the first call.
        val curInfo = getCheckedMultiCategoryInfo() //当前选中的，可能为null
        // Copies the entries first because the clear below would otherwise erase the state that is
        // matched against the new entries.
        val oldCategoryList = mutableListOf<MultiCategoryInfo>().apply { addAll(categoryList) }
        onlineLog("initMultiCategoryList oldCategoryList = $oldCategoryList")

        categoryList.clear()
        // This is true when some new entry matches the currently checked one. In that case the
        // previous checked flags are kept. Otherwise the default selection below applies.
        var hasQuickItem = mutableList.find { it.OOOO(curInfo?.priceInfo) } != null
        // realList is used only to pick quickItem. The loop below still walks the full input list.
        val realList = mutableList
            .filterNot {
                it.OoOo() && !appraiseMode
            }

        //更快的Item，有可能为空
        val quickItem = realList.find { it.OoOO() }

        // Each new entry is matched to an old one by priceInfo.OOOO. An unmatched entry starts
        // with a fresh CouponResultModel and empty scroll text.
        mutableList.forEachIndexed { index, mcPriceInfo ->
            val tempInfo = oldCategoryList.find { it.priceInfo.OOOO(mcPriceInfo) }
            //用户出价的付费信息
            val userBidPriceModel = mcPriceInfo.priceExtensionInfo
            val isUserBidItem = userBidPriceModel?.isUserBid == true

            //筛选出需要选中的item
            val needCheckItem = if (hasQuickItem) {
                // New entries that have no old match start unchecked. If the previously checked
                // entry is still present, it alone keeps its previous check.
                tempInfo?.checked == true //加快前是选中的item
            } else {
                // With a quickItem, every entry that matches it gets checked. Without one, OO0o
                // decides.
                quickItem?.let { mcPriceInfo.OOOO(it) } ?: mcPriceInfo.OO0o()//默认选中
            }

            //是否改变了 选中项
            var isChangedCurItem = tempInfo.OOoO() != mcPriceInfo.Oooo()

            //出价项
            val userBidPrice = if (isUserBidItem && !isChangedCurItem) {
                // The old bid price survives only for a bid entry whose OOoO/Oooo comparison above
                // shows no change.
                tempInfo?.userBidPrice
            } else {
                null
            }

            // The bid check is carried over only for bid entries. Every other entry starts with it
            // false.
            val categoryInfo = MultiCategoryInfo(
                mcPriceInfo,
                tempInfo?.couponInfo ?: CouponResultModel(),
                tempInfo?.scrollToStr ?: "",
                checked = needCheckItem,
                userBidChecked = if (isUserBidItem) tempInfo?.userBidChecked ?: false else false,
                userBidPrice = userBidPrice,
            )
            onlineLog("initMultiCategoryList tempInfo = $tempInfo , categoryInfo = $categoryInfo")

            categoryList.add(categoryInfo)
        }

        onlineLog("initMultiCategoryList categoryList = $categoryList")
    }

    private fun layout(appraiseMode: Boolean) {
        val generalViewList = binding.OOOO
        // Removing the old rows first keeps repeated initialize calls from stacking duplicates.
        generalViewList.removeAllViews()
        views.clear()
        val list = mutableListOf<View>()
        var cacheMultiCategoryInfo: MultiCategoryInfo? = null
        var cacheRideShareIndex: Int? = null

        // The first matching predicate decides the row type. An entry that matches none of the
        // three gets no view. cacheMultiCategoryInfo ends up holding the last OOOO entry.
        categoryList.forEachIndexed { index, info ->
                if (info.OOOO()) {
                    list.add(buildGeneralCategoryView(info))
                    cacheMultiCategoryInfo = info

                } else if (info.OOOo()) {
                    list.add(buildQuickCategoryView(info))

                } else if (info.OOO0()) {
                    // The entry's index in categoryList is reused as the insertion position in
                    // list below.
                    cacheRideShareIndex = index
                    list.add(
                         if (appraiseMode) buildRideShareForthwithCategoryView(info) else buildMultiCategoryView4(info)
                    )
                }
            }

        if (isUserBidOrder() && cacheMultiCategoryInfo != null) {
            // The bargain row reuses the last general entry's info.
            val view2 = buildBargainCategoryView(cacheMultiCategoryInfo!!)
            //非评估模式下把竞价放在顺路同行的前面，否则放在最后
            if (cacheRideShareIndex != null && !appraiseMode) {
                // For example, with entries [general, quick, rideShare], index 2 gives the order
                // general, quick, bargain, rideShare.
                list.add(cacheRideShareIndex!!,view2)
            } else {
                list.add(view2)
            }
            onlineLog("layout isUserBidOrder")
        }

        list.forEach {
            generalViewList.addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }

        // Wiring happens after every builder has run, so each child, the bargain row included,
        // gets all three callbacks.
        views.forEach {
            it.setOnItemClick(::onItemClick)
            it.setOnCostDescClick(::onCostDescClick)
            it.setOnCouponClick(::onCouponClick)
        }
    }

    internal fun onItemClick(
        view: IMultiCategoryView,
        info: MultiCategoryInfo?,
        isUserBid: Boolean
    ) {
        onlineLog("view = $view , info = $info , isUserBid = $isUserBid")
        // The bid check is forwarded only for clicks from a bid row. A plain click always clears
        // it.
        val checked = if (isUserBid) info?.userBidChecked ?: false else false
        // The delegate is updated before the entry flags change below.
        delegate?.updateFloatingView(info?.priceInfo, checked)
        //刷新底部按钮文案
        delegate?.updateOrderConfirmButton(info?.priceInfo)

        // Every entry matching the clicked priceInfo gets checked, and all others are cleared,
        // including their bid checks.
        for (categoryInfo in categoryList) {
            if (categoryInfo.priceInfo.OOOO(info?.priceInfo)) {
                categoryInfo.checked = true
                categoryInfo.userBidChecked = checked
            } else {
                categoryInfo.checked = false
                categoryInfo.userBidChecked = false
            }
        }
        views.forEach {
            // The clicked view itself is left as it is.
            if (it != view) {
                it.setCheck(false)
            }
        }
        //事件
        info?.also {
            // A bid row takes its title from the user-bid price view, falling back to empty. Other
            // rows use the entry's title or the literal fallback.
            val title = if(isUserBid) {
                val priceCalculationView = OrderConfirmUserBid.OOOO().priceCalculationView
                priceCalculationView?.headTitle ?: ""
            }else{ info.priceInfo.title ?:"一口价" }
            val scrollToStr = if(isUserBid) ""
            else info.OOo0()

            // The scroll text is empty for bid rows.
            OOOO(title,scrollToStr, OrderFrom.GeneralOrder)
        }
    }

    internal fun onCouponClick(info: MultiCategoryInfo?) {
        onlineLog("onCouponClick info = $info")
        // A null info is ignored and the delegate is not called.
        info?.also {
            delegate?.discountCouponInfoClick(info)
        }
    }

    internal fun onCostDescClick(info: MultiCategoryInfo?) {
        onlineLog("onCostDescClick info = $info")
        // A null info is ignored.
        info?.also {
            delegate?.checkCostDesc(info)
        }
    }

    private fun buildBargainCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view =
            MultiCategoryView2(context).apply {
                initialize(multiCategoryInfo, delegate)
                // Writes the finished bid back into the matching entry, so getRealPayFee and
                // userBidCheckedWithNoPrice see it.
                setOnBidComplete {
                    val newInfo = categoryList.find { inner-> inner.priceInfo.OOOO(it.priceInfo) }
                    newInfo?.also { iii-> iii.userBidPrice = it.userBidPrice }
                }
            }
        views.add(view)
        return view
    }

    private fun buildQuickCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view =
            MultiCategoryView3(context).apply {
                initialize(multiCategoryInfo, delegate)
                initCarUI(
                    R.drawable.module_order_quick_multi_bg,
                    R.drawable.module_order_ic_quick_item_header,
                    "更快响应 抢先出发"
                )
                // Forwards to onFireworkListener, which is looked up at fire time.
                setOnFireworkListener { x,y ->
                    onFireworkListener?.invoke(x,y)
                }
            }
        views.add(view)
        return view
    }

    /**
     * 是否包含顺路同行品类
     */
    fun hasRideShareMulti() = categoryList.find { it.OOO0() } != null

    private fun buildRideShareForthwithCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view =
            MultiCategoryView3(context).apply {
                // Uses the same row class as the quick and general rows and differs only in the
                // resources and text passed to initCarUI.
                initialize(multiCategoryInfo, delegate)
                initCarUI(
                    R.drawable.module_order_ride_share_multi_bg,
                    R.drawable.module_order_ic_ride_share_item_header,
                    "顺路同行 经济实惠"
                )
                setOnFireworkListener { x,y ->
                    onFireworkListener?.invoke(x,y)
                }
            }
        views.add(view)
        return view
    }
    fun setOnFireworkListener(listener: ((Int, Int) -> Unit)) {
        onFireworkListener = listener
    }
    private fun buildGeneralCategoryView(multiCategoryInfo: MultiCategoryInfo): View {
        val view =
            MultiCategoryView3(context).apply {
                initialize(multiCategoryInfo, delegate)
                initCarUI(
                    R.drawable.module_order_general_multi_bg,
                    R.drawable.module_order_ic_general_item_header,
                    "一口价 更便宜"
                )
                setOnFireworkListener { x,y ->
                    onFireworkListener?.invoke(x,y)
                }
            }
        views.add(view)
        return view
    }

    /**
     * Used for the OOO0 entry outside appraise mode.
     */
    private fun buildMultiCategoryView4(multiCategoryInfo: MultiCategoryInfo): View {
        val view =
            MultiCategoryView4(context).apply {
                initialize(multiCategoryInfo, delegate)
            }
        views.add(view)

        // Calls the jump listener before the OOOO call with RideShareOrder and the entry's scroll
        // text.
        view.setOnReservationClickListener {
            onJumpRideShareListener?.invoke()
            OOOO("预约", multiCategoryInfo.OOo0(), OrderFrom.RideShareOrder)
        }
        return view
    }

    fun onSelectCouponResult(model: CouponResultModel, action: (() -> Unit)) {
        // The coupon goes to the first checked entry. action still runs when no entry is checked.
        categoryList.find { it.checked }?.also {
            it.couponInfo = model
        }
        action.invoke()
    }

    fun onCouponPopDismiss() {
        onlineLog("onCouponPopDismiss")
        // Every child recomputes its displayed fee after the coupon popup closes.
        views.forEach { it.updateRealPayFee() }
    }

    fun getCheckedMultiCategoryInfo(): MultiCategoryInfo? {
        val info = categoryList.find { it.checked }
        onlineLog("getCheckedMultiCategoryInfo info = $info")
        return info
    }

    fun getCouponList(): List<Map<String, Any>?> {
        // Returns one element per entry, in list order, including entries that have no row.
        return categoryList.map { it.OO00() }
    }

    /**
     * 纯用户出价，但是没出价
     */
    fun userBidCheckedWithNoPrice(): Boolean {
        val curInfo = categoryList.find { it.checked && it.userBidChecked }
        // False when no entry is both checked and bid-checked, because the lookup result is
        // then null.
        return curInfo != null && curInfo.userBidPrice == null
    }

    fun showUserBidDialog(info: MultiCategoryInfo) {
        onlineLog("showUserBidDialog info = $info")
        // Finds the bargain row by priceInfo. Nothing happens when there is no such row, for
        // example when layout added none.
        val curMultiCategoryView = views
            .filterIsInstance<MultiCategoryView2>()
            .find {
                info.priceInfo.OOOO(
                    it.multiCategoryInfo()?.priceInfo
                )
            }
        curMultiCategoryView?.showUserBidDialog()
    }

    fun resetUserBidPrice() {
        onlineLog("resetUserBidPrice")
        // Clears only the checked entry's bid. The other entries keep theirs.
        categoryList.find { it.checked }?.also {
            it.userBidPrice = null
        }
    }

    fun getRealPayFee(): Int? {
        val curInfo = categoryList.find { it.checked }
        // This needs both OOoo() and a non-null OOoO() on the checked entry.
        val hasReduceAmount = curInfo.OOoo() && curInfo.OOoO() != null
        // The priority is the typed bid price, then the OOoO value, then the entry's realPayFee.
        // The first two apply only when the bid is checked. For example, a bid-checked entry with
        // userBidPrice 3500 returns 3500 whatever realPayFee says. The result is null when nothing
        // is checked.
        val realPayFee = if (curInfo != null && curInfo.userBidChecked && curInfo.userBidPrice != null) {
            curInfo.userBidPrice?.toInt()
        } else if (curInfo != null && curInfo.userBidChecked && hasReduceAmount) {
            curInfo.OOoO()?.toInt()
        } else {
            curInfo?.priceInfo?.realPayFee?.toInt()
        }
        onlineLog("getRealPayFee info = $curInfo, realPayFee = $realPayFee")
        return realPayFee
    }

    private fun onlineLog(msg: String) {
        // Every message goes to the online logger under this class's tag.
        XLSensors.logger().createOnline().i("MultiCategoryView", msg)
    }
}
