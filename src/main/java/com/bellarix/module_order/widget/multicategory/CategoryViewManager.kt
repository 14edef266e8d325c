package com.bellarix.module_order.widget.multicategory

import com.sydavex.base.extendkt.visible
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.RecommendCateItemVo
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate

/**
 * Thin wrapper: every call re-reads delegate.binding().multiCategoryView rather than holding a
 * view reference, so the binding must be available whenever any method runs.
 */
class CategoryViewManager(val delegate: IOrderConfirmDelegate) {
    private var priceCalcModel: MCPriceCalcModel? = null
    fun initialize(model: MCPriceCalcModel, fromStopCityId: String?) {
        priceCalcModel = model
        delegate.binding().apply {
            // Both view listeners are set before multiCategoryView.initialize, so any
            // layout-complete or click callback it fires is already forwarded.
            multiCategoryView.setOnLayoutCompleteListener {
                // The listener field is read when the event fires, so it may be set after
                // initialize; if it is still null, the event is dropped. The checked list is read
                // fresh from the view each time.
                onLayoutCompleteListener?.invoke(getCheckedMultiCategoryInfo())
            }
            multiCategoryView.setOnItemClickListener {
                onItemClickListener?.invoke(getCheckedMultiCategoryInfo())
            }
            multiCategoryView.initialize(model, delegate, fromStopCityId)
            multiCategoryView.visible()
        }
    }
    fun getCheckedMultiCategoryInfo(): List<MultiCategoryInfo> {
        return delegate.binding().multiCategoryView.checkedMultiCategoryInfo
    }
    fun getMultiCategoryInfo(): List<MultiCategoryInfo> {
        return delegate.binding().multiCategoryView.multiCategoryInfo
    }
    fun getHighestRealPayFeeCategoryInfo(): MultiCategoryInfo? {
        return delegate.binding().multiCategoryView.getHighestRealPayFeeCategoryInfo()
    }
    fun getMaxDiscountCategoryInfo(): MultiCategoryInfo? {
        return delegate.binding().multiCategoryView.getMaxDiscountCategoryInfo()
    }
    fun getAllSelectedCategories(): List<MultiCategoryInfo> {
        return delegate.binding().multiCategoryView.getAllSelectedCategories()
    }
    fun getRealPayFee(): Int? {
        return delegate.binding().multiCategoryView.realPayFee
    }
    fun resetUserBidPrice() {
        delegate.binding().multiCategoryView.resetUserBidPrice()
    }
    fun isMultiSelected(): Boolean {
        return delegate.binding().multiCategoryView.isMultiSelected
    }
    fun getCouponList(): List<Map<String, Any?>> {
        return delegate.binding().multiCategoryView.couponList
    }
    fun setOnBtnClickListener(listener: (MultiCategoryInfo) -> Unit) {
        delegate.binding().multiCategoryView.setOnBtnClickListener(listener)
    }
    fun setOnFireworkListener(listener: (Int?, Int?) -> Unit) {
        delegate.binding().multiCategoryView.setOnFireworkListener(listener)
    }
    /**
     * Holds one listener only; calling the setter again replaces the previous one.
     */
    private var onLayoutCompleteListener: ((list: List<MultiCategoryInfo>) -> Unit)? = null
    fun setOnLayoutCompleteListener(listener: (list: List<MultiCategoryInfo>) -> Unit) {
        this.onLayoutCompleteListener = listener
    }
    private var onItemClickListener: ((list: List<MultiCategoryInfo>) -> Unit)? = null
    fun setOnItemClickListener(listener: (list: List<MultiCategoryInfo>) -> Unit) {
        this.onItemClickListener = listener
    }
    fun onSelectCouponResult(model: CouponResultModel, action: () -> Unit) {
        delegate.binding().multiCategoryView.onSelectCouponResult(model, action)
    }
    fun dismissAggregationDialog() {
        delegate.binding().multiCategoryView.dismissAggregationDialog()
    }
    fun onCouponPopDismiss() {
        delegate.binding().multiCategoryView.onCouponPopDismiss()
    }
    fun hasRideShareMulti(): Boolean {
        return delegate.binding().multiCategoryView.hasRideShareMulti()
    }
    fun showUserBidDialog(info: MultiCategoryInfo) {
        delegate.binding().multiCategoryView.showUserBidDialog(info)
    }
    fun checkRecommendCategory(recommendCateList: List<RecommendCateItemVo>?) {
        delegate.binding().multiCategoryView.checkRecommendCategory(recommendCateList)
    }
}
