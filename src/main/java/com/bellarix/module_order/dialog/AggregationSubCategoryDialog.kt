/*
 * Shows a popup that lists the sub-prices of one aggregated price as checkable rows and passes the
 * checked rows back through onConfirm. show inflates the layout, and setupViews binds the views
 * and builds one MultiCategoryFlattenView per subPriceList entry. Row check changes feed
 * updateCountText, which sets both the count text and the select-all state. refresh rebuilds the
 * rows from a new parent price while keeping earlier check states, and showLoading/hideLoading
 * swap the content with a loading view. Every match between rows, prices and subCategoryList
 * entries uses isSamePricingGroup with isDowngrade.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.util.loadImage
import com.sydavex.util.showNormalMessage
import com.bellarix.lib_common_base.model.CouponResultModel
import com.bellarix.lib_common_base.model.MCPriceInfo
import com.bellarix.lib_common_base.model.isDefaultCateOptionSelected
import com.bellarix.lib_common_base.model.isSamePricingGroup
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.productGroupPopupClick
import com.bellarix.module_order.view.order_confirm.productGroupPopupExpo
import com.bellarix.module_order.widget.multicategory.MultiCategoryFlattenView
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * 聚合产品展开二级目录弹窗（CommonPopUpWindow 包裹）
 */
