/*
 * A guide dialog that shows a fixed image and closes itself when its root layout is tapped.
 * onStart pins it to the top of the screen at full width with a half dim, and back or outside taps
 * close it too.
 */
package com.sydavex.mine.schedule

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydavex.base.util.loadImage
import com.sydavex.mine.R
import com.bellarix.dialogs.SydaVexBaseDialog

class ScheduleDeleteGuideDialog(ctx: Activity) : SydaVexBaseDialog(ctx) {
    private var ivGuide: ImageFilterView? = null
    private var listener: (() -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lib_common_base_dialog_schedule_delete_guide)
        ivGuide = findViewById(R.id.iv_guide)
        // Runs after setContentView, because the view lookup needs the inflated layout; if the id
        // is not found, the safe call skips loading.
        ivGuide?.loadImage(R.drawable.schedule_del_guide)
        findViewById<ConstraintLayout>(R.id.cl_root)
            .setOnClickListener {
                this@ScheduleDeleteGuideDialog.dismiss()
            }
    }

    fun setOnClickListener(listener: (() -> Unit)) {
        this.listener = listener
    }


    override fun onStart() {
        super.onStart()
        // 设置dialog的宽高
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val attributes = window?.attributes
        attributes?.dimAmount = 0.5f // 黑暗度
        // Unlike the delete dialog, which is centred and content-sized, this one spans the screen
        // width and hangs from the top.
        attributes?.gravity = Gravity.TOP
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes

    }
}
