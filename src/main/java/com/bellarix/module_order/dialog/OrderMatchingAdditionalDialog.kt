/*
 * Offers to add vehicle categories to an order that is still being matched, and passes the
 * categories the user picks to a pay callback. show opens the popup only when all of these hold: a
 * configured wait has passed since the order's reference time, the order data and uuid exist, the
 * stored uuid is not one of the order's uuids, and no popup is open. It then builds a
 * single-category or multi-category view into one inflated binding and anchors a CommonPopUpWindow
 * on the order detail root. While the popup is open, updateData rebuilds that view, keeping
 * selections whose category still exists. Shows and clicks send tracking events.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.ellenia.wp.aerial.Aerial
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderSubType
import com.sydavex.base.extendkt.dismissPopupWindow
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.loadImage
import com.sydavex.util.formatAmount
import com.sydavex.util.toTimeMillis
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.isSameCategory
import com.bellarix.lib_common_base.model.AddCategoryPriceInfo
import com.bellarix.lib_common_base.model.orderUuidList
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding
import com.bellarix.module_order.databinding.DialogOrderMatchingAdditionalBinding
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.widget.OrderMatchingAdditionalItem
import com.bellarix.module_order.widget.multicategory.formatFee
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * The binding is inflated when the object is created, so delegate.activity() must already return
 * an Activity at that point.
 */
class OrderMatchingAdditionalDialog(val delegate: IOrderDetailDelegate) {

    /**
     * Read from the delegate on each access and cast, so a non-Activity value throws.
     */
    private val activity: Activity
        get() = delegate.activity() as Activity

    /**
     * show stores this callback so that updateData can pass it again when it rebuilds the views.
     */
    var pay: ((List<AddCategoryPriceInfo>) -> Unit)? = null
    private var popupWindow: CommonPopUpWindow? = null
    /**
     * Inflated with no parent and reused for every popup. show first detaches the root from its
     * old parent, because a view can have only one parent.
     */
    private val binding: DialogOrderMatchingAdditionalBinding = DataBindingUtil.inflate(
        LayoutInflater.from(activity),
        R.layout.dialog_order_matching_additional,
        null,
        false
    )

    // 用于跟踪多品类场景下的选中项
    private val selectedItems = mutableSetOf<AddCategoryPriceInfo>()

    /**
     * The first default choice is recorded only while this list is empty, so it keeps that first
     * default across later rebuilds. Click events report it as order_select_subtype_list.
     */
    private val defSelectList = mutableListOf<AddCategoryPriceInfo>()

    /**
     * 显示追加订单弹窗（兼容单品类和多品类）
     */
    fun show(priceInfoList: List<AddCategoryPriceInfo>, pay: (List<AddCategoryPriceInfo>) -> Unit) {
        // Assigned before any early return, so a call that shows nothing still replaces the
        // callback that updateData uses.
        this.pay = pay

        // 如果列表为空，不显示弹窗
        if (priceInfoList.isEmpty()) {
            return
        }

        // 单品类场景使用第一个元素
        val firstInfo = priceInfoList.first()

        // A null order time counts as 0. Example: time 1_000_000, wait 60_000, now 1_050_000 gives
        // 1_060_000 > now, so nothing is shown yet.
        val orderTime = orderTime()
        val isWaitTime = (orderTime ?: 0L) + GeneralConfigManager.addCategoryWaitTime() <= Aerial.currentTimeMillis()
        if (!isWaitTime) {
            return
        }
        val orderInfo = delegate.vm().orderInfoValue ?: return
        // Skips the order when the uuid stored by an earlier show matches any of its uuids.
        if (!isAbsentFromSaved(orderInfo.orderUuidList())) return
        val orderUuid = delegate.vm().orderUuid.value?.let {
            it
        } ?: return

        // An open popup is never rebuilt here; updateData is the path for refreshing it.
        if (popupWindow?.isShowing == true) return

        // 判断是否是多品类场景（当列表中有多个元素时）
        val isMultiCategory = priceInfoList.size > 1

        if (isMultiCategory) {
            buildMultiCategoryView(priceInfoList, orderUuid, pay)
        } else {
            buildSingleCategoryView(firstInfo, orderUuid, pay)
        }

        val title = if (isMultiCategory) {
            ResUtil.getString(R.string.i18n_order_matching_add_category_title)
        } else {
            firstInfo.addCategoryTitle.orEmpty()
        }

        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        // A new window is built on each show. Outside taps don't close it, and its own buttons are
        // hidden because the layout's accept and cancel buttons act instead. Close reports the
        // default list.
        popupWindow = CommonPopUpWindow(activity, title).apply {
            setCustomView(binding.root)
            setEnableOutsideCloseable(false)
            setButttonVisible(false)
            setCancelButtonClick {
                additionalPopupClick("关闭", orderUuid, defSelectList)
            }
        }
        // The uuid is saved only when the popup really appears, so a dead activity leaves the
        // order eligible for a later call.
        if (ActivityUtils.isActivityAlive(activity)) {
            // Anchored on the host screen's root view, not on the popup's own binding.
            popupWindow?.showPopup(mBinding.root)
            putSavedUuid(orderUuid)
            additionalPopupExpo(orderUuid, priceInfoList)
        }
    }

