/*
 * Vertical carousel that cycles through adapter items by alternating two child views. A
 * main-looper Handler posts a repeating step message every intervalTime; each step advances
 * currentId and shows child 0 for even ids and child 1 for odd ids. The adapter fills that child
 * with item currentId modulo the list size. Data changes reach the view through a
 * RecyclerView.AdapterDataObserver that resets the index and starts or stops scrolling, so
 * setAdapter must be called before data is set. Clicks map the current id back to an item.
 */
package com.bellarix.security.widget

import android.content.Context
import android.database.Observable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.security.utils.ClickUtil

class CarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var mHandler: Handler? = null

    /**
     * Delay in milliseconds between steps. It is read at each reschedule, so a change takes effect
     * after the next step.
     */
    var intervalTime = 5000L
    private var mAdapter: CarouselAdapter<*>? = null
    /**
     * -1 means nothing has been shown yet. The value keeps growing, and positions are taken modulo
     * the list size.
     */
    private var currentId = -1
    private var mScrollState = STATE_PAUSE
    private var mInAnim: Animation? = null
    private var mOutAnim: Animation? = null
    /**
     * Cached list size, refreshed only in onChanged.
     */
    private var dataCount = 0

    init {
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setAdapter(adapter: CarouselAdapter<*>) {
        mAdapter = adapter
        // Exactly two children are kept; setText and showOnly alternate between them.
        removeAllViews()
        addView(adapter.inflaterCarouselView())
        addView(adapter.inflaterCarouselView())
        setOnClickListener(this)
        mAdapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                currentId = -1
                dataCount = mAdapter?.dataList?.size ?: 0
                // The state is forced to pause so that startAutoScroll below always posts a fresh
                // first step. That step moves currentId from -1 to 0.
                mScrollState = STATE_PAUSE
                if (dataCount <= 1) {
                    currentId = 0
                    showOnly(0)
                    // stopAutoScroll does nothing here because the state is already pause, so
                    // pending steps are cancelled directly.
                    mHandler?.removeMessages(FLAG_START_AUTO_SCROLL)
                    stopAutoScroll()
                } else {
                    startAutoScroll()
                }
            }
        })
    }

    fun setAnimTime(animDuration: Long) {
        // The duration also serves as the distance in pixels: 300 slides in from 300px below over
        // 300ms and slides out 300px upward.
        mInAnim = TranslateAnimation(0f, 0f, animDuration.toFloat(), 0f)
        mInAnim?.duration = animDuration
        mInAnim?.interpolator = AccelerateInterpolator()
        mOutAnim = TranslateAnimation(0f, 0f, 0f, -animDuration.toFloat())
        mOutAnim?.duration = animDuration
        mOutAnim?.interpolator = AccelerateInterpolator()
    }

    fun setAnim(inAnim: Animation, outAnim: Animation) {
        mInAnim = inAnim
        mOutAnim = outAnim
    }

    val isScroll: Boolean
        get() = mScrollState == STATE_SCROLL
    val isPause: Boolean
        get() = mScrollState == STATE_PAUSE

    fun startAutoScroll() {
        // Steps are posted only from pause, so repeated calls do not stack step messages.
        if (mAdapter == null || dataCount <= 1) return
        if (isPause) {
            if (null == mHandler) {
                initHandler()
            }
            mScrollState = STATE_SCROLL
            mHandler?.removeMessages(FLAG_START_AUTO_SCROLL)
            // The first step runs immediately and later ones are delayed by intervalTime.
            mHandler?.sendEmptyMessage(FLAG_START_AUTO_SCROLL)
        }
    }

    fun stopAutoScroll() {
        mAdapter ?: return
        if (isScroll) {
            mScrollState = STATE_PAUSE
            mHandler?.removeMessages(FLAG_START_AUTO_SCROLL)
            mHandler?.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL)
        }
    }

    private fun initHandler() {
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    FLAG_START_AUTO_SCROLL -> {
                        if (dataCount > 0) {
                            currentId++
                            setText()
                        }
                        // The step reschedules itself until a stop message or removeMessages
                        // breaks the chain.
                        sendEmptyMessageDelayed(
                            FLAG_START_AUTO_SCROLL,
                            intervalTime
                        )
                    }
                    FLAG_STOP_AUTO_SCROLL -> removeMessages(FLAG_START_AUTO_SCROLL)
                }
            }
        }
    }

    private fun setText() {
        // Even ids show child 0 and odd ids show child 1. With currentId 3 and three items, child
        // 1 shows item 0.
        if (currentId == 0 || currentId % 2 == 0) {
            showOnly(0)
        } else {
            showOnly(1)
        }
    }

    /**
     * Makes childIndex visible and binds it through the adapter, and hides every other child. When
     * currentId is 0 no animation runs, so the first item appears still. Any exception stops
     * scrolling.
     */
    private fun showOnly(childIndex: Int) {
        try {
            val childCount = childCount
            if (childCount > 0) {
                var i = 0
                while (true) {
                    val child = getChildAt(i)
                    // i is compared before it is incremented, so child i is matched against
                    // childIndex.
                    if (i++ == childIndex) {
                        if (mInAnim != null && currentId != 0 && child != null) {
                            child.startAnimation(mInAnim)
                        }
                        child?.visibility = VISIBLE
                        if (mAdapter != null) {
                            mAdapter?.showOnly(child, currentId)
                        }
                    } else {
                        if (mOutAnim != null && child != null && child.visibility == VISIBLE && currentId != 0) {
                            child.startAnimation(mOutAnim)
                        } else if (child != null && child.animation == mInAnim) {
                            child.clearAnimation()
                        }
                        child?.visibility = GONE
                    }
                    if (i >= childCount) {
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopAutoScroll()
        }
    }

    abstract class CarouselAdapter<T> {
        internal var dataList: MutableList<T> = mutableListOf()

        fun setNewData(list: MutableList<T>?) {
            // A null list becomes an empty one. A non-null list is stored by reference, so
            // removeData changes the caller's list.
            dataList = list ?: ArrayList()
            mObservable.dispatchChanged()
        }

        fun removeData(position: Int) {

            if (position >= 0 && position < dataList.size) {
                dataList.removeAt(position)
                mObservable.dispatchChanged()
            }
        }

        abstract fun inflaterCarouselView(): View
        internal fun showOnly(carouselView: View, currentId: Int) {
            if (dataList.isEmpty()) return
            // With currentId 5 and three items, position and item are both index 2.
            cover(carouselView, currentId % dataList.size, dataList.getOrNull(currentId % dataList.size))
        }
        abstract fun cover(carouselView: View, position: Int, item: T?)

        abstract fun onItemClick(view: View?, position: Int, item: T?)

        internal fun onClickPosition(v: View?, currentId: Int) {
            // Called only when CarouselView has seen a non-zero count, so the modulo divisor is
            // taken from the list at click time.
            onItemClick(v, currentId % dataList.size, dataList.getOrNull(currentId % dataList.size))
        }

        private val mObservable =
            object : Observable<RecyclerView.AdapterDataObserver>() {
                fun dispatchChanged() {
                    // Observers are notified from the last registered to the first.
                    for (i in mObservers.indices.reversed()) {
                        mObservers[i].onChanged()
                    }
                }
            }

        fun notifyChanged() {
            mObservable.dispatchChanged()
        }

        open fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
            mObservable.registerObserver(observer)
        }
    }

    companion object {
        private const val STATE_PAUSE = 2
        private const val STATE_SCROLL = 3
        private const val FLAG_START_AUTO_SCROLL = 0
        private const val FLAG_STOP_AUTO_SCROLL = 1
    }

    override fun onClick(v: View?) {
        ArgusHookContractOwner.traceViewClick(v)
        // Fast repeated clicks are dropped but still reported to analytics.
        if (ClickUtil.getInstance().isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // No item click is reported before the first item has been shown.
        if (dataCount > 0 && currentId != -1) {
            mAdapter?.onClickPosition(v, currentId)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing all messages and marking pause lets startAutoScroll restart cleanly after the
        // view is attached again.
        mHandler?.removeCallbacksAndMessages(null)
        mScrollState = STATE_PAUSE
        ClickUtil.getInstance().reset()
    }
}
