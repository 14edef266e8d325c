/*
 * Screen shown when the pay result is unknown. Each construction reports a page event to
 * CheckCounterObservable. The close and requery buttons each report a click event carrying their
 * label, then forward to the listener. setColor lets the host restyle the requery button with a
 * gradient.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo
import com.wellaria.zenverex.hllpaykit.utils.PayFontUtils
import com.wellaria.zenverex.hllpaykit.widget.PayGradientTextView

class HalfPayNoResult @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs) {

    var listener: INoResultListener? = null

    interface INoResultListener {
        fun onClose()
        fun onRequery()
    }

    init {
        View.inflate(context, R.layout.hll_half_pay_no_result_layout, this)

        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            // The event is published before the listener is called, so the click is reported even
            // when listener is null. Only the click label differs from the requery handler.
            var info =
                HllPayInfo(-1, false, 6)
            info.click = resources.getString(R.string.pay_close)
            CheckCounterObservable.getInstance().setData(info)

            listener?.onClose()
        }

        findViewById<PayGradientTextView>(R.id.tv_requery).setOnClickListener {
            var info =
                HllPayInfo(-1, false, 6)
            info.click = resources.getString(R.string.pay_queryagain)
            CheckCounterObservable.getInstance().setData(info)

            listener?.onRequery()
        }
        // This runs in init, so the page event is sent each time a new instance is built;
        // HalfPayLayout builds a new one on every showNoResultView.
        var info =
            HllPayInfo(-1, false, 4)
        info.page = resources.getString(R.string.hll_pay_query_no_result)
        CheckCounterObservable.getInstance().setData(info)

        PayFontUtils.setFontMiSans(findViewById<TextView>(R.id.tv_close), true)
        PayFontUtils.setFontMiSans(findViewById<PayGradientTextView>(R.id.tv_requery), true)

    }

    /**
     * A null array leaves the button's existing background. Otherwise the colors are spread left
     * to right in array order, with 16dp rounded corners.
     */
    fun setColor(color: IntArray?) {
        if(color == null){
            return
        }
        var unpayBackGround = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            color
        )
        unpayBackGround.cornerRadius = resources.getDimension(R.dimen.dimen_16dp)
        val tv_requery = findViewById<PayGradientTextView>(R.id.tv_requery)
        tv_requery.setBackground(unpayBackGround)

    }
}
