/*
 * Sets up the confirm-order map view and maps location-source codes to analytics tags. UserMapUtil
 * wraps a UserView, and init must run first because it calls onCreate with the saved state and
 * margin options. setLatLngBoundsRect then adjusts the same view. onDestroy drops both references,
 * so later calls through the null-safe view do nothing.
 */
package com.bellarix.module_order.utils

import android.content.Context
import android.os.Bundle
import com.wellaria.zenverex.map.common.model.LatLng
import com.wellaria.zenverex.xlsctx.model.HllMarginModel
import com.wellaria.zenverex.xlsctx.model.HllSctxMapViewOptions
import com.wellaria.zenverex.xlsctx.view.MarginEnum
import com.wellaria.zenverex.xlsctx.view.UserView
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.StatusBarUtil
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.sensors.core.XLSensors

/**
 * Null and any code not listed fall back to "init", the same result as 3, 5 and 9; for example, 7
 * gives "pickup_point".
 */
fun Int?.toSourceTag() = when (this) {
    0 -> "DRAG" //拖动地图
    4 -> "SUG"  //搜索框输入地址联想
    6, 7 -> "pickup_point"  //上车点
    8 -> "rec"    //出发点推荐
    1 -> "reset"    //重新定位
    10 -> "station" // 页面内的推荐
    9, 5, 3 -> "init"
    11    -> "savedaddr"
    else -> "init"
}

class UserMapUtil(private var savedInstanceState: Bundle?, private var mUserMapView: UserView?) {
    private var isOrderStartReport = true



    fun init(defaultCenterPointLatLng: LatLng? = null, context: Context) {
        val hllSctxMapViewOptions = HllSctxMapViewOptions()
            // The margins are converted from dp to pixels; the first one adds the status bar
            // height to 100dp, and the other three are fixed.
            hllSctxMapViewOptions.addMarginConfig(
                MarginEnum.CONFIRM_ORDER_PAGE, HllMarginModel(
                    SizeUtils.dp2px(
                        100f
                    ) + StatusBarUtil.getStatusBarHeight(context), SizeUtils.dp2px(
                        382f
                    ), SizeUtils.dp2px(80f), SizeUtils.dp2px(80f)
                )
            )
        defaultCenterPointLatLng?.let {
            hllSctxMapViewOptions.defaultCenterPoint = it
        }
        mUserMapView?.onCreate(
            savedInstanceState,
            hllSctxMapViewOptions
        )
    }

    fun setLatLngBoundsRect() {
        mUserMapView?.setLatLngBoundsRect(
            SizeUtils.dp2px(80f), SizeUtils.dp2px(450f),
            SizeUtils.dp2px(80f), SizeUtils.dp2px(80f)
        )
    }


    fun reportLocation() {

        // Only the first call after construction writes the log line; onDestroy also clears the
        // flag, so no call logs after it.
        if (isOrderStartReport) {
            XLSensors.logger().infoLogger().i("UserMapUtil", "ReportManager 司机接单 订单开始 调一次用户位置上报")
            isOrderStartReport = false
        }
    }

    fun onDestroy() {
        savedInstanceState = null
        mUserMapView = null
        isOrderStartReport = false
    }


    companion object {
        /**
         * Returns a point only when both cached coordinates exist; otherwise callers get null
         * rather than a 0,0 point.
         */
        fun getCachedLatLng() = if (LocalCommonRepository.lat != null && LocalCommonRepository.lng != null)
            LatLng(LocalCommonRepository.lat ?: 0.toDouble(), LocalCommonRepository.lng ?: 0.toDouble())
        else
            null
    }
}
