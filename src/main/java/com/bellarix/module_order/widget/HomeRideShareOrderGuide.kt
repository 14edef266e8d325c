/*
 * Shows a tap-to-dismiss guide whose inner guide view is placed vertically by the window position
 * of another view. show stores a removal callback, reads the target's window y coordinate and sets
 * that plus 2 as the guide view's top margin. A tap anywhere on the inflated root logs an offline
 * event, runs the stored callback and reports the click to Sensors auto-tracking. If show has not
 * yet been called, a tap only logs and reports, because the callback is still null.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutHomeRideShareGuideBinding
import com.bellarix.sensors.core.XLSensors

class HomeRideShareOrderGuide @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init, so it is always set before show or the click listener read it.
     */
    private lateinit var binding: ModuleOrderLayoutHomeRideShareGuideBinding
    /**
     * Replaced on every show call, so a tap runs the callback from the latest show.
     */
    private var remove: (() -> Unit)? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot true the layout is added as a child of this FrameLayout, so
        // binding.root is the view that takes the taps.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.module_order_layout_home_ride_share_guide, this, true)
        binding.root.setOnClickListener {
            offlineLog("home_ride_share_guide_click")
            remove?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun show(targetView: View, remove: (() -> Unit)? = null) {
        this.remove = remove

        val target = IntArray(2)
        // Index 0 receives x and index 1 receives y, both in window pixels.
        targetView.getLocationInWindow(target)
        // A zero window y coordinate counts as invalid, so the guide is left where it was.
        // The removal callback above is still stored.
        if (target[1] == 0) {
            offlineLog("targetView location invalid")
            return
        }

        val targetTopMargin = target[1]
        val lp = binding.rideShareOrderGuide.layoutParams as ConstraintLayout.LayoutParams
        // Only the top margin is used: a target at window y 300 gives a top margin of 302, with
        // the other margins set to 0.
        lp.setMargins(0, targetTopMargin + 2, 0, 0)
        // Setting the params again makes the view apply the changed margin on its next layout.
        binding.rideShareOrderGuide.layoutParams = lp

    }

    private fun offlineLog(msg: String) {
        XLSensors.logger()
            .Offline()
            .d("HomeRideShareOrderGuide", msg)
    }

    companion object {
        const val KEY_HOME_RIDE_SHARE_GUIDE_CLICK = "xl.home_ride_share_guide_click"
    }

}
