/*
 * Shows the order confirmation page's ride categories as a vertical stack of cards and keeps track
 * of which ones are selected. initialize takes a price calculation model and rebuilds the
 * MultiCategoryInfo list. It carries over checked flags, coupons, bid prices and sub-category
 * picks from the previous list by matching pricing groups, then builds the cards and re-binds any
 * open aggregation dialog. Card clicks, bid completion and dialog confirmations all write back to
 * the shared categoryList and apply single-select or mutual-exclusion rules. They then send the
 * selection to the delegate's floating view and confirm button. isDowngrade is set at the start of
 * initialize and changes both which cards are built and how clicks are handled, so it must be set
 * before any list is built.
 */
package com.bellarix.module_order.widget.multicategory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.wellaria.zenverex.im.utilcode.util.SizeUtils
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.SensorPageName
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.base.util.isNullOrFalse
import com.sydavex.base.util.isTrue
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.RecommendCateItemVo
import com.bellarix.lib_common_base.model.getFirstBargainRecommendPrice
import com.bellarix.lib_common_base.model.isDefaultCateOptionSelected
import com.bellarix.lib_common_base.model.isEligibleForSpecialPricing
import com.bellarix.lib_common_base.model.isSamePricingGroup
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutMultiCategoryViewBinding
import com.bellarix.module_order.dialog.AggregationSubCategoryDialog
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.OrderConfirmUserBid
import com.bellarix.module_order.view.order_confirm.confirmPageClick
import com.bellarix.module_order.view.order_confirm.orderSubtypeClick
import com.bellarix.module_order.view.order_confirm.util.CategoryVisibleChildHelper
import com.bellarix.sensors.core.XLSensors

/**
 *  多品类选择管理器
 */
class MultiSelectCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set once in init, which inflates the layout and attaches it to this view; its llContainer
     * holds every card that layout builds.
     */
    private lateinit var binding: ModuleOrderLayoutMultiCategoryViewBinding

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_layout_multi_category_view, this, true
        )
        // Lets child cards draw outside their own bounds instead of being clipped by this
        // container.
        clipChildren = false
    }

    /**
     * 未多选（含子品类）时可滚动
     * */
    private val canScroll: () -> Boolean = { !isMultiSelectedWithChild() }

    /**
     * Receives the category of a button-style card when its reservation button is pressed; the
     * host may leave it null.
     */
    private var onBtnClickListener: ((MultiCategoryInfo) -> Unit)? = null
    /**
     * Invoked at the end of every layout, after all cards are added and their callbacks are wired.
     */
    private var onLayoutCompleteListener: (() -> Unit)? = null
    /**
     * Invoked after any selection change, from a card click, a recommendation or the aggregation
     * dialog's confirm, once the delegate has been updated.
     */
    private var onItemClickListener: (() -> Unit)? = null

    fun setOnLayoutCompleteListener(listener: () -> Unit) {
        onLayoutCompleteListener = listener
    }

    fun setOnItemClickListener(listener: () -> Unit) {
        onItemClickListener = listener
    }

    fun setOnBtnClickListener(listener: (MultiCategoryInfo) -> Unit) {
        onBtnClickListener = listener
    }

    /**
     * The selection model for the current price list. It is rebuilt on each initialize and changed
     * in place by every click path. Entries are matched across rebuilds by pricing group, not by
     * index.
     */
    private val categoryList: MutableList<MultiCategoryInfo> = mutableListOf()
    /**
     * Cards in the order they were built. layout clears and refills it, and a category that
     * matches no builder branch gets no card, so an index here need not equal the index in
     * categoryList.
     */
    private val views: MutableList<IMultiCategoryView> = mutableListOf()
    /**
     * Host page callbacks for the activity, coupon and cost-description clicks, and floating view
     * and confirm button updates; every use is null-safe.
     */
    private var delegate: IOrderConfirmDelegate? = null
    /**
     * The last model passed to initialize; its isSupportMultipleCategory flag chooses between
     * single-select and multi-select rules throughout.
     */
    private var priceCalcModel: MCPriceCalcModel? = null
    /**
     * The category whose coupon entry was clicked last; onSelectCouponResult writes the chosen
     * coupon into it, so onCouponClick must run first.
     */
    private var exchangingCouponCategory: MultiCategoryInfo? = null
    /**
     * The open or last opened aggregation dialog; kept so a rebuild can refresh it and
     * dismissAggregationDialog can clear it.
     */
    private var aggregationDialog: AggregationSubCategoryDialog? = null
    /**
     * Forwarded by setFireworkListener with the width and height reported by a card.
     */
    private var onFireworkListener: ((Int, Int) -> Unit)? = null

    // 出发地cityId
    private var fromStopCityId: String? = null

    /**
     * 初始化多品类数据
     * 未命中聚合AB实验时按降级处理（isDowngrade == true）
     */
    fun initialize(
        model: MCPriceCalcModel, delegate: IOrderConfirmDelegate, fromStopCityId: String?
    ) {
        // Stored before the list is rebuilt, because shouldChecked reads its multi-category flag
        // and the builders read its price list size.
        this.priceCalcModel = model
        // Stored early so layout can hand it to user-bid cards.
        this.delegate = delegate
        // 这里用是否命中AB 反过来判断的
        isDowngrade = !(model.isHitAggregationABTest == true)
        // With a null price list nothing is rebuilt, but the model, delegate and city are still
        // replaced.
        model.priceInfoList?.let {
            // Runs before the city field is updated. shouldChecked compares the stored previous
            // departure city with the new one, and a change drops restored selections in favour of
            // defaults.
            initMultiCategoryList(it, fromStopCityId)
            // Updated before layout because layout passes the field, not the parameter, to the
            // builders.
            this.fromStopCityId = fromStopCityId
            layout()
            // After the rebuild, an open dialog still refers to the old objects; this re-binds it
            // or closes it.
            refreshAggregationDialogIfNeed()
        }
        // Assigned on both paths so the next initialize compares against this city even when the
        // price list was null.
        this.fromStopCityId = fromStopCityId
    }

    /**
     * 是否降级（未命中聚合AB实验）
     */
    private var isDowngrade = false

    /**
     * 计算初始化列表
     */
    private fun initMultiCategoryList(
        list: List<MCPriceInfo>, fromStopCityId: String?
    ) {
        // A snapshot of checked entries taken before clearing; shouldChecked uses it to tell
        // whether any earlier selection still exists in the new list.
        val checkedMultiCategoryInfo = getCheckedMultiCategoryInfo()
        // Copied because categoryList is cleared next; the copy supplies tempInfo, the previous
        // state of the same pricing group.
        val oldCategoryList = ArrayList(categoryList)
        onlineLog("initMultiCategoryList oldCategoryList = $oldCategoryList")
        // From here categoryList grows by one entry per price info, and shouldChecked's
        // single-select branch relies on seeing only the entries added so far.
        categoryList.clear()
        list.forEachIndexed { index, priceInfo ->
            // 查找之前相同品类的信息，用于恢复状态
            val tempInfo = oldCategoryList.find { isSamePricingGroup(it.priceInfo, priceInfo, isDowngrade) }
            // tempInfo is the first old entry in the same pricing group, or null for a category
            // that is new.
            addPriceInfo(priceInfo, list, fromStopCityId, tempInfo, index, checkedMultiCategoryInfo)
        }

        // 可选的品类都未选中时，选中第一个卡片（聚合卡片同时选中第一个子品类）
        val canSelectList = categoryList.filter {
            // Selectable means no guide button, isCanSelectCategory not null-or-false per
            // isNullOrFalse, and not a button-style card.
            !it.priceInfo.isNeedGuideButton.isTrue() && !it.priceInfo.isCanSelectCategory.isNullOrFalse() && !it.priceInfo.isButtonUI
        }
        // Makes sure one card is selected. For example, with card A needing a guide button, cards
        // B and C selectable and none checked, B is checked. When nothing is selectable, nothing
        // is changed.
        if (canSelectList.none { it.checked } && canSelectList.isNotEmpty()) {
            val item = canSelectList.first()
            if (item.priceInfo.isAggregationUI) {
                // An aggregation card also gets its first sub-category checked, so
                // getAllSelectedCategories returns something for it.
                item.subCategoryInfos?.firstOrNull()?.checked = true
            }
            item.checked = true
            // Active user-bid cards also get the bid flag, which getCheckedMultiCategoryInfo
            // counts.
            if (item.isUserBidActive()) {
                item.userBidChecked = true
            }
        }
        onlineLog("initMultiCategoryList categoryList = $categoryList")
    }

    private fun addPriceInfo(
        priceInfo: MCPriceInfo,
        list: List<MCPriceInfo>,
        fromStopCityId: String?,
        tempInfo: MultiCategoryInfo?,
        index: Int,
        checkedCategoryInfoList: List<MultiCategoryInfo>
    ) {
        // The restored or default checked state; computed first because userBidChecked falls back
        // to it.
        val checked = shouldChecked(
            list,
            checkedCategoryInfoList,
            priceInfo,
            tempInfo,
            index,
            fromStopCityId
        )
        // 推荐价变化时不沿用之前的出价
        val userBidPrice = priceInfo.isUserBidOrder.takeIf { it }?.let {
            // isHit is true when the recommended price differs from the previous one. For example,
            // old 1500 and new 1800 give true and the earlier bid is dropped. With tempInfo null
            // the result is null either way.
            val isHit = findRecommendPrice(tempInfo) != getFirstBargainRecommendPrice(priceInfo)
            tempInfo?.userBidPrice.takeIf { !isHit }
        }
        // A new category starts with an empty coupon result, never null.
        val couponInfo = tempInfo?.couponInfo ?: CouponResultModel()
        val scrollToStr = tempInfo?.scrollToStr ?: ""
        // Non-bid categories never carry the bid flag. A bid category keeps its earlier bid flag,
        // or follows its checked state when it is new.
        val userBidChecked = priceInfo.isUserBidOrder.takeIf { it }?.let {
            tempInfo?.userBidChecked ?: checked
        } ?: false
        val isIndependent = priceInfo.isIndependent
        var subCategoryList: List<MultiCategoryInfo>? = null
        // Sub-categories are rebuilt from the new sub price list. Each one restores checked and
        // coupon from the matching old sub-category, or uses the default-option rule when it is
        // new.
        priceInfo.subPriceList?.let {
            subCategoryList = it.map { subPriceInfo ->
                val tempSubCategoryInfo = tempInfo?.subCategoryInfos?.find { isSamePricingGroup(it.priceInfo, subPriceInfo, isDowngrade) }
                MultiCategoryInfo(
                    priceInfo = subPriceInfo,
                    checked = tempSubCategoryInfo?.checked ?: isDefaultCateOptionSelected(subPriceInfo),
                    couponInfo = tempSubCategoryInfo?.couponInfo ?: CouponResultModel()
                )
            }
        } ?: run {
            // When the new price info has no sub price list, the previous sub-category objects are
            // reused unchanged.
            subCategoryList = tempInfo?.subCategoryInfos
        }
        // Positional arguments must follow MultiCategoryInfo's constructor order. toMutableList
        // copies the sub list, though reused sub-category objects stay shared.
        val categoryInfo = MultiCategoryInfo(
            priceInfo,
            couponInfo,
            scrollToStr,
            checked,
            userBidChecked,
            userBidPrice,
            isIndependent,
            subCategoryList?.toMutableList()
        )
        onlineLog("initMultiCategoryList tempInfo = $tempInfo , categoryInfo = $categoryInfo")
        categoryList.add(categoryInfo)
    }

    /**
     * 曝光
     * @param isFirstScreen 是否首屏曝光
     * @param expoIndexList 当前可见卡片索引列表
     */
    fun expoSublist(isFirstScreen: Boolean = true, expoIndexList: List<Int>) {
        // Every exposure sent from this view uses the general page name, together with the full
        // category list and the model.
        CategoryVisibleChildHelper.expoSublist(
            categoryList,
            priceCalcModel,
            isFirstScreen,
            expoIndexList,
            SensorPageName.GENERAL.value
        )
    }

    /**
     * 是否默认选中
     */
    private fun shouldChecked(
        list: List<MCPriceInfo>,
        checkedCategoryInfoList: List<MultiCategoryInfo>,
        priceInfo: MCPriceInfo,
        tempInfo: MultiCategoryInfo?,
        index: Int,
        fromStopCityId: String?
    ): Boolean {
        // Guide-button and button-style cards are never pre-selected, whatever their previous
        // state.
        if (priceInfo.isNeedGuideButton.isTrue()) {
            return false
        }
        if (priceInfo.isButtonUI) return false
        // 之前选中过的品类
        val newPriceList = list.filter { priceCalcInfo ->
            checkedCategoryInfoList.any { isSamePricingGroup(priceCalcInfo, it.priceInfo, isDowngrade) }
        }
        // The price infos that pass isDefaultCateOptionSelected.
        val defaultOptionCheckedList = list.filter { isDefaultCateOptionSelected(it) }
        // True only when a departure city was stored and the new one differs; on the first
        // initialize nothing is stored yet, so it is false.
        val hasDeparture = this.fromStopCityId?.isNotEmpty() == true && this.fromStopCityId != fromStopCityId
        val model = priceCalcModel
        // In multi-select, the previous state is restored if an earlier pick survives and the city
        // is unchanged. Otherwise default options decide. Otherwise special pricing cards and the
        // first card are checked; for example, with no survivors and no defaults, index 0 and
        // every special pricing card come back checked.
        if (model != null && model.isSupportMultipleCategory == true) {
            return when {
                newPriceList.isNotEmpty() && !hasDeparture -> {
                    // A category absent from the previous list comes back unchecked here.
                    tempInfo?.checked ?: false
                }

                defaultOptionCheckedList.isNotEmpty() -> {
                    defaultOptionCheckedList.any { isSamePricingGroup(it, priceInfo, isDowngrade) }
                }

                else -> {
                    isEligibleForSpecialPricing(priceInfo, isDowngrade) || index == 0
                }
            }
        }

        // 非多品类
        val canByDefaultChecked =
            categoryList.none { it.checked } && isDefaultCateOptionSelected(priceInfo)
        // In single-select, a default option is checked only while no earlier entry is checked, so
        // the first default in list order wins.
        val previousPriceListChecked =
            newPriceList.any { isSamePricingGroup(it, priceInfo, isDowngrade) }
        return when {
            // When the city is unchanged, previously selected groups stay selected and all others,
            // new ones included, are unchecked.
            newPriceList.isNotEmpty() && !hasDeparture -> previousPriceListChecked

            else -> canByDefaultChecked
        }
    }

    /**
     * 布局
     */
    private fun layout() {
        // A full rebuild: old cards are removed and views is cleared first, so views holds only
        // the cards of this pass.
        binding.llContainer.removeAllViews()
        views.clear()

        val list = mutableListOf<View>()
        categoryList.forEachIndexed { index, multiCategoryInfo ->
            val priceInfo = multiCategoryInfo.priceInfo
            // In non-downgraded mode the price info's UI flags decide, and the first match wins,
            // so a user-bid price info always gets a bid card.
            if (!isDowngrade) {
                when {
                    priceInfo.isUserBidOrder -> {
                        list.add(buildBargainCategoryView(index, multiCategoryInfo))
                    }

                    priceInfo.isFlattenUI -> {
                        list.add(buildCategoryFlattenView(index, multiCategoryInfo, fromStopCityId))
                    }

                    priceInfo.isAggregationUI -> {
                        list.add(
                            buildAggregationCategoryView(
                                index,
                                multiCategoryInfo,
                                fromStopCityId
                            )
                        )
                    }

                    priceInfo.isButtonUI -> {
                        list.add(
                            buildMultiCategoryBtnView(
                                index,
                                multiCategoryInfo,
                                fromStopCityId
                            )
                        )
                    }
                }
            } else {
                // In downgraded mode the MultiCategoryInfo order-type checks decide instead; the
                // first match wins and unmatched categories get no card.
                when {
                     multiCategoryInfo.isGeneralOrderInfo() -> {
                        list.add(buildGeneralCategoryView(index, multiCategoryInfo, fromStopCityId))
                    }

                    multiCategoryInfo.isBudgetExpressOrderInfo() -> {
                        list.add(
                            buildBudgetExpressOrderCategoryView(
                                index,
                                multiCategoryInfo,
                                fromStopCityId
                            )
                        )
                    }

                    multiCategoryInfo.isQuickInfo() -> {
                        list.add(buildQuickCategoryView(index, multiCategoryInfo, fromStopCityId))
                    }

                    multiCategoryInfo.isAnyExpressPriceCalc() -> {
                        list.add(buildRideShareCategoryView(index, multiCategoryInfo, fromStopCityId))
                    }

                    // A supported order source renders as a flattened card only when
                    // isNeedGuideButton is exactly false; true or null gives a button card.
                    multiCategoryInfo.isSupportedOrderSource() -> {
                        list.add(
                            if (multiCategoryInfo.priceInfo.isNeedGuideButton == false) buildRideShareCategoryView(index,multiCategoryInfo, fromStopCityId)
                            else buildMultiCategoryBtnView(index, multiCategoryInfo, fromStopCityId))
                    }

                    multiCategoryInfo.isUserBidActive() -> {
                        list.add(buildBargainCategoryView(index, multiCategoryInfo))
                    }
                }
            }
        }
        // Every card spans the full width; only the first gets an 8dp top margin, and only when
        // the first category has a banner.
        list.forEachIndexed { index, view ->
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            if (index == 0) { // 是第一个 而且有 标签
                categoryList.firstOrNull()?.let {
                    if (it.hasCategoryBanner()) {
                        layoutParams.topMargin = SizeUtils.dp2px(8f)
                    }
                }

            }
            binding.llContainer.addView(view, layoutParams)
        }

        // Callbacks are wired after all cards exist, so handlers that walk views see the complete
        // list.
        views.forEach { view ->
            view.setOnItemClick { iMultiCategoryView, categoryInfo, isUserBidChecked, isChecked ->
                onItemClick(
                    iMultiCategoryView,
                    categoryInfo,
                    isUserBidChecked,
                    isChecked
                )
            }
            view.setOnCostDescClick { onCostDescClick(it) }
            view.setOnCouponClick { onCouponClick(it) }
            view.setCanBeUnchecked { canBeUnchecked(it) }
            view.setOnFireworkListener { width, height -> setFireworkListener(width, height) }
        }
        onLayoutCompleteListener?.invoke()
    }

    /**
     * 创建多品类打平的View
     */
    private fun buildCategoryFlattenView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        // The same flattened card class backs the flatten, quick, ride share, general and budget
        // cards; only the header drawable and price text differ.
        val view = MultiCategoryFlattenView(context)
        // Passes the lambda, not its value, so the card reads the current multi-selection state
        // each time it asks.
        view.setCanScroll(canScroll)
        view.initialize(multiCategoryInfo)
        // The second argument is true when the model has exactly one price info; the last tells
        // the card whether multi-select applies.
        view.initConfig(
            R.drawable.module_order_ic_general_item_header,
            priceCalcModel?.priceInfoList?.size == 1,
            multiCategoryInfo.getPriceTextDesc(fromStopCityId?.toIntOrNull(), isDowngrade),
            priceCalcModel?.isSupportMultipleCategory == true
        )
        // index is the position in categoryList; only index 0 gets this selected background.
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        views.add(view)
        return view
    }

    /**
     * 创建多品类聚合的View
     */
    private fun buildAggregationCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        val view = MultiCategoryAggregationView(context)
        view.setCanScroll(canScroll)
        view.initialize(multiCategoryInfo)
        val subCategoryList = multiCategoryInfo.subCategoryInfos
        // The number of checked sub-categories, 0 when there are none, passed to the card's car
        // UI.
        val selectCount = subCategoryList?.count { it.checked } ?: 0

        view.initCarUI(
            R.drawable.module_order_ic_general_item_header,
            priceCalcModel?.priceInfoList?.size == 1,
            priceCalcModel?.isSupportMultipleCategory == true,
            selectCount,
            fromStopCityId
        )
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        // Tapping the sub-title opens the sub-category dialog; a null category is ignored.
        view.setOnSubTitleClickListener {
            if (it != null) aggregationPopup(it, fromStopCityId)
        }
        view.updatePriceDesc(
            multiCategoryInfo.getPriceTextDesc(
                fromStopCityId?.toIntOrNull(),
                isDowngrade
            )
        )
        views.add(view)
        return view
    }

    /**
     * 弹出聚合子品类弹窗
     */
    private fun aggregationPopup(
        multiCategoryInfo: MultiCategoryInfo, fromStopCityId: String?
    ) {
        val parentPriceInfo = multiCategoryInfo.priceInfo
        val subList = parentPriceInfo.subPriceList
        // Returns without a dialog when there are no sub-prices, no activity or a dialog already
        // showing, so taps never stack dialogs.
        if (subList.isNullOrEmpty()) return
        val activity = delegate?.activity() ?: return
        if (aggregationDialog?.isShowing() == true) return

        // True when any card outside this pricing group is checked; the dialog receives the
        // negation.
        val hasOtherSelection = categoryList.any { item ->
            item.checked && !isSamePricingGroup(item.priceInfo, parentPriceInfo, isDowngrade)
        }
        // The card's current sub-category state, so the dialog opens with the existing picks.
        val subList2 = multiCategoryInfo.subCategoryInfos ?: emptyList()

        // Coupon taps go through onSubCategoryCouponClick, cost-description taps go straight to
        // the delegate, and the last callback runs when a set of sub-categories is confirmed.
        aggregationDialog = AggregationSubCategoryDialog(
            activity,
            parentPriceInfo,
            isDowngrade,
            fromStopCityId,
            subList2,
            priceCalcModel?.isSupportMultipleCategory == true,
            !hasOtherSelection,
            { item -> onSubCategoryCouponClick(parentPriceInfo, item) },
            { item -> delegate?.checkCostDesc(item) },
            { selectedSubItems ->
                val parentInfo = findAggregationCategory(parentPriceInfo)
                // The parent is looked up again on confirm because initialize may have replaced
                // categoryList since the dialog opened.
                if (parentInfo != null) {
                    // Each sub-category becomes checked exactly when it matches a confirmed item
                    // by isSamePriceCalc, so unconfirmed ones are cleared.
                    parentInfo.subCategoryInfos?.forEach { sub ->
                        sub.checked = selectedSubItems.any { isSamePriceCalc(it, sub, isDowngrade) }
                    }
                    val targetView = views.find { v ->
                        v.multiCategoryInfo()?.priceInfo?.let { p ->
                            isSamePricingGroup(p, parentInfo.priceInfo, isDowngrade)
                        } == true
                    } as? MultiCategoryAggregationView
                    // Only the card for this pricing group is redrawn with the confirmed items and
                    // the new price text.
                    if (targetView != null) {
                        targetView.updateCheckStatus(selectedSubItems.map { it.priceInfo })
                        targetView.updatePriceDesc(parentInfo.getPriceTextDesc(fromStopCityId?.toIntOrNull()))
                    }
                    // The parent counts as selected only if at least one sub-category was
                    // confirmed; an empty confirm deselects it.
                    parentInfo.checked = selectedSubItems.isNotEmpty()
                    // The same delegate refresh as after a card click, so the floating view and
                    // confirm button reflect the new sub-category set.
                    val maxDiscountCategoryInfo = getMaxDiscountCategoryInfo()
                    delegate?.updateFloatingView(
                        getAllSelectedCategories().map{ it.priceInfo },
                        maxDiscountCategoryInfo?.userBidChecked == true,
                        isMultiSelected()
                    )
                    delegate?.updateOrderConfirmButton(
                        maxDiscountCategoryInfo?.priceInfo,
                        isMultiSelected()
                    )
                    onItemClickListener?.invoke()
                }
            }
        )
        aggregationDialog?.show(this)
    }

    /**
     * The first category in the same pricing group; used to reach the current object after
     * rebuilds.
     */
    private fun findAggregationCategory(parentPriceInfo: MCPriceInfo): MultiCategoryInfo? {
        return categoryList.find { isSamePricingGroup(it.priceInfo, parentPriceInfo, isDowngrade) }
    }

    private fun onSubCategoryCouponClick(
        parentPriceInfo: MCPriceInfo,
        rowInfo: MultiCategoryInfo
    ) {
        // Prefers the sub-category object inside categoryList so the coupon chosen later is
        // written to the current state, and falls back to the dialog's row object when none
        // matches.
        val matchedSubInfo = findAggregationCategory(parentPriceInfo)?.subCategoryInfos?.find {
            isSamePricingGroup(it.priceInfo, rowInfo.priceInfo, isDowngrade)
        }
        onlineLog("onSubCategoryCouponClick rowInfo = $rowInfo , matchedSubInfo = $matchedSubInfo")
        onCouponClick(matchedSubInfo ?: rowInfo)
    }

    private fun refreshAggregationDialogIfNeed() {
        // Only a showing dialog is refreshed; a closed one is left as it is.
        val dialog = aggregationDialog ?: return
        if (!dialog.isShowing()) return
        val parentInfo = findAggregationCategory(dialog.parentPriceInfo())
        // Re-binds the dialog to the rebuilt parent and its sub-categories; if the parent is gone
        // or has no sub-prices, the dialog is closed.
        if (parentInfo != null && !parentInfo.priceInfo.subPriceList.isNullOrEmpty()) {
            dialog.refresh(parentInfo.priceInfo, parentInfo.subCategoryInfos ?: emptyList())
        } else {
            dialog.dismiss()
        }
    }

    /**
     * 创建多品类按钮的View
     */
    private fun buildMultiCategoryBtnView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        val view = MultiCategoryBtnView(context)
        view.initialize(multiCategoryInfo)
        view.initCarUI(
            R.drawable.module_order_ic_ride_share_item_header,
            "去呼叫",
            multiCategoryInfo.getPriceTextDesc(fromStopCityId?.toIntOrNull(), isDowngrade)
        )
        // Reports the reservation to the host listener, then tracks the click with the guide
        // button text, or the fixed label when that text is null or empty.
        view.setOnReservationClickListener {
            onBtnClickListener?.invoke(multiCategoryInfo)
            val guideBtnText = multiCategoryInfo.priceInfo.guideButtonText.takeIf { !it.isNullOrEmpty() } ?: "去呼叫"
            confirmPageClick(
                guideBtnText,
                getOrderSubTypeName(multiCategoryInfo),
                OrderFrom.RideShareOrder,
                SensorPageName.GENERAL
            )
        }
        views.add(view)
        return view
    }


    /**
     * 品类点击
     */
    internal fun onItemClick(
        view: IMultiCategoryView,
        multiCategoryInfo: MultiCategoryInfo?,
        isUserBid: Boolean,
        checked: Boolean
    ) {
        onlineLog("view = $view , info = $multiCategoryInfo , isUserBid = $isUserBid, checked = $checked ")

        // Downgraded mode uses noTogetherCategory exclusion; otherwise pricing-group rules apply,
        // plus exclusion between user-bid and special-pricing cards.
        if (isDowngrade) exclusionItemClick(view, multiCategoryInfo, isUserBid, checked)
        else allItemCanClick(view, multiCategoryInfo, isUserBid, checked, priceCalcModel?.isSupportMultipleCategory == true)
        // Recomputed after the state change so the delegate gets the highest-fee checked entry,
        // its bid flag and the current multi-select state.
        val maxDiscountCategoryInfo = getMaxDiscountCategoryInfo()
        delegate?.updateFloatingView(
            getAllSelectedCategories().map{ it.priceInfo },
            maxDiscountCategoryInfo?.userBidChecked == true,
            isMultiSelected()
        )
        delegate?.updateOrderConfirmButton(
            maxDiscountCategoryInfo?.priceInfo,
            isMultiSelected()
        )
        if (multiCategoryInfo != null) {
            // The tracking label is the configured bid title for active user-bid cards, otherwise
            // the price info title, otherwise the fixed default.
            val guideBtnText =
                if (multiCategoryInfo.isUserBidActive()) OrderConfirmUserBid.loadUserBidTextConfig().priceCalculationView?.headTitle
                    ?: "" else multiCategoryInfo.priceInfo.title ?: "一口价"
            confirmPageClick(
                guideBtnText,
                getOrderSubTypeName(multiCategoryInfo),
                OrderFrom.parseType(multiCategoryInfo.priceInfo.orderFrom?.toIntOrNull()),
                SensorPageName.GENERAL
            )
            orderSubtypeClick(
                priceCalcModel,
                multiCategoryInfo.priceInfo,
                SensorPageName.GENERAL.value
            )
        }
        onItemClickListener?.invoke()
    }

    private fun allItemCanClick(
        view: IMultiCategoryView,
        info: MultiCategoryInfo?,
        isUserBid: Boolean,
        checked: Boolean,
        isSupportMulti: Boolean
    ) {
        // A null category changes nothing here, though onItemClick still refreshes the delegate.
        if (info == null) return
        val priceInfo = info.priceInfo
        categoryList.forEach {
            if (isSupportMulti) {
                // In multi-select only the clicked pricing group changes, and all of the clicked
                // card's sub-categories take the same state.
                if (isSamePricingGroup(it.priceInfo, priceInfo, isDowngrade)) {
                    it.checked = checked
                    if (isUserBid) {
                        it.userBidChecked = checked
                    }
                    // 同一个品类的子品类需要同步
                    info.subCategoryInfos?.forEach { it.checked = checked }
                }
            } else {
                // In single-select the clicked group takes the new state and every other entry
                // loses both flags; only the first sub-category follows the click.
                if (isSamePricingGroup(it.priceInfo, priceInfo, isDowngrade)) {
                    it.checked = checked
                    if (isUserBid) {
                        it.userBidChecked = checked
                    }
                    info.subCategoryInfos?.firstOrNull()?.checked = checked
                } else {
                    it.checked = false
                    it.userBidChecked = false
                }
            }
        }
        // Runs after the list update so its snapshot of checked entries already includes this
        // click.
        applyMutualExclusion(view, info, checked)
        // In single-select, every card outside the clicked group is also shown unchecked, matching
        // the cleared entries.
        if (!isSupportMulti) {
            // 单选时取消其他卡片的勾选
            views.forEach {
                if (it.multiCategoryInfo()?.priceInfo?.let { itemPriceInfo ->
                        isSamePricingGroup(itemPriceInfo, priceInfo, isDowngrade)
                    } != true) {
                    it.setCheck(false)
                }
            }
        }
    }

    /**
     * 勾选时处理一口价与其他品类的互斥
     */
    private fun applyMutualExclusion(
        view: IMultiCategoryView,
        info: MultiCategoryInfo?,
        check: Boolean
    ) {
        if (info == null)
            return
        val priceInfo = info.priceInfo
        // Only a new check can create a conflict; unchecking leaves other cards alone.
        if (!check) return
        // The snapshot includes entries checked only through the bid flag.
        val checkedList = categoryList.filter { it.checked || it.userBidChecked }
        // Checking a special pricing card clears both flags of the first active user-bid entry.
        if (isEligibleForSpecialPricing(priceInfo, isDowngrade)) {
            if (checkedList.any { it.isUserBidActive() }) {
                checkedList.find { it.isUserBidActive() }?.let {
                    it.checked = false
                    it.userBidChecked = false
                }
            }
        }
        // Checking a user-bid card clears the checked flag of the first general order entry and
        // leaves its bid flag as it is.
        if (priceInfo.isUserBidOrder) {
            if (checkedList.any { it.isGeneralOrderInfo(isDowngrade) }) {
                checkedList.find { it.isGeneralOrderInfo(isDowngrade) }?.let { it.checked = false }
            }
        }
        // Visits every other card, and the clicked one only if it shows as checked; any whose
        // price info conflicts with the clicked one is shown unchecked.
        views.filter { it != view || it.isChecked() }.forEach { otherView ->
            otherView.multiCategoryInfo()?.priceInfo?.let {
                if (isMutualExclusion(priceInfo, it)) {
                    otherView.setCheck(false)
                }
            }

        }
    }

    /**
     * 判断两个品类是否互斥
     */
    private fun isMutualExclusion(a: MCPriceInfo, b: MCPriceInfo): Boolean {
        // Symmetric: a pair conflicts when one is a user-bid order and the other qualifies for
        // special pricing, in either order.
        return (a.isUserBidOrder && isEligibleForSpecialPricing(b, isDowngrade)) || (isEligibleForSpecialPricing(
            a,
            isDowngrade
        ) && b.isUserBidOrder)
    }

    /**
     * 降级时的品类点击：
     * 支持多品类时只取消不能同时选中的品类，否则单选
     */
    private fun exclusionItemClick(
        view: IMultiCategoryView, multiCategoryInfo: MultiCategoryInfo?, isUserBid: Boolean, checked: Boolean
    ) {
        categoryList.forEach {
            // In multi-select the clicked group takes the new state, and other entries are cleared
            // only when their orderSubType is in the clicked category's noTogetherCategory,
            // whether the click checks or unchecks.
            if (priceCalcModel?.isSupportMultipleCategory == true) {
                if (isSamePricingGroup(it.priceInfo, multiCategoryInfo?.priceInfo, isDowngrade)) {
                    it.checked = checked
                    if (isUserBid) {
                        it.userBidChecked = checked
                    }
                } else {
                    if (multiCategoryInfo?.priceInfo?.noTogetherCategory?.contains(it.priceInfo.orderSubType) == true) {
                        it.checked = false
                        it.userBidChecked = false
                    }
                }
            } else {
                // In single-select everything outside the clicked group loses both flags.
                if (isSamePricingGroup(it.priceInfo, multiCategoryInfo?.priceInfo, isDowngrade)) {
                    it.checked = checked
                    if (isUserBid) {
                        it.userBidChecked = checked
                    }
                } else {
                    it.checked = false
                    it.userBidChecked = false
                }
            }
        }
        // 同步其他卡片的勾选状态
        views.filter { it != view }.forEach { otherView ->
            val orderSubType = otherView.multiCategoryInfo()?.priceInfo?.orderSubType
            // Card UI follows the same rule for every card except the clicked one, whose display
            // is left to the card itself.
            if (priceCalcModel?.isSupportMultipleCategory == true) {
                if (multiCategoryInfo?.priceInfo?.noTogetherCategory?.contains(orderSubType) == true) {
                    otherView.setCheck(false)
                }
            } else {
                otherView.setCheck(false)
            }
        }
    }

    /**
     * Null is ignored; otherwise the category is remembered for onSelectCouponResult before the
     * delegate is told.
     */
    internal fun onCouponClick(info: MultiCategoryInfo?) {
        onlineLog("onCouponClick info = $info")
        info?.also {
            this.exchangingCouponCategory = it
            delegate?.discountCouponInfoClick(it)
        }
    }

    internal fun onCostDescClick(info: MultiCategoryInfo?) {
        onlineLog("onCostDescClick info = $info")
        info?.also {
            delegate?.checkCostDesc(it)
        }
    }

    /**
     * 校验是否可以取消选中
     */
    internal fun canBeUnchecked(info: MultiCategoryInfo?): Boolean {
        // 检查取消选择后是否至少还有一个品类被选中
        val canBeUnchecked = getCheckedMultiCategoryInfo().size > 1
        // Depends only on how many entries are checked, bid flag included. For example, two
        // checked cards give true and one gives false, so the last selection cannot be removed.
        return canBeUnchecked
    }

    /**
     * 打闪
     */
    internal fun setFireworkListener(width: Int, height: Int) {
        onFireworkListener?.invoke(width, height)
    }

    /**
     * 创建一口价View
     */
    private fun buildBargainCategoryView(index: Int, multiCategoryInfo: MultiCategoryInfo): View {
        val view = MultiCategoryUserBidView(context)
        // The bid card gets the delegate before it is initialized with its category.
        view.setDelegate(delegate)
        view.initialize(multiCategoryInfo)
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        // Finishing a bid is handled like a fresh check of the card, so conflicting special
        // pricing cards are cleared.
        view.setOnBidComplete {
            // 互斥
            applyMutualExclusion(view, it, true)
        }
        views.add(view)
        return view
    }

    /**
     * 创建快筛View
     */
    private fun buildQuickCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        // The price text is the city's fixed price text; a missing or non-numeric city id falls
        // back to 0.
        val view = MultiCategoryFlattenView(context)
        view.setCanScroll(canScroll)
        view.initialize(multiCategoryInfo)
        // 打平UI
        view.initConfig(
            R.drawable.module_order_ic_quick_item_header,
            priceCalcModel?.priceInfoList?.size == 1,
            GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull() ?: 0),
            priceCalcModel?.isSupportMultipleCategory == true
        )
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        views.add(view)
        return view
    }

    fun hasRideShareMulti(): Boolean {
        // True when any category passes isSupportedOrderSource, the check that lets downgraded
        // mode build ride share or button cards for it.
        return categoryList.any { it.isSupportedOrderSource() }
    }

    /**
     * 创建拼车View
     */
    private fun buildRideShareCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        // Built like the other flattened cards except for the exclusive header drawable.
        val view = MultiCategoryFlattenView(context)
        view.setCanScroll(canScroll)
        view.initialize(multiCategoryInfo)
        // 打平UI
        view.initConfig(
            R.drawable.module_order_ic_xl_exclusive_header_bg,
            priceCalcModel?.priceInfoList?.size == 1,
            GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull() ?: 0),
            priceCalcModel?.isSupportMultipleCategory == true
        )
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        views.add(view)
        return view
    }

    /**
     * 设置打闪监听
     */
    fun setOnFireworkListener(listener: (Int, Int) -> Unit) {
        onFireworkListener = listener
    }

    /**
     * 创建通用View
     */
    private fun buildGeneralCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        // A general order card: flattened UI with the general header and the city's fixed price
        // text.
        val view = MultiCategoryFlattenView(context)
        view.setCanScroll(canScroll)
        view.initialize(multiCategoryInfo)
        // 打平UI
        view.initConfig(
            R.drawable.module_order_ic_general_item_header,
            priceCalcModel?.priceInfoList?.size == 1,
            GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull() ?: 0),
            priceCalcModel?.isSupportMultipleCategory == true
        )
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        views.add(view)
        return view
    }

    /**
     * 创建特惠快车View
     */
    private fun buildBudgetExpressOrderCategoryView(
        index: Int,
        multiCategoryInfo: MultiCategoryInfo,
        fromStopCityId: String?
    ): View {
        // Built exactly like the general card, including its header drawable.
        val view = MultiCategoryFlattenView(context)
        view.setCanScroll(canScroll)
        view.initialize(multiCategoryInfo)
        // 打平UI
        view.initConfig(
            R.drawable.module_order_ic_general_item_header,
            priceCalcModel?.priceInfoList?.size == 1,
            GeneralConfigManager.getFixedPriceTextByCityId(fromStopCityId?.toIntOrNull() ?: 0),
            priceCalcModel?.isSupportMultipleCategory == true
        )
        if (index == 0) {
            view.setSelectedBackground(R.drawable.shape_bg_multi_category_checked2)
        }
        views.add(view)
        return view
    }

    /**
     * 选择优惠券结果
     */
    fun onSelectCouponResult(model: CouponResultModel, action: () -> Unit) {
        // Writes into the category remembered by onCouponClick; if none is remembered the result
        // is dropped, but action still runs.
        exchangingCouponCategory?.couponInfo = model
        // 聚合弹窗可见时展示loading
        if (aggregationDialog?.isShowing() == true) {
            // Loading is shown only when the dialog is visible.
            aggregationDialog?.showLoading()
        }
        action.invoke()
    }

    /**
     * 关闭聚合子品类弹窗
     */
    fun dismissAggregationDialog() {
        // Clearing the reference stops refreshAggregationDialogIfNeed and subPriceShowText from
        // using the closed dialog.
        aggregationDialog?.dismiss()
        aggregationDialog = null
    }

    /**
     * 优惠券弹窗消失
     */
    fun onCouponPopDismiss() {
        onlineLog("onCouponPopDismiss")
        // Every card refreshes its payable fee display.
        views.forEach { it.updateRealPayFee() }
    }

    /**
     * 获取选中的项（包括一口价选中的）
     */
    fun getCheckedMultiCategoryInfo(): List<MultiCategoryInfo> {
        // Top-level entries only; checked sub-categories are not expanded, unlike
        // getAllSelectedCategories.
        return categoryList.filter { it.checked || it.userBidChecked }
    }

    fun getMultiCategoryInfo(): List<MultiCategoryInfo> {
        // Returns the backing list itself, so callers see later rebuilds and clicks.
        return categoryList
    }

    /**
     * 查找最终展示的价格，来自于每个品类展示的金额
     */
    fun finalShowPriceOf(priceInfo: MCPriceInfo): String {
        // The first card in the same pricing group; returns an empty string when no card matches
        // or the card returns no price.
        val view = views.find {
            it.multiCategoryInfo()?.priceInfo?.let { priceInfo2 ->
                isSamePricingGroup(priceInfo2, priceInfo, isDowngrade)
            } == true
        }
        val flatViewShowPrice = view?.finalShowPrice()
        return flatViewShowPrice ?: ""
    }

    /**
     * 聚合子品类的显示价格（优先从弹窗取，取不到再用 realPayFee）
     */
    fun subPriceShowText(priceInfo: MCPriceInfo): String {
        if (aggregationDialog?.isShowing() == true) {
            // The dialog's value wins while the dialog is showing and the value is non-null;
            // otherwise the fee is formatted by fen2YuanPrice, with null counted as 0.
            aggregationDialog?.flattenViewShowPrice(priceInfo)?.let { return it }
        }
        return (priceInfo.realPayFee ?: 0L).fen2YuanPrice()
    }

    /**
     * 获取最大优惠金额品类信息
     */
    fun getMaxDiscountCategoryInfo(): MultiCategoryInfo? {
        // Among checked top-level entries, returns the one with the highest realPayFee (null
        // counted as 0), ties going to the larger orderSubType. For example, fees 1200 and 1500
        // return the 1500 entry; returns null when nothing is checked.
        return categoryList.filter { it.checked }.maxWithOrNull(
            compareBy<MultiCategoryInfo>({ it.priceInfo.realPayFee ?: 0L }, { it.priceInfo.orderSubType })
        )
    }

    /**
     * 获取最高实付金额品类信息（出价品类与其他选中品类中实付最高的比较）
     */
    fun getHighestRealPayFeeCategoryInfo(): MultiCategoryInfo? {
        // Selected entries with sub-categories expanded, so a checked aggregation card contributes
        // its checked sub-categories.
        val checkedList = getAllSelectedCategories()
        // Only the first active user-bid entry competes.
        val maxUserBidInfo = checkedList.firstOrNull { it.isUserBidActive() }

        val maxDiscountInfo = checkedList.filter { !it.isUserBidActive() }
            .maxWithOrNull(compareBy<MultiCategoryInfo>({ it.priceInfo.realPayFee ?: 0L }, { it.priceInfo.orderSubType }))

        // The bid side uses the entered bid, else the recommended price when isRecommendPriceHit
        // holds, else 0. It wins only when strictly higher: a bid of 2000 beats a non-bid maximum
        // of 1800, but an equal 1800 returns the non-bid entry. Without a bid entry the non-bid
        // maximum is returned, or null.
        return maxUserBidInfo?.let { crowdInfo ->
            val crowdPrice = crowdInfo.userBidPrice ?: if (isRecommendPriceHit(crowdInfo)) findRecommendPrice(crowdInfo) ?: 0L else 0L
            val optimizationPrice = maxDiscountInfo?.priceInfo?.realPayFee ?: 0L
            if (crowdPrice > optimizationPrice) crowdInfo else maxDiscountInfo
        } ?: maxDiscountInfo
    }

    /**
     * 优惠券参数列表，有子品类时展开每个子品类
     */
    fun getCouponList(): List<Map<String, Any?>> {
        // Built for every category, checked or not.
        val baseList = mutableListOf<Map<String, Any?>>()

        for (multiCategoryInfo in categoryList) {
            val subCategoryInfos = multiCategoryInfo.subCategoryInfos
            // A category without sub-categories yields one map. One with sub-categories yields a
            // map per sub-category and none for the parent, each extended with vehicleType and
            // fulfillmentPlatform, which replace same-named keys from toCouponParams.
            val expandedList: List<Map<String, Any?>> = if (subCategoryInfos.isNullOrEmpty()) {
                listOf(multiCategoryInfo.toCouponParams())
            } else {
                // 有子品类时：展开每个子品类
                subCategoryInfos.map { subCategory ->
                    subCategory.toCouponParams() + mapOf(
                        "vehicleType" to subCategory.priceInfo.vehicleType,
                        "fulfillmentPlatform" to subCategory.priceInfo.fulfillmentPlatform
                    )
                }
            }

            baseList.addAll(expandedList)
        }

        return baseList
    }

    /**
     * 获取所有选中的品类信息（展开有子品类的品类）
     */
    fun getAllSelectedCategories(): MutableList<MultiCategoryInfo> {
        val selectedCategories = mutableListOf<MultiCategoryInfo>()

        // Only checked parents are considered; a parent with sub-categories is replaced by its
        // checked ones and contributes nothing when none are checked.
        categoryList.filter { it.checked }.forEach { multiCategoryInfo ->
            when {
                // 无子品类：直接添加
                multiCategoryInfo.subCategoryInfos.isNullOrEmpty() -> {
                    selectedCategories.add(multiCategoryInfo)
                }
                else -> { // 有子品类：添加选中的子品类
                    val checked = multiCategoryInfo.subCategoryInfos?.filter { it.checked }
                    checked?.forEach { subCategory ->
                        selectedCategories.add(subCategory)
                    }
                }
            }
        }
        return selectedCategories
    }

    fun showUserBidDialog(info: MultiCategoryInfo) {
        onlineLog("showUserBidDialog info = $info")
        // Opens the dialog on the first bid card in the same pricing group; does nothing when
        // there is none.
        views.filterIsInstance<MultiCategoryUserBidView>().find {
            isSamePricingGroup(info.priceInfo, it.multiCategoryInfo()?.priceInfo, isDowngrade)
        }?.showUserBidDialog()
    }

    fun resetUserBidPrice() {
        onlineLog("resetUserBidPrice")
        // Clears only the first active user-bid entry, so getRealPayFee then falls back to the
        // recommended price or realPayFee.
        val info = categoryList.find { it.isUserBidActive() }
        if (info != null) {
            info.userBidPrice = null
        }
    }

    /**
     * 获取实付金额
     */
    fun getRealPayFee(): Int? {
        val highestRealPayFeeCategoryInfo = getHighestRealPayFeeCategoryInfo()
        // True when the recommended price applies and is present.
        val hitSpecial = isRecommendPriceHit(highestRealPayFeeCategoryInfo) && findRecommendPrice(highestRealPayFeeCategoryInfo) != null
        // Order: an entered bid, then the recommended price, then realPayFee. For example, an
        // active bid entry with userBidPrice 2000 yields 2000 even if realPayFee is 2500. Values
        // are narrowed with toInt, and the result is null when nothing is selected.
        val realPayFee = when {
            highestRealPayFeeCategoryInfo?.isUserBidActive() == true && highestRealPayFeeCategoryInfo.userBidPrice != null -> highestRealPayFeeCategoryInfo.userBidPrice?.toInt()
            highestRealPayFeeCategoryInfo?.isUserBidActive() == true && hitSpecial -> findRecommendPrice(highestRealPayFeeCategoryInfo)?.toInt()

            else -> highestRealPayFeeCategoryInfo?.priceInfo?.realPayFee?.toInt()
        }
        onlineLog("getRealPayFee info = ${highestRealPayFeeCategoryInfo}, realPayFee = $realPayFee")
        return realPayFee
    }

    /**
     * 是否是多选
     */
    fun isMultiSelected(): Boolean {
        // Counts top-level checked entries only; an aggregation card with several checked
        // sub-categories counts once.
        return categoryList.filter { it.checked }.size >= 2
    }

    /**
     * 是否勾选了多个品类（含子品类）
     */
    fun isMultiSelectedWithChild(): Boolean {
        // Counts checked sub-categories for cards that have them, whatever the parent flag, plus
        // checked cards without sub-categories. For example, one aggregation card with two checked
        // sub-categories gives true, which makes canScroll false.
        val list = mutableListOf<MultiCategoryInfo>()
        categoryList.forEach {
            if (!it.subCategoryInfos.isNullOrEmpty()) {
                it.subCategoryInfos?.forEach { sub ->
                    if (sub.checked) list.add(it)
                }
            } else if (it.checked) list.add(it)
        }
        return list.size > 1
    }

    fun checkRecommendCategory(recommendCateList: List<RecommendCateItemVo>?) {
        if (recommendCateList.isNullOrEmpty()) return
        val model = priceCalcModel
        // Applies only in multi-select mode; in single-select the recommendations are ignored.
        if (model?.isSupportMultipleCategory == true) {
            categoryList.forEach { item ->
                recommendCateList.forEach {
                    // Matched on orderFrom, orderSubType and isIndependent together; matches are
                    // only added, and existing checks are never removed.
                    if (item.priceInfo.orderFrom == it.orderFrom && item.priceInfo.orderSubType == it.orderSubType && item.priceInfo.isIndependent == it.isIndependent) {
                        item.checked = true
                    }
                }
            }
            // Each card's check display is set from its entry's checked flag.
            views.forEach {
                val info = it.multiCategoryInfo()
                if (info?.checked == true) {
                    it.setCheck(true)
                } else {
                    info?.checked = false
                    it.setCheck(false)
                }
            }
            // The same delegate refresh as after a card click.
            val maxDiscountCategoryInfo = getMaxDiscountCategoryInfo()
            delegate?.updateFloatingView(
                getAllSelectedCategories().map{ it.priceInfo },
                maxDiscountCategoryInfo?.userBidChecked == true,
                isMultiSelected()
            )
            delegate?.updateOrderConfirmButton(
                maxDiscountCategoryInfo?.priceInfo,
                isMultiSelected()
            )
        }
    }

    fun getContentView(): LinearLayout {
        // Returns the inner container that holds the cards, not this view.
        return binding.llContainer
    }

    fun getVisibleChildIndices(): List<Int> {
        // Returns the indices of llContainer children, which follow views rather than
        // categoryList.
        return CategoryVisibleChildHelper.getVisibleChildIndices(binding.llContainer)
    }

    private fun onlineLog(msg: String) {
        // All diagnostic messages go to the sensors logger at info level under one tag.
        XLSensors.logger().getLogger().i("MultiCategoryView", msg)
    }
}
