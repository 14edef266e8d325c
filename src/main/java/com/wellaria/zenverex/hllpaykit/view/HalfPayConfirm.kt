/*
 * A paid/not-paid confirmation panel that also reports events through the shared
 * CheckCounterObservable. Building the panel posts one page record. Each tap posts a click record
 * and then calls the listener, with view tracking hooks around the click. The two handlers differ
 * only in the click label and the listener method they call.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.observer.CheckCounterObservable
import com.wellaria.zenverex.hllpaykit.observer.HllPayInfo
import com.wellaria.zenverex.hllpaykit.utils.PayFontUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HalfPayConfirm @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs) {

    interface IConfirmListener{
        fun onConfirmPaid()
        fun onConfirmNotPaid()
    }

    var listener:IConfirmListener? = null
    init {
        inflate(context,R.layout.hll_half_pay_confirm_layout,this)
        findViewById<TextView>(R.id.tv_no_pay).setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClick(view)
            // Each click record is built fresh with 6 as the third constructor argument, while the
            // page record below uses 4. Only the click label is filled in.
            val mHllPayInfo :HllPayInfo = HllPayInfo(-1, false,6)
            mHllPayInfo.click=resources.getString(R.string.pay_nonpayment)
            CheckCounterObservable.getInstance().setData(mHllPayInfo)
            listener?.onConfirmNotPaid()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<TextView>(R.id.tv_paid).setOnClickListener { view ->
            ArgusHookContractOwner.hookOnClick(view)
            val mHllPayInfo :HllPayInfo = HllPayInfo(-1, false,6)
            mHllPayInfo.click=resources.getString(R.string.pay_paid)
            CheckCounterObservable.getInstance().setData(mHllPayInfo)
            listener?.onConfirmPaid()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Posted once per construction, so creating the view again reports the page again.
        val mHllPayInfo :HllPayInfo = HllPayInfo(-1, false,4)
        mHllPayInfo.page=resources.getString(R.string.pay_query_result)
        CheckCounterObservable.getInstance().setData(mHllPayInfo)
        PayFontUtils.setFontMiSans(findViewById<TextView>(R.id.tv_no_pay),true)
        PayFontUtils.setFontMiSans(findViewById<TextView>(R.id.tv_paid),true)
    }
}
