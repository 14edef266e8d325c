/*
 * Forwards every query and action for the order confirmation page's category selector to the
 * categoryView in the delegate's binding. initialize must run first: it stores the price model,
 * hooks the view's layout-complete and item-click events, and sets up and shows the view. Those
 * two events are passed on to listeners held by this manager, each with the checked list read when
 * the event fires. Button and firework listeners skip this layer and go straight to the view.
 */
package com.bellarix.module_order.widget.multicategory

import com.sydavex.base.extendkt.visible
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.RecommendCateItemVo
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate

/**
 * Thin wrapper: every call re-reads delegate.binding().categoryView rather than holding a
 * view reference, so the binding must be available whenever any method runs.
 */
class CategoryViewManager(val delegate: IOrderConfirmDelegate) {
    private var priceCalcModel: MCPriceCalcModel? = null

    // Property forms the confirm page and its strategies read.
    val checkedMultiCategoryInfo: List<MultiCategoryInfo>
        /**
         * A custom JVM name is needed because the default getter name would clash with the
         * function of the same name below. The same holds for every property here. None of them
         * cache, so each read queries the view again.
         */
        @JvmName("checkedMultiCategoryInfoList") get() = getCheckedMultiCategoryInfo()
    val multiCategoryInfo: List<MultiCategoryInfo>
        @JvmName("multiCategoryInfoList") get() = getMultiCategoryInfo()
    val highestRealPayFeeCategoryInfo: MultiCategoryInfo?
        @JvmName("highestRealPayFeeCategory") get() = getHighestRealPayFeeCategoryInfo()
    val maxDiscountCategoryInfo: MultiCategoryInfo?
        @JvmName("maxDiscountCategory") get() = getMaxDiscountCategoryInfo()
    val allSelectedCategories: List<MultiCategoryInfo>
        @JvmName("allSelectedCategoryList") get() = getAllSelectedCategories()
    val realPayFee: Int?
        @JvmName("realPayFeeValue") get() = getRealPayFee()
    val couponList: List<Map<String, Any?>>
        @JvmName("couponParamList") get() = getCouponList()
    /**
     * Both listeners are attached before categoryView.initialize runs. This way, any layout or
     * click callback fired during setup already reaches this manager.
     */
    fun initialize(model: MCPriceCalcModel, fromStopCityId: String?) {
        priceCalcModel = model
        delegate.binding().apply {
            categoryView.setOnLayoutCompleteListener {
                // The stored listener is read when the event fires, not when it is hooked, so
                // setOnLayoutCompleteListener may be called before or after initialize. If none is
                // set, the event is dropped.
                onLayoutCompleteListener?.invoke(getCheckedMultiCategoryInfo())
            }
            categoryView.setOnItemClickListener {
                // The list passed on is fetched fresh from the view at click time, so it already
                // reflects the click that triggered it.
                onItemClickListener?.invoke(getCheckedMultiCategoryInfo())
            }
            categoryView.initialize(model, delegate, fromStopCityId)
            categoryView.visible()
        }
    }
    fun getCheckedMultiCategoryInfo(): List<MultiCategoryInfo> {
        return delegate.binding().categoryView.getCheckedMultiCategoryInfo()
    }
    fun getMultiCategoryInfo(): List<MultiCategoryInfo> {
        return delegate.binding().categoryView.getMultiCategoryInfo()
    }
    fun getHighestRealPayFeeCategoryInfo(): MultiCategoryInfo? {
        return delegate.binding().categoryView.getHighestRealPayFeeCategoryInfo()
    }
    fun getMaxDiscountCategoryInfo(): MultiCategoryInfo? {
        return delegate.binding().categoryView.getMaxDiscountCategoryInfo()
    }
    fun getAllSelectedCategories(): List<MultiCategoryInfo> {
        return delegate.binding().categoryView.getAllSelectedCategories()
    }
    fun getRealPayFee(): Int? {
        return delegate.binding().categoryView.getRealPayFee()
    }
    fun resetUserBidPrice() {
        delegate.binding().categoryView.resetUserBidPrice()
    }
    fun isMultiSelected(): Boolean {
        return delegate.binding().categoryView.isMultiSelected()
    }
    fun getCouponList(): List<Map<String, Any?>> {
        return delegate.binding().categoryView.getCouponList()
    }
    /**
     * Goes straight to the view, not through a stored field. The binding must therefore exist when
     * this is called, and the view decides whether a later call replaces the earlier listener.
     */
    fun setOnBtnClickListener(listener: (MultiCategoryInfo) -> Unit) {
        delegate.binding().categoryView.setOnBtnClickListener(listener)
    }
    fun setOnFireworkListener(listener: (Int?, Int?) -> Unit) {
        delegate.binding().categoryView.setOnFireworkListener(listener)
    }
    /**
     * Only one listener is kept; a second call to the setter replaces the first.
     */
    private var onLayoutCompleteListener: ((list: List<MultiCategoryInfo>) -> Unit)? = null
    fun setOnLayoutCompleteListener(listener: (list: List<MultiCategoryInfo>) -> Unit) {
        this.onLayoutCompleteListener = listener
    }
    private var onItemClickListener: ((list: List<MultiCategoryInfo>) -> Unit)? = null
    fun setOnItemClickListener(listener: (list: List<MultiCategoryInfo>) -> Unit) {
        this.onItemClickListener = listener
    }
    /**
     * The action is handed to the view unchanged, so when it runs is up to the view's coupon
     * handling.
     */
    fun onSelectCouponResult(model: CouponResultModel, action: () -> Unit) {
        delegate.binding().categoryView.onSelectCouponResult(model, action)
    }
    fun dismissAggregationDialog() {
        delegate.binding().categoryView.dismissAggregationDialog()
    }
    fun onCouponPopDismiss() {
        delegate.binding().categoryView.onCouponPopDismiss()
    }
    fun hasRideShareMulti(): Boolean {
        return delegate.binding().categoryView.hasRideShareMulti()
    }
    fun showUserBidDialog(info: MultiCategoryInfo) {
        delegate.binding().categoryView.showUserBidDialog(info)
    }
    fun checkRecommendCategory(recommendCateList: List<RecommendCateItemVo>?) {
        delegate.binding().categoryView.checkRecommendCategory(recommendCateList)
    }
}
