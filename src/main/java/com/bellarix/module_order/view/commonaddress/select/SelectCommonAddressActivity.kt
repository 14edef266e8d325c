/*
 * Lets the user pick a common address in a chosen city, with the address core running in the map
 * base activity. The view model's city LiveData is the single source of the city. initCityName
 * seeds it, and the city chooser's result replaces it. An observer pushes each non-null value into
 * the core through changeCity. The core is initialised with this activity as delegate plus any
 * bundle passed in under "commonAddress", and its onComplete closes the screen.
 */
package com.bellarix.module_order.view.commonaddress.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressSelect
import com.wellaria.zenverex.xlmap.address.page.delegate.ICommonAddressSelectDelegate
import com.sydavex.base.map.BaseMapActivity
import com.sydavex.base.util.CityUtil
import com.sydavex.util.hideKeyboard
import com.bellarix.lib_common_base.model.CityInfoModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivitySelectOftenAddressBinding

class SelectCommonAddressActivity :
    BaseMapActivity<SelectCommonAddressVm, ActivitySelectOftenAddressBinding, ICommonAddressSelect>(),
    ICommonAddressSelectDelegate {

    override fun getLayoutId(): Int = R.layout.activity_select_often_address

    override val containerId: Int get() = R.id.flContainer

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        observeCityInfo()
        initSelectCore(savedInstanceState)
    }

    private fun initSelectCore(bundle: Bundle?) {
        // Seeds the city LiveData from the saved selection or the fallback, so the observer
        // registered just before receives it.
        mVM.initCityName()

        mCore?.init(
            this,
            intent.extras?.getBundle("commonAddress")
        )
    }

    private fun observeCityInfo() {
        mVM.currentCityInfoModel.observe(this) {
            updateCoreCity(this, it)
        }
    }

    private fun updateCoreCity(activity: SelectCommonAddressActivity, model: CityInfoModel?) {
        model ?: return
        // The city name has its suffix stripped before it is passed, and cityId is passed as a
        // string.
        activity.mCore?.changeCity(CityUtil.deleteCityNameSuffix(model.name), model.cityId.toString())
    }

    override fun onClickCityChooseBtn() {
        // Request code 110 ties this launch to the matching branch in onActivityResult.
        XlRouterProxy.newInstance("sydavex://order/cityChoose")
            .put("page_from", "common_address")
            .navigation(this, 110)
    }

    override fun onRequestStart() {
        showLoading()
    }

    override fun onRequestEnd() {
        hideLoading()
    }

    override fun onComplete() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            110 -> {
                // Only an OK result that carries a cityInfoModel extra changes the city. A
                // cancelled result or a missing extra keeps the current city.
                if (resultCode == Activity.RESULT_OK) {
                    data?.run {
                        val cityInfo = getSerializableExtra("cityInfoModel")
                        if (cityInfo != null) {
                            mVM.updateCityName(cityInfo as CityInfoModel)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(mBinding.rootLayout, this)
    }


    override val clazz: Class<ICommonAddressSelect> get() = ICommonAddressSelect::class.java

}
