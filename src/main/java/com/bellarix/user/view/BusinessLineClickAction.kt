/*
 * Handles a tap on a home-page business line. It first records a tracking event with the line's
 * code, name and current order type. It then hands the item to manager.showHint with a callback
 * that routes by business. The callback checks the three business codes before displayType, so a
 * displayType of "2" opens a mini program only for other codes, and anything left over opens the
 * item's pageUrl.
 */
package com.bellarix.user.view

import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.uri.XlUriManager
import com.sydavex.util.GsonUtil
import com.bellarix.lib_common_base.model.BusinessType
import com.bellarix.lib_common_base.model.CityBusinessLineModelItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.view.order_confirm.PassengerInfo
import com.bellarix.user.view.new_homepage.vm.MainShareVM

import java.io.Serializable

class BusinessLineClickAction(
    private val mainViewModel: MainShareVM,
    private val manager: LauncherRenderManager,
    private val binding: FragmentMainHomeBinding
) : (CityBusinessLineModelItem) -> Unit {

    override fun invoke(itemData: CityBusinessLineModelItem) {
        // If currentOrderFrom holds no value, order_type is sent as the text "null", because
        // toString on a null value gives that string.
        HomeSensor.Builder()
            .putParams("business_id", itemData.businessCode)
            .putParams("business_name", itemData.businessName)
            .putParams("order_type", mainViewModel.currentOrderFrom.value?.type.toString())
            .build("homepage_business_click").track()

        manager.showHint(itemData, { item ->
            when {
                item.businessCode == BusinessType.REPLACE_CALL.businessCode -> {
                    // Only the start POI, serialized to JSON, is filled in here; the other
                    // constructor fields stay empty or 0.
                    val info = PassengerInfo(
                        "",
                        "",
                        0,
                        "",
                        GsonUtil.toJson(mainViewModel.startPoi.value),
                        ""
                    )
                    // Written as "longitude,latitude", for example "116.4,39.9"; with no known
                    // location the field is left untouched.
                    mainViewModel.aMapLocation.value?.run {
                        info.aMapLocation = "${longitude},${latitude}"
                    }
                    XlRouterProxy.newInstance("sydavex://setting/callagent/addPassenger")
                        .put("passenger_info", info as Serializable)
                        .put("whence", 3)
                        .navigation(manager.context)
                }
                item.businessCode == BusinessType.EP_CALL.businessCode -> {
                    // Passes the bottom card view so the manager can work against the home layout.
                    manager.companyClick(binding.mainBottomCardView, item, mainViewModel)
                }
                item.businessCode == BusinessType.OLDMAN_CALL.businessCode -> {
                    manager.elderClick(mainViewModel)
                }
                item.displayType == "2" -> {
                    manager.openMiniProgram(item)
                }
                else -> {
                    XlUriManager.openUri(item.pageUrl, manager.context)
                }
            }
        })
    }
}
