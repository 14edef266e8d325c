/*
 * Maintains an info-window view for a car marker on a map, showing a title, a subtitle, an
 * optional countdown clock and an optional coupon row. The constructor inflates the layout with
 * its container hidden, then binds the marker. The binding installs an adapter that hands the map
 * the same inflated view each time. updateInfoWindow and updateCoupon then change that view's
 * children in place and show or hide the marker's window. The text and visibility setters skip
 * writes that would not change anything, so repeated identical updates leave the views untouched.
 */
package com.wellaria.zenverex.xlsctx.kmp

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bellelor.kmp.base.map.marker.KMPMarkerDelegateImpl
import com.bellelor.map.kmp.common.core.delagate.marker.KMPMarkerDelegate
import com.bellelor.map.kmp.track.business.core.data.model.KMPDriverCarData
import com.bellelor.map.kmp.track.business.core.data.model.KMPInfoWindowStyle
import com.bellelor.map.kmp.track.business.core.data.model.KMPTextModel
import com.wellaria.zenverex.map.HLLMap
import com.wellaria.zenverex.map.common.LogManager
import com.wellaria.zenverex.map.common.util.Utils
import com.wellaria.zenverex.map.model.Marker
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils
import com.wellaria.zenverex.xlmapbusiness.R

class KMPInfoWindowView(carMarker: KMPMarkerDelegate?, private var context: Context) {
    private val TAG = "KMPInfoWindowView"

    private var carMarker: KMPMarkerDelegate? = null
    private var mRealMarker: Marker? = null
    private var mCouponViewContainer: View? = null
    private var mCouponTextView: TextView? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mTvSubTitle: AppCompatTextView? = null
    private var mCircleClockView: KMPCircleClockView? = null
    private var mInfoWindowContainer: View? = null
    private var mInfoWindowView: View? = null
    private var mLastTitle: String? = ""
    private var mLastCoupon: String? = ""

    init {
        // initView must run before updateMarker, because the adapter installed there returns
        // mInfoWindowView. The field carMarker starts null, so a null constructor argument makes
        // updateMarker return at once.
        initView()
        updateMarker(carMarker)
    }