class AggregationSubCategoryDialog(
    private val activity: Activity,
    private var priceInfo: MCPriceInfo,
    val isDowngrade: Boolean,
    private val cityId: String?,
    var subCategoryList: List<MultiCategoryInfo>,
    private val isSupportMultiCategory: Boolean,
    private val atLeastOne: Boolean,
    private val onCouponClick: (MultiCategoryInfo) -> Unit,
    private val onCostDescClick: (MultiCategoryInfo) -> Unit,
    private val onConfirm: (List<MultiCategoryInfo>) -> Unit,
) {
    /**
     * Non-null only between show and dismiss, so isShowing and show's re-entry guard depend on it.
     */
    private var popupWindow: CommonPopUpWindow? = null
    /**
     * These view references stay null until setupViews runs, so the null-safe calls in
     * updateCountText and the loading methods do nothing before show.
     */
    private var tvSelectedCount: TextView? = null
    private var cbSelectAll: ImageView? = null
    private var llSubCategories: LinearLayout? = null
    private var llContent: View? = null
    private var flLoading: View? = null
    private var ivLoading: ImageView? = null

    /**
     * Replaced in refresh. Its order sets the row order, and its size is the total in the count
     * text.
     */
    private var subPriceList: List<MCPriceInfo> = priceInfo.subPriceList ?: emptyList()

    /**
     * Holds rows in subPriceList order. buildSubCategoryViews clears and refills it.
     */
    private val flattenViews = mutableListOf<MultiCategoryFlattenView>()

    fun show(anchor: View) {
        // Returns silently if the activity is gone, there is nothing to list, or a popup is
        // already up, so repeated calls never stack windows.
        if (!ActivityUtils.isActivityAlive(activity)) return
        if (subPriceList.isEmpty()) return
        if (popupWindow?.isShowing == true) return

        val view = LayoutInflater.from(activity)
            .inflate(R.layout.module_order_dialog_aggregation_sub_category, null)

        view.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            productGroupPopupClick("关闭")
            dismiss()
        }

        // The views and rows are built before the window exists, so the popup opens fully
        // populated.
        setupViews(view)

        val window = CommonPopUpWindow(activity).apply {
            setCustomView(view)
            contentView().setBackgroundColor(Color.TRANSPARENT)
            setButttonVisible(false)
            setCloseImgVisible(false)
            // Outside taps do not close the popup. Only the close icon, the cancel callback or
            // confirm do.
            setEnableOutsideCloseable(false)
            setCancelButtonClick { this@AggregationSubCategoryDialog.dismiss() }
        }
        popupWindow = window
        window.showPopup(anchor)

        // Entries with a null title are dropped from the exposure list.
        val subCateTitles = subPriceList.mapNotNull { it.title }
        productGroupPopupExpo(subCateTitles)
    }

    private fun setupViews(view: View) {
        tvSelectedCount = view.findViewById(R.id.tvSelectedCount)
        cbSelectAll = view.findViewById(R.id.cbSelectAll)
        val llSelectAll = view.findViewById<LinearLayout>(R.id.llSelectAll)
        llSubCategories = view.findViewById(R.id.llSubCategories)
        llContent = view.findViewById(R.id.llContent)
        flLoading = view.findViewById(R.id.flLoading)
        ivLoading = view.findViewById(R.id.ivLoading)
        val btnConfirm = view.findViewById<TextView>(R.id.btnConfirm)

        // The initial check state comes from the matching subCategoryList entry's checked flag. If
        // there is no match, the sub-price's default selection is used.
        buildSubCategoryViews { subCateInfo ->
            // 匹配已有子车型的勾选状态，没有则取默认勾选
            val matched = subCategoryList.firstOrNull { it.priceInfo.isSamePricingGroup(subCateInfo, isDowngrade) }
            matched?.checked ?: subCateInfo.isDefaultCateOptionSelected()
        }
        updateCountText()

        // If select-all is marked, every row is unchecked; otherwise every row is checked. With
        // atLeastOne, unchecking all is followed by a toast and re-checking the first row, so 3/3
        // becomes 1/3.
        val selectAllClick = View.OnClickListener {
            val currentChecked = cbSelectAll?.isSelected == true
            flattenViews.forEach { it.setCheck(!currentChecked) }
            if (atLeastOne && currentChecked) {
                showNormalMessage(activity, "请至少勾选一个车型～")
                flattenViews.firstOrNull()?.setCheck(true)
            }
            updateCountText()
        }
        llSelectAll.setOnClickListener {
            productGroupPopupClick("全选")
            selectAllClick.onClick(it)
        }

        // The checked items are read before dismiss and delivered after the popup closes.
        btnConfirm.setClickListener {
            productGroupPopupClick("确认")
            val selected = getCheckedItems()
            dismiss()
            onConfirm(selected)
        }
    }

    private fun buildSubCategoryViews(checkedProvider: (MCPriceInfo) -> Boolean) {
        // Without a container (setupViews not yet run) nothing is built. Clearing both the
        // container and flattenViews stops rows from doubling on refresh.
        val container = llSubCategories ?: return
        container.removeAllViews()
        flattenViews.clear()

        subPriceList.forEach { subPrice ->
            val subInfo = subCategoryList.firstOrNull { it.priceInfo.isSamePricingGroup(subPrice, isDowngrade) }
            // The matched entry's priceInfo and coupon are preferred. Otherwise the raw sub-price
            // is used with an empty CouponResultModel.
            val infoToUse = subInfo?.priceInfo ?: subPrice
            val couponInfo = subInfo?.couponInfo ?: CouponResultModel()
            // The provider receives the raw sub-price, not infoToUse.
            val checked = checkedProvider(subPrice)

            val mcInfo = MultiCategoryInfo(
                priceInfo = infoToUse,
                couponInfo = couponInfo,
                checked = checked
            )

            val flattenView = MultiCategoryFlattenView(activity)
            flattenView.initialize(mcInfo)
            flattenView.initConfig(
                headerBg = R.drawable.module_order_ic_user_bid,
                hideChecked = false,
                prePriceText = mcInfo.getPriceTextDesc(cityId?.toIntOrNull(), isDowngrade),
                checkBoxType = isSupportMultiCategory
            )
            // With atLeastOne, a row may be unchecked only while more than one row is checked: two
            // checked rows allow it, one does not.
            flattenView.setCanBeUnchecked { _ ->
                if (atLeastOne) {
                    flattenViews.count { it.isChecked() } > 1
                } else true
            }
            flattenView.setOnItemClick { _, _, _, _ ->
                updateCountText()
            }
            flattenView.setOnCouponClick { info ->
                info?.let { onCouponClick(it) }
            }
            flattenView.setOnCostDescClick { info ->
                info?.let { onCostDescClick(it) }
            }
            flattenViews.add(flattenView)
            container.addView(flattenView)
        }
    }

    fun refresh(parentPriceInfo: MCPriceInfo, subCategoryInfos: List<MultiCategoryInfo>) {
        if (!isShowing()) return
        // The current choices are captured before the lists are replaced. The rebuild then prefers
        // them, then subCategoryList, then the default.
        val previousChecked = flattenViews.mapNotNull { view ->
            view.multiCategoryInfo()?.priceInfo?.let { it to view.isChecked() }
        }
        this.priceInfo = parentPriceInfo
        this.subPriceList = parentPriceInfo.subPriceList ?: emptyList()
        this.subCategoryList = subCategoryInfos
        // A new parent price with no sub-prices closes the popup instead of showing an empty list.
        if (subPriceList.isEmpty()) {
            dismiss()
            return
        }
        buildSubCategoryViews { subPrice ->
            previousChecked.firstOrNull { it.first.isSamePricingGroup(subPrice, isDowngrade) }?.second ?: run {
                val matched = subCategoryList.firstOrNull { it.priceInfo.isSamePricingGroup(subPrice, isDowngrade) }
                matched?.checked ?: subPrice.isDefaultCateOptionSelected()
            }
        }
        updateCountText()
        // Restores the content that showLoading hid.
        hideLoading()
    }

    fun showLoading() {
        if (!isShowing()) return
        // The loading view takes the content's current height so the popup does not shrink. A
        // height of 0 (not laid out yet) leaves the loading view's own height.
        val contentHeight = llContent?.height ?: 0
        if (contentHeight > 0) {
            flLoading?.let { loading ->
                val lp = loading.layoutParams
                lp?.height = contentHeight
                loading.layoutParams = lp
            }
        }
        llContent?.let { setGone(it) }
        ivLoading?.loadImage(R.drawable.module_order_aggregation_dialog_loading)
        flLoading?.let { setVisible(it) }
    }

    fun hideLoading() {
        flLoading?.let { setGone(it) }
        llContent?.let { setVisible(it) }
    }

    fun parentPriceInfo(): MCPriceInfo = priceInfo

    /**
     * Returns the first matching row's final price, or null when no row matches or the price is
     * empty.
     */
    fun flattenViewShowPrice(priceInfo: MCPriceInfo): String? {
        return flattenViews.firstOrNull {
            val info = it.multiCategoryInfo()?.priceInfo
            info?.isSamePricingGroup(priceInfo, isDowngrade) == true
        }?.finalShowPrice()?.takeIf { it.isNotEmpty() }
    }

    private fun updateCountText() {
        val selectedCount = flattenViews.count { it.isChecked() }
        val totalCount = subPriceList.size
        // For example, 2 of 3 checked gives "已选2/3个车型" and leaves select-all unmarked.
        tvSelectedCount?.text = "已选$selectedCount/${totalCount}个车型"
        // 全选按钮状态：全部选中时为选中态
        cbSelectAll?.isSelected = selectedCount == totalCount
    }

    fun dismiss() {
        // Clearing the reference makes isShowing false and lets a later show build a fresh window.
        popupWindow?.dismiss()
        popupWindow = null
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    private fun getCheckedItems(): List<MultiCategoryInfo> {
        // The result keeps row order and skips rows that have no info.
        return flattenViews.filter { it.isChecked() }
            .mapNotNull { it.multiCategoryInfo() }
    }
}
