package com.sydavex.base.map

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle
import com.wellaria.zenverex.xlmap.common.base.MapBusinessFactory
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.ui.BaseVmActivity

/**
 * 地图基类Activity
 */

abstract class BaseMapActivity<VM : BaseVm, Binding : ViewDataBinding, T : IBusinessLifecycle> : BaseVmActivity<VM, Binding>() {
    abstract val containerId: Int
    abstract val clazz: Class<T>

    private var time : Long = 0
    var mCore: T? = null

    /**
     * Looked up on every access. containerId must name a ViewGroup in the current layout, or the
     * cast throws.
     */
    val container: ViewGroup
        get() = findViewById<View>(containerId) as ViewGroup

    override fun initData(savedInstanceState: Bundle?) {
        // The factory result may be null; every lifecycle hook below uses ?., so the activity
        // still runs without a map core and skips forwarding.
        mCore = MapBusinessFactory.createApi(this, 21, clazz) as T?
        mCore?.onCreate(container, null, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mCore?.onResume()
    }


    override fun onPause() {
        super.onPause()
        mCore?.onPause()
        // Only this one screen is timed. Pause records the time, and onDestroy reports how long it
        // has been since the last pause.
        if (isModifyAddressActivity()) {
            time=System.currentTimeMillis()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCore?.onDestroy()
        if (isModifyAddressActivity()) {
            CommonSensor.Builder()
                .putParams("module_name", "ModifyAddressActivity")
                .putParams("delay_time", "${(System.currentTimeMillis() - time)}")
                .build("ModifyAddressDestroy").track()
            time = 0
        }
    }

    /**
     * Matched by the class name string, so this check stops matching if that activity is renamed
     * or moved.
     */
    private fun isModifyAddressActivity() =
            "com.bellarix.module_order.view.modifyaddress.ModifyAddressActivity" == componentName.className

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mCore?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mCore?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mCore?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mCore?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