    /**
     * 构建单品类弹窗视图
     */
    private fun buildSingleCategoryView(
        info: AddCategoryPriceInfo,
        orderUuid: String,
        pay: ((List<AddCategoryPriceInfo>) -> Unit)? = null
    ) {
        // Bottom padding is 8dp when a navigation bar is present and 20dp otherwise.
        binding.root.setPadding(0, 0, 0,  SizeUtils.dp2px(if (ImmersionBar.hasNavigationBar(activity)) 8f else 20f))

        if (defSelectList.isEmpty()) {
            defSelectList.add(info)
        }

        binding.clAdditionalInfo.isVisible = true
        binding.clMultiCategoryInfo.isVisible = false

        // Accept does not dismiss; it pays with this one category, and closing is left to whoever
        // handles pay.
        binding.btnAccept.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            additionalPopupClick("追加并支付", orderUuid, defSelectList)
            pay?.invoke(listOf(info))
        }
        binding.btnCancel.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }

            additionalPopupClick("暂时不用", orderUuid, defSelectList)
            dismiss()
        }
        // The fee goes through formatFee and then formatAmount. A null fee sets null text.
        binding.tvAdditionalAmount.text = info.realPayFee?.let { formatFee(it) }?.let { formatAmount(it) }
        // Fixed Chinese fallback used when the category message is null.
        binding.tvAdditionalDesc.text = info.addCategoryMsg ?: "更多用户的选择 可更快应答"

        binding.ivVehicle.loadImage(info.addCategoryImgUrl, R.drawable.module_order_ic_addtional_dialog_2)
    }

    /**
     * 构建多品类弹窗视图
     */
    private fun buildMultiCategoryView(
        priceInfoList: List<AddCategoryPriceInfo>,
        orderUuid: String,
        pay: ((List<AddCategoryPriceInfo>) -> Unit)?
    ) {
        // 设置底部内边距
        binding.root.setPadding(0, 0, 0,  SizeUtils.dp2px(if (ImmersionBar.hasNavigationBar(activity)) 8f else 20f))

        // 隐藏单品类视图，显示多品类视图
        binding.clAdditionalInfo.isVisible = false
        binding.clMultiCategoryInfo.isVisible = true

        //修改追加按钮的约束，使其位于多品类视图下方
        val layoutParams = binding.btnAccept.layoutParams as? ConstraintLayout.LayoutParams
        // Moves the accept button below the multi-category container. The cast yields null when
        // the params are not ConstraintLayout params, and then nothing changes.
        layoutParams?.let {
            it.topToBottom = binding.clMultiCategoryInfo.id
            binding.btnAccept.layoutParams = it
        }

        // 清理selectedItems以适应新的数据结构
        if (selectedItems.isNotEmpty()) {
            // 保留在priceInfoList中存在的selectedItems项
            val newSelectedItems = selectedItems.mapNotNull { selectedItem ->
                priceInfoList.find { selectedItem.isSameCategory(it) }
            }
            // Replaces each kept selection with its matching instance from the new list and drops
            // categories that are gone.
            selectedItems.clear()
            selectedItems.addAll(newSelectedItems)
        }

        // 确定最优选项
        val optimalItemIndex = priceInfoList.indexOfFirst { priceInfo ->
            OrderFrom.isDefaultSelected(
                OrderFrom.fromValue(priceInfo.orderFrom?.toIntOrNull())
            ) && OrderSubType.isDefaultSelected(
                OrderSubType.fromValue(priceInfo.orderSubType)
            )
        }.takeIf { it >= 0 } ?: priceInfoList.indices.minByOrNull {
            // Picks the first item whose order source and subtype are both default-selected.
            // Otherwise it picks the cheapest item, where a null fee counts as Long.MAX_VALUE.
            // Example: fees [500, null, 300] with no default gives index 2. The final 0 applies
            // only to an empty list.
            priceInfoList[it].realPayFee ?: Long.MAX_VALUE
        } ?: 0

        // Only the first build fills the default. Later updates leave it as it was.
        if (defSelectList.isEmpty()) {
            priceInfoList.getOrNull(optimalItemIndex)?.let {
                defSelectList.add(it)
            }
        }

        // Ensures at least one item starts selected when no earlier selection survived.
        if (selectedItems.isEmpty()) {
            priceInfoList.getOrNull(optimalItemIndex)?.let {
                selectedItems.add(it)
            }
        }

        // 清空之前的视图
        binding.llMultiCategoryItems.removeAllViews()

        // 动态创建多品类选项视图
        priceInfoList.forEachIndexed { index, item ->
            // 创建组件视图
            val itemView = OrderMatchingAdditionalItem(activity).apply {
                // 初始化数据和回调
                val isSelected = if (selectedItems.isNotEmpty()) {
                    // Surviving selections decide which rows are checked, matched by category
                    // rather than by instance.
                    selectedItems.any { it.isSameCategory(item) }
                } else {
                    index == optimalItemIndex
                }

                // The callback returns whether the toggle may happen. A null info is accepted
                // without changing the selection.
                initialize(
                    item, // 传递实际的品类信息
                    isSelected,
                    priceInfoList.size > 1) { info, _, selected, _ ->
                    if (info == null) {
                        return@initialize true
                    }

                    // The third argument is true here, since this view is only built for lists of
                    // more than one item.
                    if (selected) {
                        selectedItems.add(info)
                    } else {
                        // 如果只剩一个选中项，不允许取消
                        if (selectedItems.size <= 1) {
                            // Refusing to clear the last selection keeps at least one category for
                            // accept to pay with.
                            return@initialize false
                        }
                        selectedItems.remove(info)
                    }

                    // 返回true表示允许切换
                    true
                }
            }

            // 将创建的视图添加到容器中
            binding.llMultiCategoryItems.addView(
                itemView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // 设置按钮点击事件
        binding.btnAccept.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            // Pays with a snapshot of the set in its iteration order.
            if (selectedItems.isNotEmpty()) {
                additionalPopupClick("追加并支付", orderUuid, defSelectList)
                pay?.invoke(selectedItems.toList())
            }
        }

        binding.btnCancel.setOnClickListener {
            if (FastClickHelper.getInstance().isFastClick(it)) {
                return@setOnClickListener
            }
            additionalPopupClick("暂时不用", orderUuid, defSelectList)
            dismiss()
        }
    }

    /**
     * 弹窗是否正在显示
     */
    fun isShowing(): Boolean {
        // False when no popup has been created yet.
        return popupWindow?.isShowing ?: false
    }

    /**
     * 更新弹窗数据（保持原有的用户选择状态）
     */
    fun updateData(priceInfoList: List<AddCategoryPriceInfo>) {
        // orderInfo is fetched only to require it. Unlike show, this path has no wait-time or
        // stored-uuid checks.
        val firstInfo = priceInfoList.firstOrNull() ?: return
        val orderInfo = delegate.vm().orderInfoValue ?: return
        val orderUuid = delegate.vm().orderUuid.value ?: return

        // Works only while the popup is open; otherwise the new data is ignored.
        if (!isShowing()) return

        // 保存当前选择状态（如果有的话）
        val previousSelectedItems = selectedItems.toList()

        // 清理selectedItems以适应新的数据结构，保留之前的选择状态
        if (previousSelectedItems.isNotEmpty()) {
            // 保留在priceInfoList中存在的selectedItems项
            val newSelectedItems = previousSelectedItems.mapNotNull { selectedItem ->
                priceInfoList.find { selectedItem.isSameCategory(it) }
            }
            selectedItems.clear()
            selectedItems.addAll(newSelectedItems)
        }

        // 判断是否切换到多品类模式或单品类模式
        val isMultiCategory = priceInfoList.size > 1

        if (isMultiCategory) {
            // Reuses the callback stored by the last show.
            buildMultiCategoryView(priceInfoList, orderUuid, pay)
        } else {
            buildSingleCategoryView(firstInfo, orderUuid, pay)
        }

        // 更新标题
        val title = if (isMultiCategory) {
            ResUtil.getString(R.string.i18n_order_matching_add_category_title)
        } else {
            firstInfo.addCategoryTitle.orEmpty()
        }

        // Retitles the existing window in place instead of creating a new one.
        popupWindow?.setTitleView { view -> view?.text = title }
    }

    /**
     * 获取订单时间
     */
    private fun orderTime(): Long? {
        val orderInfoModel = delegate.vm().orderInfoValue
        // For dispatch types 1 and 2, the time is editOrderStatusTime, or createTime when that is
        // null or empty.
        return if (orderInfoModel?.lastDispatchType in listOf(1, 2)) {
            if (orderInfoModel?.editOrderStatusTime.isNullOrEmpty()) {
                orderInfoModel?.createTime?.toTimeMillis()
            } else {
                orderInfoModel?.editOrderStatusTime?.toTimeMillis()
            }
        } else {
            // Otherwise, addCategoryPayTime wins when present. Then createTime is used when
            // payTime is an empty string, and payTime otherwise. A null payTime gives null, which
            // show treats as 0.
            orderInfoModel?.addCategoryPayTime ?: if (orderInfoModel?.payTime?.isEmpty() == true) {
                orderInfoModel?.createTime.toTimeMillis()
            } else {
                orderInfoModel?.payTime?.toTimeMillis()
            }
        }
    }

    /**
     * 隐藏弹窗
     */
    fun dismiss() {
        // Does nothing if no popup exists or it is already closed.
        popupWindow?.let {
            if (it.isShowing) {
                it.dismissPopupWindow(activity)
            }
        }
    }

    /**
     * The exposure event lists the titles of every offered category, not just the selected ones.
     */
    private fun additionalPopupExpo(orderUuid: String, priceInfoList: List<AddCategoryPriceInfo>) {
        CommonSensor.Builder()
            .putParams("order_uuid", orderUuid)
            .putParams("popup_name", "追加车型弹窗")
            .putParams("category_name_list", priceInfoList.map { it.title })
            .putParams("default_apply_express", 1)
            .build("additional_popup_expo")
            .track()
    }

    /**
     * category_name_list comes from the current selectedItems field, while the subtype list comes
     * from the passed list. Every caller passes defSelectList.
     */
    private fun additionalPopupClick(moduleName: String, orderUuid: String, defSelectList: MutableList<AddCategoryPriceInfo>) {
        CommonSensor.Builder()
            .putParams("module_name", moduleName)
            .putParams("order_uuid", orderUuid)
            .putParams("popup_name", "追加车型弹窗")
            .putParams("category_name_list", selectedItems.map { it.title })
            .putParams("order_select_subtype_list", defSelectList.map { it.orderSubType })
            .putParams("default_apply_express", 1)
            .build("additional_popup_click")
            .track()
    }

    /**
     * The host order-detail binding, used only as the popup's anchor view.
     */
    private val mBinding: ActivityOrderDetailNewBinding
        get() = delegate.binding()

    companion object {
        // One key holds one uuid, so showing for another order overwrites the stored one.
        private const val KEY_ADDITIONAL_DIALOG = "xl.additional_dialog"
        private fun putSavedUuid(uuid: String) = XlNewKv.putCommon(KEY_ADDITIONAL_DIALOG, uuid)
        private fun getSavedUuid(): String? =
            XlNewKv.getStringCommon(KEY_ADDITIONAL_DIALOG)

        // True when nothing is stored or when the stored uuid is not among the order's uuids.
        private fun isAbsentFromSaved(uuidList: List<String>): Boolean {
            val savedUuid = getSavedUuid() ?: return true
            return uuidList.any { it == savedUuid }.not()
        }
    }
}
