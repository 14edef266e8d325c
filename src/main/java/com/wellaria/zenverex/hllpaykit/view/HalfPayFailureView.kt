/*
 * A payment-failure panel with a single repay button. Construction posts a page record to
 * CheckCounterObservable. A repay tap posts a click record before notifying the listener, wrapped
 * in view tracking hooks. setColor lets the caller restyle the button background after inflation.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo
import com.wellaria.zenverex.hllpaykit.utils.PayFontUtils
import com.wellaria.zenverex.hllpaykit.widget.PayGradientTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HalfPayFailureView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs) {

    interface IRepayListener {
        fun onRepay()
    }
    var listener: IRepayListener? = null

    init {
        inflate(context, R.layout.hll_half_pay_failure_view_layout, this)
        findViewById<PayGradientTextView>(R.id.tv_repay).setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClick(view)
            // Click records use 6 as the third argument and carry only the click label. The page
            // record below uses 4 and carries only the page label.
            val mHllPayInfo :HllPayInfo = HllPayInfo(-1, false,6)
            mHllPayInfo.click=resources.getString(R.string.pay_again_pay)
            CheckCounterObservable.getInstance().setData(mHllPayInfo)
            listener?.onRepay()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val mHllPayInfo :HllPayInfo = HllPayInfo(-1, false,4)
        mHllPayInfo.page=resources.getString(R.string.pay_pay_failed)
        CheckCounterObservable.getInstance().setData(mHllPayInfo)
        PayFontUtils.setFontMiSans(findViewById<PayGradientTextView>(R.id.tv_repay),true)

    }

    /**
     * Null leaves the current background untouched. Otherwise the colours are spread left to
     * right, in the given order, over a rectangle with 16dp corners that replaces the button's
     * background.
     */
    fun setColor(gradientColor: IntArray?) {
        if (gradientColor !=null){
            val drawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                gradientColor
            )
            drawable.cornerRadius = resources.getDimension(R.dimen.dimen_16dp)
            findViewById<PayGradientTextView>(R.id.tv_repay).background = drawable
        }
    }
}