    /**
     * Joins the non-blank segments, trimmed, with no separator, and colours each one on its own.
     * For example, ("Arrive", false) and (" 5 min ", true) give "Arrive5 min": textColor on 0..6
     * and highlightColor on 6..11. If every segment is blank, the result is an empty builder, not
     * null, and isBlank still treats it as blank.
     */
    private fun getText(
        title: Array<KMPTextModel>?,
        highlightColor: Int,
        textColor: Int
    ): SpannableStringBuilder? {
        if (title == null || title.isEmpty()) {
            return null
        }
        val stringBuilder = SpannableStringBuilder()
        title.forEach {
            if (isBlank(it.text)) {
                return@forEach
            }
            val start = stringBuilder.length
            val text = it.text.trim()
            // end is computed from the trimmed text, so each span covers exactly the characters
            // appended for its segment.
            val end = stringBuilder.length + text.length
            val isHighlight = it.isHighlight
            stringBuilder.append(text)
            val color = if (isHighlight) highlightColor else textColor
            stringBuilder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return stringBuilder
    }

    private fun hideWindow() {
        mRealMarker?.hideInfoWindow()
    }

    private fun initView() {
        mInfoWindowView = LayoutInflater.from(context).inflate(R.layout.mbsp_layout_window_info_kmp, null)
        mInfoWindowContainer = mInfoWindowView?.findViewById(R.id.windowContainer)
        mInfoWindowContainer?.visibility = View.GONE
        mTvTitle = mInfoWindowContainer?.findViewById(R.id.tv_title)
        mTvSubTitle = mInfoWindowContainer?.findViewById(R.id.tv_sub_title)
        mCircleClockView = mInfoWindowContainer?.findViewById(R.id.circle_clock)
        mCouponViewContainer = mInfoWindowContainer?.findViewById(R.id.couponContainer)
        mCouponTextView = mInfoWindowContainer?.findViewById(R.id.couponText)
    }

    // Blank means every character is a space or a control character (<= ' ')
    private fun isBlank(cs: CharSequence?): Boolean {
        // Both null and "" count as blank, so callers can pass getText's null result straight in.
        if (cs.isNullOrEmpty()) {
            return true
        }
        val strLen = cs.length

        for (i in 0 until strLen) {
            if (cs[i] > ' ') {
                return false
            }
        }

        return true
    }

    private fun setText(textView: TextView?, text: String?) {
        if (textView == null || text == null) return
        // Only plain text is compared; a String carries no highlight colours.
        if (textView.text?.toString() == text) {
            return
        }
        textView.text = text
    }

    private fun setText(textView: TextView?, text: SpannableStringBuilder?) {
        if (textView == null || text == null) return
        // The text may match while the colours differ, so the spans are compared too before the
        // write is skipped.
        if (textView.text?.toString() == text.toString() && sameColorSpans(textView.text, text)) {
            return
        }
        textView.text = text
    }

    /**
     * Compares spans pair by pair in the order getSpans returns them, by colour, start and end. A
     * view holding plain, unspanned text never matches, so the first spanned set always writes.
     */
    private fun sameColorSpans(current: CharSequence?, text: Spanned): Boolean {
        if (current !is Spanned) return false
        val a = current.getSpans(0, current.length, ForegroundColorSpan::class.java)
        val b = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
        if (a.size != b.size) return false
        return a.indices.all {
            a[it].foregroundColor == b[it].foregroundColor &&
                current.getSpanStart(a[it]) == text.getSpanStart(b[it]) &&
                current.getSpanEnd(a[it]) == text.getSpanEnd(b[it])
        }
    }

    private fun setVisibility(view: View?, visibility: Int) {
        // With a null view, null never equals an Int, and the safe call on the next line then does
        // nothing.
        if (view?.visibility == visibility) return
        view?.visibility = visibility
    }

    fun updateCoupon(couponText: String?) {
        if (mCouponViewContainer == null || mInfoWindowContainer == null) {
            return
        }
        // Logs only when the coupon value changes, so repeated calls do not flood the log.
        if (mLastCoupon != couponText) {
            LogManager.getInstance().log(TAG, "couponText=$couponText")
        }
        mLastCoupon = couponText
        // Both null and "" hide the row. The setText call that follows ignores null, so the old
        // text stays in the hidden row.
        setVisibility(mCouponViewContainer, if (TextUtils.isEmpty(couponText)) View.GONE else View.VISIBLE)
        setText(mCouponTextView, couponText)
    }

    fun updateInfoWindow(data: KMPDriverCarData?) {
        if (data == null || mInfoWindowContainer == null) {
            LogManager.getInstance().log(TAG, "updateInfoWindow exception empty data=null " + " " + (data==null) + "  " +
                    "mInfoWindowContainer= null ${mInfoWindowContainer == null}")
            return
        }

        // In the ETA_EDA style the clock is always hidden. Any other style shows it only when both
        // a remaining time and a progress value are present.
        if (data.style == KMPInfoWindowStyle.ETA_EDA) {
            setVisibility(mCircleClockView, View.GONE)
        } else {
            setVisibility(mCircleClockView, View.VISIBLE)
            if (TextUtils.isEmpty(data.remainingTime) || data.countDownProgress == null) {
                setVisibility(mCircleClockView, View.GONE)
            } else {
                mCircleClockView?.updateContent(data.remainingTime!!, data.countDownProgress!!)
            }
        }
        val title = getText(
            data.textArr,
            ContextCompat.getColor(Utils.getApplication(), R.color.color_F67600),
            ContextCompat.getColor(Utils.getApplication(), R.color.black_85_percent)
        )

        val subTitle = getText(
            data.subTextArr,
            ContextCompat.getColor(Utils.getApplication(), R.color.color_F67600),
            ContextCompat.getColor(Utils.getApplication(), R.color.color_666666)
        )

        val isBlankTitle = isBlank(title)
        val isBlankSubTitle = isBlank(subTitle)
        // When both lines are blank, only the marker's window is hidden; the container's
        // visibility and the old texts are left as they are.
        if (isBlankTitle && isBlankSubTitle) {
            hideWindow()
            LogManager.getInstance().log(TAG, "empty title= $title  subtitle=$subTitle")
            return
        }
        if (isBlankTitle) {
            setVisibility(mTvTitle, View.GONE)
        } else {
            setVisibility(mTvTitle, View.VISIBLE)
            setText(mTvTitle, title)
        }
        if (isBlankSubTitle) {
            setVisibility(mTvSubTitle, View.GONE)
        } else {
            setVisibility(mTvSubTitle, View.VISIBLE)
            setText(mTvSubTitle, subTitle)
        }
        setVisibility(mInfoWindowContainer, View.VISIBLE)
        // The comparison with true also covers a null mRealMarker, and in that case the safe call
        // below does nothing.
        if (mRealMarker?.isInfoWindowShown != true) {
            LogManager.getInstance().log(TAG, " showInfoWindow ")
            mRealMarker?.showInfoWindow()
        }
        // The log line is built from the spanned texts and the style, and it is logged only when
        // it differs from the last one.
        val tempTitle = "title=$title subtitle=$subTitle style=${data.style}"
        if (mLastTitle != tempTitle) {
            LogManager.getInstance().log(TAG, "info window $tempTitle")
            mLastTitle = tempTitle
        }
    }

    fun updateInfoWindowOrderStatus(status: Int?) {
        if (status == null) {
            return
        }
        // These four status values hide the window. Any other value leaves it as it is.
        if (status == 8 || status == 1 || status == 7 || status == 6) {
            hideWindow()
            return
        }
    }

    /**
     * 更新 marker
     */
    fun updateMarker(carMarker: KMPMarkerDelegate?) {
        // Passing the same delegate again skips rebinding. This also covers null followed by null.
        if (carMarker == this.carMarker) {
            return
        }
        // Only KMPMarkerDelegateImpl yields a real marker. For any other delegate, carMarker is
        // replaced but mRealMarker keeps pointing at the previous marker.
        if (carMarker is KMPMarkerDelegateImpl) {
            val realMarker = carMarker.getRealMarker()
            val options = realMarker?.options
            // Moves the window up by 20dp, converted to pixels. The options are then set back on
            // the marker so the offset takes effect.
            options?.setInfoWindowOffset(0, DisplayUtils.dp2px(Utils.getApplication(), 20f))
            if (options != null && realMarker != null) {
                realMarker.setOptions(options)
            }
            realMarker?.setImageInfoWindowAdapter(object : HLLMap.ImageInfoWindowAdapter {
                // Returns the single shared view for any marker, so all content changes go through
                // the fields bound in initView.
                override fun getInfoWindow(marker: Marker?): View? {
                    return mInfoWindowView
                }

                override fun getInfoWindowUpdateTime(): Int {
                    // The value 1000 is handed to the map as the adapter's info-window update
                    // time.
                    return 1000
                }
            })
            realMarker?.showInfoWindow()
            mRealMarker = realMarker
        }
        this.carMarker = carMarker
    }

}
