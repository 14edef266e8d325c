/*
 * Base for Litho components whose module data can be replaced by values from a LiveData that
 * subclasses supply. render keeps the module's data in Litho state, and an effect keyed on the
 * LifecycleOwner tree prop subscribes to that LiveData. Each emission writes the new value into
 * moduleVo.data and updates the state, which triggers a re-render. The output comes from
 * renderComponent, falling back to getDefaultComponent when that returns null.
 */
package com.prisarex.ui.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.prisarex.data.vo.BaseModuleDataVo
import com.prisarex.data.vo.ModuleItemVo
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.Row
import com.facebook.litho.onCleanup
import com.facebook.litho.useEffect
import com.facebook.litho.useState

abstract class BaseLiveDataComponent(val moduleVo: ModuleItemVo?) : KComponent() {

    /**
     * 获取liveData
     */
    abstract fun ComponentScope.getLiveData(data: BaseModuleDataVo?): MutableLiveData<out BaseModuleDataVo>?

    /**
     * 渲染Component
     */
    abstract fun ComponentScope.renderComponent(): Component?

    /**
     * 默认占位Component
     */
    open fun ComponentScope.getDefaultComponent(): Component {
        return Row {

        }
    }

    final override fun ComponentScope.render(): Component? {
        val dataState = useState {
            moduleVo?.data
        }
        val lifecycleOwner = context.getTreeProp(LifecycleOwner::class.java)
        val liveData = getLiveData(moduleVo?.data)

        // The effect re-runs only when the LifecycleOwner changes, and onCleanup detaches the
        // observer before a re-run or on detach.
        useEffect(lifecycleOwner) {
            val observer = Observer<BaseModuleDataVo> {
                moduleVo?.data = it
                dataState.update(it)
            }
            // Without a LifecycleOwner tree prop or a LiveData, nothing is observed and the
            // component keeps its initial data.
            if (lifecycleOwner != null && liveData != null) {
                liveData.observe(lifecycleOwner, observer)
            }

            liveData?.value?.run {
                moduleVo?.data = this
            }
            onCleanup {
                liveData?.removeObserver(observer)
            }
        }
        return renderComponent() ?: getDefaultComponent()

    }
}
