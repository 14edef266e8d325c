package com.bellarix.module_order.view.modifyaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bellarix.lib_common_base.model.toOpenCityEntity
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.map.xluser.interfaces.IModifyAddress
import com.bellarix.map.xluser.interfaces.IModifyCallback
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityModifyAddressBinding
import com.bellarix.module_order.view.city_choose.CityChooseActivity
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.map.BaseMapActivity
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.XLPermissionManager
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmap.common.model.Stop

/**
 * 修改上车点: the pickup map page (IModifyAddress) opened by the confirm pages with the start as
 * JSON under "key_from_stop" and the order type under "key_order_from". Confirming returns
 * RESULT_OK with the chosen start under "key_from_stop", as their 10011 branch reads.
 */
class ModifyAddressActivity :
    BaseMapActivity<BaseVm, ActivityModifyAddressBinding, IModifyAddress>(), IModifyCallback {

    override fun getLayoutId(): Int = R.layout.activity_modify_address

    override val containerId: Int get() = R.id.rootLayout

    override val clazz: Class<IModifyAddress> get() = IModifyAddress::class.java

    private val orderFrom: OrderFrom
        get() = OrderFrom.fromType(intent.getIntExtra("key_order_from", OrderFrom.GeneralOrder.type)) ?: OrderFrom.GeneralOrder

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val stop = intent.getStringExtra("key_from_stop")?.let { GsonUtil.fromJson(it, Stop::class.java) }
        mCore?.init(LocalCommonRepository.cityOpenList.map { it.toOpenCityEntity(orderFrom) }, stop, this)
    }

    override fun clickGoCityPage(curStop: Stop?) {
        XlRouterProxy.newInstance("sydavex://order/cityChoose")
            .put(CityChooseActivity.KEY_PAGE_FROM, CityChooseActivity.KEY_FROM_MODIFY_ADDRESS)
            .put(CityChooseActivity.KEY_FROM_STOP, GsonUtil.toJson(curStop))
            .put(CityChooseActivity.KEY_ORDER_FROM, orderFrom.type)
            .navigation(this, PoiSearchActivity.KEY_REQUEST_CODE_START_POI)
    }

    override fun clickGoPoiSearchPage(stop: Stop?) {
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put(PoiSearchActivity.KEY_START_POI, GsonUtil.toJson(stop))
            .put(PoiSearchActivity.KEY_FROM, 0)
            .put(PoiSearchActivity.KEY_ORDER_FROM, orderFrom.type)
            .navigation(this, PoiSearchActivity.KEY_REQUEST_CODE_START_POI)
    }

    override fun showLocationPermissionDialog() {
        XLPermissionManager.requestLocationPermission(this, { allGranted, _, _ ->
            if (allGranted) mCore?.onUserGrantedLocationPermission()
        }, FineLocationPermission.Default)
    }

    override fun onSelectAddress(stop: Stop?) {
        // Nothing is returned while the page has no usable start.
        stop ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra("key_from_stop", GsonUtil.toJson(stop)))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the search page and the city page (through its search) hand the start back as "start_stop".
        if (requestCode == PoiSearchActivity.KEY_REQUEST_CODE_START_POI && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(PoiSearchActivity.KEY_START_POI)?.let {
                mCore?.moveMapToAddress(GsonUtil.fromJson(it, Stop::class.java))
            }
        }
    }
}
