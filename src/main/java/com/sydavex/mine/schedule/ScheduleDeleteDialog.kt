/*
 * A confirmation dialog whose root-layout taps go to a callback the caller supplies; supplying
 * that callback also sends a tracking event. onStart then shapes the window into a centred,
 * content-sized, half-dimmed box that back or outside taps can cancel.
 */
package com.sydavex.mine.schedule

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydavex.base.sensor.ScheduleDelSensor
import com.sydavex.mine.R
import com.bellarix.dialogs.SydaVexBaseDialog

class ScheduleDeleteDialog(ctx: Activity) : SydaVexBaseDialog(ctx) {

    /**
     * Stays null until setOnClickListener is called, so taps before that do nothing.
     */
    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_common_base_dialog_schedule_delete)
        findViewById<ConstraintLayout>(R.id.cl_root)
            .setOnClickListener {
                // Only forwards the tap; the dialog stays open unless the callback closes it.
                listener?.invoke()
            }
    }

    fun setOnClickListener(listener: (() -> Unit)) {
        this.listener = listener
        // The event is sent each time a callback is registered, not when the user taps, so
        // registering twice tracks twice.
        ScheduleDelSensor.Builder()
            .putParams("module_name", "")
            .putParams("order_status", "")
            .putParams("order_uuid", "")
            .build("order_cancel_click")
            .track()
    }

    override fun onStart() {
        super.onStart()
        // 设置dialog的宽高
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // The non-null assertion throws if the dialog has no window, while the attribute steps
        // below use safe calls.
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val attributes = window?.attributes
        attributes?.dimAmount = 0.5f // 黑暗度
        attributes?.gravity = Gravity.CENTER
        attributes?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Writing the attributes back is what makes the window apply the new dim, gravity and
        // size.
        window?.attributes = attributes

    }
}
