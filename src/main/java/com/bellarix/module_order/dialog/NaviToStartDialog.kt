/*
 * Shows a bottom popup that lists the map apps RoutePlanHelper reports as present and opens the
 * chosen app with a route from the stored current location to the order's first address. show
 * builds the view and keeps the popup and delegate in fields. Each map click goes through
 * routePlan, which reports the choice through itemClick and then closes the popup with dismiss.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.navi.RoutePlanHelper
import com.sydavex.base.navi.RoutePlanHelper.Map
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.AddrInfo
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogNaviToStartBinding
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.popwindow.CommonPopUpWindow

class NaviToStartDialog {

    /**
     * Holds the last popup shown. show checks it so that a second popup is not stacked on top, and
     * dismiss closes it.
     */
    private var popupWindow: CommonPopUpWindow? = null
    /**
     * This is set on every show call, even one that returns early, so dismiss checks the activity
     * of the latest delegate.
     */
    private var delegate: IOrderDetailDelegate? = null

    fun show(delegate: IOrderDetailDelegate, itemClick: (RoutePlanHelper.Map) -> Unit) {
        this.delegate = delegate
        if (popupWindow?.isShowing == true) return //已经在显示时不再重复显示
        //判断当前页面被销毁了就不进行添加了
        if (!ActivityUtils.isActivityAlive((delegate.activity() as Activity?))) return
        val binding = DataBindingUtil.inflate<DialogNaviToStartBinding>(
            LayoutInflater.from(delegate.activity()),
            R.layout.dialog_navi_to_start, null, false
        )

        // 沉浸式
        val padding =
            if (ImmersionBar.hasNavigationBar(delegate.activity())) SizeUtils.dp2px(8f) else SizeUtils.dp2px(
                20f
            )
        // Bottom padding is 8dp when ImmersionBar.hasNavigationBar returns true, otherwise 20dp.
        binding.root.setPadding(0, 0, 0, padding)
        // Each presence flag controls both its own row and the dividers between rows, so a hidden
        // app leaves no stray divider.
        val useAMap = RoutePlanHelper.aMapExist(delegate.activity())
        val useBaiduMap = RoutePlanHelper.baiDuMapExist(delegate.activity())
        val useTencentMap = RoutePlanHelper.tencentMapExist(delegate.activity())
        binding.tvAmap.visibility { useAMap }
        binding.tvBaiDuMap.visibility { useBaiduMap }
        binding.tvTencentMap.visibility { useTencentMap }
        // The divider under AMap shows only when AMap shows and at least one later row shows. For
        // example, with only AMap and Tencent present, vDivider2 is visible and vDivider3 is gone.
        binding.vDivider2.visibility { useAMap && listOf(useBaiduMap, useTencentMap).any { it } }
        binding.vDivider3.visibility { useBaiduMap && useTencentMap }
        binding.let {
            it.tvAmap.setOnClickListener {
                routePlan(Map.AMap, delegate, itemClick)
            }
            it.tvBaiDuMap.setOnClickListener {
                routePlan(Map.BaiDu, delegate, itemClick)
            }
            it.tvTencentMap.setOnClickListener {
                routePlan(Map.Tencent, delegate, itemClick)
            }
        }

        // 顶部布局
        val layout =
            LayoutInflater.from(delegate.activity()).inflate(R.layout.layout_matched_bargain_driver_title, null)
        // The close icon sits in the custom title view, because the popup's own close image is
        // hidden below.
        layout.findViewById<ImageView>(R.id.ivClose).setOnClickListener{ dismiss() }

        // 显示
        val mapDialog = CommonPopUpWindow(delegate.activity() as Activity).apply {
            setCustomTitleView(layout)
            setCustomView(binding.root)
            setButttonVisible(false)
            setCloseImgVisible(false)
        }

        popupWindow = mapDialog
        // The popup is anchored to the root view of the delegate's binding.
        mapDialog.showPopup(delegate.binding().root)
    }

    private fun routePlan(
        mapSelected: Map,
        delegate: IOrderDetailDelegate,
        itemClick: (RoutePlanHelper.Map) -> Unit
    ) {

        // Presence is checked again at click time, because the rows were filtered only when the
        // popup was built.
        if (!checkMapExist(mapSelected, delegate)) {
            delegate.activity()
                .showWarnMessage("${mapSelected.value}未安装，请选址别的导航方式")
            return
        }

        // Only the first address of the order is used as the destination. If there is no order
        // info or the list is empty, nothing happens: itemClick is not called and the popup stays
        // open.
        val addrInfo: List<AddrInfo>? = delegate.vm().orderInfoValue?.addrInfo
        val endAddrInfo = addrInfo?.firstOrNull()
        endAddrInfo?.let {
            // The start coordinates come from LocalCommonRepository and are passed longitude
            // first, in the same order as the destination's.
            RoutePlanHelper.openMap(
                delegate.activity(), mapSelected,
                it.name,
                LocalCommonRepository.lng.toString(),
                LocalCommonRepository.lat.toString(),
                it.latLon.lon.toString(),
                it.latLon.lat.toString(),
                false
            )

            // The callback runs after openMap, and then the popup closes.
            itemClick(mapSelected)
            dismiss()
        }
    }

    private fun checkMapExist(
        mapSelected: Map,
        delegate: IOrderDetailDelegate
    ) = when (mapSelected) {
        Map.AMap -> RoutePlanHelper.aMapExist(delegate.activity())
        Map.BaiDu -> RoutePlanHelper.baiDuMapExist(delegate.activity())
        Map.Tencent -> RoutePlanHelper.tencentMapExist(delegate.activity())
    }

    fun dismiss() {
        // Nothing is dismissed once the activity is no longer alive. It also does nothing if no
        // popup was ever shown or if the popup is already hidden.
        if (ActivityUtils.isActivityAlive((delegate?.activity() as Activity?))) {
            popupWindow?.takeIf { it.isShowing }?.dismiss()
        }
    }

    /**
     * Makes the view visible when condition returns true and sets it to gone otherwise, so it
     * takes no space in the layout.
     */
    fun View.visibility(condition: () -> Boolean) {
        if (condition()) {
            setVisible()
        } else {
            setGone()
        }
    }
}
