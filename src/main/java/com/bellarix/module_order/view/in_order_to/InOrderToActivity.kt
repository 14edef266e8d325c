/*
 * Hosts a map screen bound to InOrderToVM and passes each activity lifecycle step on to the
 * embedded MapView, so the map is created, resumed, paused and destroyed along with the screen.
 */
package com.bellarix.module_order.view.in_order_to

import android.os.Bundle
import android.util.SparseArray
import com.amap.api.maps.MapView
import com.sydavex.foundation.ui.BaseVmActivity
import com.bellarix.module_order.BR
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.InOrderToDataBinding

class InOrderToActivity : BaseVmActivity<InOrderToVM, InOrderToDataBinding>() {

    private var naviView: MapView? = null

    override fun initData(savedInstanceState: Bundle?) {
        naviView =  mBinding.mapView
        // The map view gets the saved state here, before any of the later lifecycle calls reach
        // it.
        naviView?.onCreate(savedInstanceState)
    }

    override fun getInitVariable(): SparseArray<Any>? {
        val sparseArray = SparseArray<Any>()
        // Exposes the view model to the layout under the viewModel binding variable.
        sparseArray.put(BR.viewModel, mVM)
        return sparseArray
    }

    override fun getLayoutId(): Int {
        return R.layout.module_order_activity_in_order_to
    }

    override fun onResume() {
        super.onResume()
        naviView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        naviView?.onPause()
    }

    override fun onDestroy() {
        // The map is destroyed and the reference cleared before super.onDestroy, so any later
        // callback finds null and skips the map.
        naviView?.onDestroy()
        naviView = null
        super.onDestroy()
    }


}
