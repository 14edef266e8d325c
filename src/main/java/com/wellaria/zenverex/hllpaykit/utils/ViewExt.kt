/*
 * Extension helpers that install an OnSingleClickListener on a view. The lambda forms wrap the
 * lambda in a listener that calls the hook and tracking helpers around it before handing it to the
 * first form.
 */
package com.wellaria.zenverex.hllpaykit.utils

import android.view.View
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

fun View.setOnSingleClickListener(l: View.OnClickListener?) {
    l?.let {
        setOnClickListener(OnSingleClickListener(l))
    } ?: also {
        setOnClickListener(null)
    }
}

fun View.setOnSingleClickListener(l: (View) -> Unit) {
    val listener = View.OnClickListener { view ->
        ArgusHookContractOwner.hookOnClick(view)
        l(this)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    setOnSingleClickListener(listener)
}

fun View.setOnSingleClickCallback(l: () -> Unit) {
    val listener = View.OnClickListener { view ->
        ArgusHookContractOwner.hookOnClick(view)
        l()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    setOnSingleClickListener(listener)
}
