/*
 * A LinearLayout that shows one row per priced category from an MCPriceCalcModel and keeps track
 * of which rows are checked. initialize first rebuilds categoryList. That step carries each
 * category's coupon and scroll text over from the previous list by pricing group and decides the
 * checked flags. It then calls layout, which builds one row view per category and wires the row
 * callbacks back into this view. Clicks on a row rewrite the checked flags, refresh the other rows
 * and report the chosen checked category to the delegate. Coupon selection takes two steps:
 * onCouponClick remembers the row, and onSelectCouponResult later writes the result into that row.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.isNullOrFalse
import com.sydavex.base.util.isTrue
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.getTotalFeeWithDiscount
import com.bellarix.lib_common_base.model.isDefaultCateOptionSelected
import com.bellarix.lib_common_base.model.isSamePricingGroup
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryViewBinding
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.orderSubtypeClick
import com.bellarix.module_order.view.order_confirm.util.CategoryVisibleChildHelper
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.widget.multicategory.IRideShareMultiCategoryView
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.module_order.widget.multicategory.MultiCategoryView5
import com.bellarix.module_order.widget.multicategory.MultiCategoryView6
import com.bellarix.module_order.widget.multicategory.buildOrderFields
import com.bellarix.module_order.widget.multicategory.getOrderSubTypeName
import com.bellarix.module_order.widget.multicategory.isIndependentEnabled
import com.bellarix.module_order.widget.multicategory.isIndependentOptional
import com.bellarix.module_order.widget.multicategory.isPriceCalcEnabled
import com.bellarix.sensors.core.XLSensors

class RideShareMultiSelectCategoryView : LinearLayout {

    /**
     * Readable from outside but assigned only by initialize; the row builders read its price list
     * size.
     */
    var priceCalcModel: MCPriceCalcModel? = null
        private set

    private lateinit var binding: ModuleOrderLayoutMultiCategoryViewBinding

    private var delegate: IRideShareOrderConfirmDelegate? = null
    /**
     * Categories in the same order as the model's price list; each row view receives the
     * MultiCategoryInfo object held here.
     */
    private val categoryList = mutableListOf<MultiCategoryInfo>()
    /**
     * Holds only the rows that were actually built, because a category that none of the three
     * predicates accept gets no row. This list can therefore be shorter than categoryList.
     */
    private val views = mutableListOf<IRideShareMultiCategoryView>()

    private var onFireworkListener: ((viewId: Int, topMargin: Int) -> Unit)? = null
    private var onBtnClickListener: ((info: MultiCategoryInfo?) -> Unit)? = null
    private var fromStopCityId: String? = null
    /**
     * The category whose coupon entry was clicked last; onSelectCouponResult writes into it, and
     * it stays set after that.
     */
    private var exchangingCouponCategory: MultiCategoryInfo? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflates with attachToRoot set to true, so the layout becomes a child of this view and
        // binding.llContainer holds the rows.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view,
            this,
            true
        )
        // Lets row content draw outside this view's bounds.
        this.clipChildren = false
    }

    /**
     * Call this before any getter that reads categoryList. If priceInfoList is null, nothing is
     * rebuilt and the current rows stay as they are.
     */
    fun initialize(
        model: MCPriceCalcModel,
        delegate: IRideShareOrderConfirmDelegate,
        fromStopCityId: String?,
        selectIndependent: Int?
    ) {
        this.priceCalcModel = model
        // Assigned before layout runs, because each row's initialize is handed this delegate.
        this.delegate = delegate
        model.priceInfoList?.let {
            initMultiCategoryList(it, fromStopCityId, selectIndependent)
        }
        // Assigned only after initMultiCategoryList has run, so the city-change check there
        // compares the old stored city with the new one. It must still come before layout, which
        // reads the city for the fixed price text.
        this.fromStopCityId = fromStopCityId
        model.priceInfoList?.let {
            layout()
        }
    }

    fun setOnBtnClickListener(listener: (info: MultiCategoryInfo?) -> Unit) {
        onBtnClickListener = listener
    }

    private fun initMultiCategoryList(
        list: List<MCPriceInfo>,
        cityId: String?,
        selectIndependent: Int?
    ) {
        // A copy is taken because categoryList is cleared below; without it the previous coupon
        // and scroll data would be lost.
        val oldCategoryList = ArrayList(categoryList)
        onlineLog("initMultiCategoryList oldCategoryList = $oldCategoryList")
        // Taken before the clear so that shouldChecked can see which pricing groups were checked
        // last time.
        val checkedCategoryInfoList = getCheckedMultiCategoryInfo()
        categoryList.clear()
        // 选中状态
        var hasCategory = false
        list.forEach { priceInfo: MCPriceInfo ->
            val tempInfo = oldCategoryList.firstOrNull {
                isSamePricingGroup(it.priceInfo, priceInfo, isV2 = true)
            }
            // This is false on the first call, because the stored city is still null or empty
            // then.
            val hasCityIdChanged = !fromStopCityId.isNullOrEmpty() && fromStopCityId != cityId
            val isCanSelectCategory = priceInfo.isCanSelectCategory
            val checked = shouldChecked(
                list = list,
                checkedCategoryInfoList = checkedCategoryInfoList,
                priceInfo = priceInfo,
                hasCityIdChanged = hasCityIdChanged,
                isCanSelectCategory = isCanSelectCategory ?: true,
                hasCategory = hasCategory,
                selectIndependent = selectIndependent
            )
            val categoryInfo = MultiCategoryInfo(
                priceInfo,
                tempInfo?.couponInfo ?: CouponResultModel(),
                tempInfo?.scrollToStr ?: "",
                checked = checked,
                isIndependent = priceInfo.isIndependent
            )
            categoryList.add(categoryInfo)
            // After one category is checked, shouldChecked returns false for every later one, so
            // this loop checks at most one.
            if (checked) {
                hasCategory = true
            }
            onlineLog("initMultiCategoryList tempInfo = $tempInfo , categoryInfo = $categoryInfo")
        }
        // make sure at least one selectable category is checked
        val filterList = categoryList.filter {
            !it.priceInfo.isNeedGuideButton.isTrue() && !it.priceInfo.isCanSelectCategory.isNullOrFalse()
        }
        if (!filterList.any { it.checked }) {
            filterList.firstOrNull()?.checked = true
        }
        onlineLog("initMultiCategoryList categoryList = $categoryList")
    }

    /**
     * The rules run in a fixed order: one already picked, a guide button, or not selectable each
     * give false. Next, a given selectIndependent must match isIndependent, and a city change
     * falls back to the default option. Otherwise the earlier choice is kept. Example: A was
     * checked before and the new list is A', B, with A' in A's group. A' matches and returns true,
     * and B then gets false through hasCategory.
     */
    private fun shouldChecked(
        list: List<MCPriceInfo>,
        checkedCategoryInfoList: List<MultiCategoryInfo>,
        priceInfo: MCPriceInfo,
        hasCityIdChanged: Boolean,
        isCanSelectCategory: Boolean,
        hasCategory: Boolean,
        selectIndependent: Int?
    ): Boolean {
        if (hasCategory) return false
        if (priceInfo.isNeedGuideButton.isTrue()) return false
        if (!isCanSelectCategory) return false
        if (selectIndependent != null) {
            return priceInfo.isIndependent == selectIndependent
        }
        if (hasCityIdChanged) {
            return isDefaultCateOptionSelected(priceInfo)
        }
        // The new price entries whose pricing group was checked in the previous list.
        val checkedPriceInfoList = list.filter { p1 ->
            checkedCategoryInfoList.any {
                isSamePricingGroup(
                    p1,
                    it.priceInfo,
                    isV2 = true
                )
            }
        }
        return if (checkedPriceInfoList.any {
                isSamePricingGroup(
                    it,
                    priceInfo,
                    isV2 = true
                )
            }
        ) {
            true
        } else {
            // This applies when none of the previously checked groups are still present. The
            // default option decides then, but if an earlier group survives and this entry is not
            // in it, the result is false.
            if (checkedPriceInfoList.isEmpty()) {
                isDefaultCateOptionSelected(priceInfo)
            } else {
                false
            }
        }
    }

    /**
     * Removes and rebuilds every row on each call, so rows never pile up across calls to
     * initialize.
     */
    private fun layout() {
        binding.llContainer.removeAllViews()
        views.clear()
        categoryList.forEachIndexed { index: Int, info: MultiCategoryInfo ->
            var itemView: IRideShareMultiCategoryView? = null
            if (info.priceInfo.isNeedGuideButton.isTrue()) {
                itemView = buildBtnCategoryView(index, info)
            } else {
                itemView = buildNoBtnCategoryView(index, info)
            }
            itemView?.let { views.add(it) }
        }
        views.forEachIndexed { index, view ->
            if (view is View) {
                val lp = LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only the first row gets the 8dp top margin, and only when the first category has
                // a banner.
                if (index == 0 && categoryList.firstOrNull()?.hasCategoryBanner() == true) {
                    lp.topMargin = SizeUtils.dp2px(8f)
                }
                binding.llContainer.addView(view, lp)
            }
            // The callbacks are set for every row, including rows that are not Views, and they
            // route back into this class's internal handlers.
            view.setOnItemClick(this::onItemClick)
            view.setOnCostDescClick { e -> onCostDescClick(e) }
            view.setOnCouponClick { e -> onCouponClick(e) }
            view.setCanBeUnchecked { e -> canBeUnchecked(e) }
            view.setOnFireworkListener { x, y -> setFireworkListener(x, y) }
        }
    }

    /**
     * Precedence is independent-enabled, then independent-optional, then price-calc-enabled; null
     * means the category gets no row. Used for rows that have a guide button.
     */
    private fun buildBtnCategoryView(
        index: Int,
        info: MultiCategoryInfo
    ): IRideShareMultiCategoryView? {
        val view = MultiCategoryView6(context)
        return if (info.isIndependentEnabled()) {
            buildRideSharingCategoryView(index, info, view)
        } else if (info.isIndependentOptional()) {
            buildRideShareExclusiveCategoryView(index, info, view)
        } else if (info.isPriceCalcEnabled()) {
            buildGeneralCategoryView(index, info, view)
        } else {
            null
        }
    }

    /**
     * Same precedence as buildBtnCategoryView, but builds a MultiCategoryView5 for rows without a
     * guide button.
     */
    private fun buildNoBtnCategoryView(
        index: Int,
        info: MultiCategoryInfo
    ): IRideShareMultiCategoryView? {
        val view = MultiCategoryView5(context)
        return if (info.isIndependentEnabled()) {
            buildRideSharingCategoryView(index, info, view)
        } else if (info.isIndependentOptional()) {
            buildRideShareExclusiveCategoryView(index, info, view)
        } else if (info.isPriceCalcEnabled()) {
            buildGeneralCategoryView(index, info, view)
        } else {
            null
        }
    }

    internal fun setFireworkListener(viewId: Int, topMargin: Int) {
        onFireworkListener?.invoke(viewId, topMargin)
    }

    /**
     * Every category in the clicked pricing group takes the new checked value and all the others
     * are unchecked. After that, the delegate receives the checked category with the highest total
     * fee with discount.
     */
    internal fun onItemClick(view: IRideShareMultiCategoryView, info: MultiCategoryInfo?, checked: Boolean) {
        onlineLog("view = $view , info = $info , checked = $checked ")
        categoryList.forEach { orderInfo: MultiCategoryInfo ->
            if (isSamePricingGroup(orderInfo.priceInfo, info?.priceInfo, isV2 = true)) {
                orderInfo.checked = checked
            } else {
                orderInfo.checked = false
            }
        }
        // Every row view other than the clicked one shows its row's new checked state.
        views.filter { it != view }.forEach { it.setCheck(it.multiCategoryInfo()?.checked == true) }
        val orderConfirmInfo = getMaxDiscountCategoryInfo()
        // isMultiSelected is true here only when at least two categories in the clicked group are
        // checked.
        delegate?.updateFloatingView(orderConfirmInfo?.priceInfo, isMultiSelected())
        delegate?.updateOrderConfirmButton(orderConfirmInfo?.priceInfo, isMultiSelected())
        // The tracking events are sent only when the click carries a category; the title falls
        // back to a fixed string when it is null.
        info?.let {
            confirmPageClick(
                moduleName = it.priceInfo.title ?: "一口价",
                orderSubType = getOrderSubTypeName(it),
                orderFrom = OrderFrom.parseType(it.priceInfo.orderFrom?.toIntOrNull()),
                pageName = SensorPageName.RIDE_SHARE
            )

            orderSubtypeClick(priceCalcModel, it.priceInfo, SensorPageName.RIDE_SHARE.value)
        }

    }

    /**
     * Remembers the row before asking the delegate to open coupon selection, so that
     * onSelectCouponResult knows where to store the result.
     */
    internal fun onCouponClick(info: MultiCategoryInfo?) {
        onlineLog("onCouponClick info = $info")
        info?.let {
            exchangingCouponCategory = it
            delegate?.discountCouponInfoClick(it)
        }
    }

    internal fun onCostDescClick(info: MultiCategoryInfo?) {
        onlineLog("onCostDescClick info = $info")
        info?.let {
            delegate?.checkCostDesc(it)
        }
    }

    /**
     * The argument is ignored. A row may be unchecked only while more than one category is
     * checked, so at least one checked row always remains through this path.
     */
    internal fun canBeUnchecked(info: MultiCategoryInfo?): Boolean {
        return getCheckedMultiCategoryInfo().size > 1
    }

    private fun buildRideSharingCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        view: IRideShareMultiCategoryView
    ): IRideShareMultiCategoryView {
        view.apply {
            initialize(index, multiCategoryInfo, delegate)
            // The second argument is true only when the model has exactly one price entry. The
            // city id is parsed as an integer and is null when it is not numeric.
            initCarUI(
                R.drawable.module_order_ic_quick_item_header,
                priceCalcModel?.priceInfoList?.size == 1,
                GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull())
            )
            // A MultiCategoryView5 row is enabled or disabled by isCanSelectCategory, where null
            // counts as enabled. A MultiCategoryView6 row forwards its button click.
            if (view is MultiCategoryView5) {
                view.enableCategoryView(multiCategoryInfo.priceInfo.isCanSelectCategory ?: true)
            } else if (view is MultiCategoryView6) {
                view.setOnBtnClickListener {
                    // The listener is read when the click happens, so setOnBtnClickListener also
                    // works when it is called after layout.
                    onBtnClickListener?.invoke(multiCategoryInfo)
                }
            }
        }
        return view
    }

    /**
     * Returns the first checked category in list order, or null when none is checked.
     */
    fun getSelectCategoryInfo(): MultiCategoryInfo? {
        return categoryList.find { it.checked }
    }

    /**
     * Returns the first price-calc-enabled category in list order, whether or not it is checked.
     */
    fun getGeneralCategoryInfo(): MultiCategoryInfo? {
        return categoryList.find { it.isPriceCalcEnabled() }
    }

    private fun buildGeneralCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        view: IRideShareMultiCategoryView
    ): IRideShareMultiCategoryView {
        view.apply {
            initialize(index, multiCategoryInfo, delegate)
            // Uses the same header icon as the ride-sharing rows; only the exclusive rows use a
            // different one.
            initCarUI(
                R.drawable.module_order_ic_quick_item_header,
                priceCalcModel?.priceInfoList?.size == 1,
                GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull())
            )
            if (view is MultiCategoryView5) {
                view.enableCategoryView(multiCategoryInfo.priceInfo.isCanSelectCategory ?: true)
            } else if (view is MultiCategoryView6) {
                view.setOnBtnClickListener {
                    onBtnClickListener?.invoke(multiCategoryInfo)
                }
            }
        }
        return view
    }

    private fun buildRideShareExclusiveCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        view: IRideShareMultiCategoryView
    ): IRideShareMultiCategoryView {
        view.apply {
            initialize(index, multiCategoryInfo, delegate)
            initCarUI(
                R.drawable.module_order_ic_ride_share_item_header,
                priceCalcModel?.priceInfoList?.size == 1,
                GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull())
            )
            if (view is MultiCategoryView5) {
                view.enableCategoryView(multiCategoryInfo.priceInfo.isCanSelectCategory ?: true)
            } else if (view is MultiCategoryView6) {
                view.setOnBtnClickListener {
                    onBtnClickListener?.invoke(multiCategoryInfo)
                }
            }
        }
        return view
    }

    fun setOnFireworkListener(listener: (viewId: Int, topMargin: Int) -> Unit) {
        this.onFireworkListener = listener
    }

    /**
     * If no coupon row was clicked, the model is dropped, but the action still runs.
     */
    fun onSelectCouponResult(model: CouponResultModel, action: () -> Unit) {
        exchangingCouponCategory?.couponInfo = model
        action.invoke()
    }

    fun onCouponPopDismiss() {
        onlineLog("onCouponPopDismiss")
        // Each row recomputes its shown fee, which picks up a coupon stored by
        // onSelectCouponResult.
        views.forEach { it.updateRealPayFee() }
    }

    fun getCheckedMultiCategoryInfo(): List<MultiCategoryInfo> {
        return categoryList.filter { it.checked }
    }

    fun getMultiCategoryInfo(): List<MultiCategoryInfo> {
        // Returns the backing list itself, so callers see later rebuilds and check changes.
        return categoryList
    }

    /**
     * Checked categories are compared by total fee with discount, and ties go to general orders
     * because true sorts above false. Example: two checked rows both at 30, one of them general,
     * gives the general one. The result is null when nothing is checked.
     */
    fun getMaxDiscountCategoryInfo(): MultiCategoryInfo? {
        return getCheckedMultiCategoryInfo().maxWithOrNull(
            compareBy(
                { it.priceInfo.getTotalFeeWithDiscount },
                { OrderFrom.isGeneralOrder(OrderFrom.parseType(it.priceInfo.orderFrom?.toIntOrNull())) })
        )
    }

    fun getCouponList(): List<Map<String, Any?>> {
        // One map per category in list order, checked or not.
        return categoryList.map { buildOrderFields(it) }
    }

    fun isMultiSelected(): Boolean {
        return categoryList.filter { it.checked }.size >= 2
    }

    private fun onlineLog(data: String) {
        // Logs at info level under a fixed tag.
        XLSensors.logger().baseLogger().i("RideShareMultiCategoryView", data)
    }

    fun getContentView(): LinearLayout {
        return binding.llContainer
    }

    fun getVisibleChildIndices(): List<Int> {
        // The indices refer to children of llContainer, which match categoryList only when every
        // category produced a row View.
        return CategoryVisibleChildHelper.getVisibleChildIndices(binding.llContainer)
    }

    /**
     * Sends exposure events for the categories at the given indices, together with the current
     * model, on the ride share page.
     */
    fun expoSublist(isFirstScreen: Boolean = true, expoIndexList: List<Int>) {
        CategoryVisibleChildHelper.expoSublist(
            categoryList,
            priceCalcModel,
            isFirstScreen,
            expoIndexList,
            SensorPageName.RIDE_SHARE.value
        )
    }

}
