/*
 * Shows a list of question details in a ViewPager2 with a row of dot indicators underneath. When
 * there is more than one detail, it advances a page every 5 seconds. It also sizes the pager to
 * the height of the current page. setData resets the pager state, rebuilds the dots, passes the
 * list to the adapter, jumps to the start item and starts the timer. Each page selection
 * highlights the matching dot, restarts the timer and posts a height adjustment. Measured heights
 * are cached per real detail index in mCacheHeights, which is rebuilt on every setData.
 */
package com.sydavex.base.brick.question.container

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.wellaria.zenverex.im.kps.util.KeyboardUtil
import com.sydavex.base.R
import com.sydavex.base.brick.question.data.QuestionDetailListVo
import com.bellarix.llandroidutilcode.util.SizeUtils

class XlQuestionContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Pixel sizes: 6dp is the dot size, 10dp the gap between dots, and 110dp the height restored
     * when user input is re-enabled.
     */
    private val dp6 = SizeUtils.dp2px(6F)
    private val dp10 = SizeUtils.dp2px(10F)
    private val dp110 = SizeUtils.dp2px(110F)

    private val viewPagerAdapter: ViewPagerAdapter
    private val viewPager: ViewPager2
    private val interceptor: LinearLayout
    private val autoScroll: Runnable

    /**
     * One slot per detail, null until that page has been measured.
     */
    private var mCacheHeights: MutableList<Int?>? = null
    var data: QuestionDetailListVo? = null
        private set
    /**
     * Set by callers; when true, setData hides the soft keyboard before loading new data.
     */
    var isKeyboardShown = false

    init {
        LayoutInflater.from(context).inflate(R.layout.lib_common_xl_question_viewpager, this, true)
        viewPager = findViewById(R.id.vp)
        viewPager.offscreenPageLimit = 1
        viewPagerAdapter = ViewPagerAdapter(viewPager, this)
        viewPager.adapter = viewPagerAdapter
        interceptor = findViewById(R.id.ll_interceptor)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (canScroll()) {
                    for (i in 0 until interceptor.childCount) {
                        val childAt = interceptor.getChildAt(i)
                        val detailSize = viewPagerAdapter.getItemRealCount()
                        // The modulo maps the pager position onto a dot index; with 3 details,
                        // position 7 highlights dot 1.
                        childAt.background = if (i == position % detailSize) {
                            ActivityCompat.getDrawable(context, R.drawable.lib_common_bg_question_indicator_selected)
                        } else {
                            ActivityCompat.getDrawable(context, R.drawable.lib_common_bg_question_indicator)
                        }
                    }
                    // Restarting the timer here means a manual swipe pushes the next auto-advance
                    // a full 5 seconds later.
                    startAutoScroll()
                }
                // Posted so the newly selected page has been laid out before it is measured.
                viewPager.post {
                    adjustViewPagerHeight(position)
                }
            }
        })
        autoScroll = Runnable {
            if (canScroll()) {
                var nextItem = viewPager.currentItem + 1
                // Keeps the next index away from the Int limits by jumping back to the middle of
                // the range.
                if (nextItem >= Int.MAX_VALUE - 10 || nextItem <= Int.MIN_VALUE + 10) {
                    nextItem = Int.MAX_VALUE / 2
                }
                viewPager.setCurrentItem(nextItem)
            }
        }
    }

    /**
     * Uses the cached height for the current real index unless isNeedMeasure forces a fresh
     * measurement. The cache index comes from currentItem, while the view lookup uses the position
     * argument.
     */
    private fun adjustViewPagerHeight(position: Int, isNeedMeasure: Boolean = false) {
        // ViewPager2's internal RecyclerView, read below as child 0, must exist before anything
        // can be measured.
        if (viewPager.childCount < 1) {
            return // Not ready yet.
        }
        if (viewPagerAdapter.getItemRealCount() == 0) {
            return
        }
        val realPosition = viewPager.currentItem % viewPagerAdapter.getItemRealCount()
        val cacheHeight = mCacheHeights?.getOrNull(realPosition)
        if (cacheHeight != null && !isNeedMeasure) {
            val layoutParams = viewPager.layoutParams
            layoutParams.height = cacheHeight
            viewPager.layoutParams = layoutParams
            return
        }
        val rv = (viewPager[0] as RecyclerView)
        rv.layoutManager?.findViewByPosition(position)
            ?.let { view ->
                view.post {
                    // Exact width with unspecified height yields the page's natural content
                    // height.
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    if (viewPager.layoutParams.height != view.measuredHeight) {
                        val layoutParams = viewPager.layoutParams
                        layoutParams.height = view.measuredHeight
                        viewPager.layoutParams = layoutParams
                    }
                    // The size check skips the write when the cache list has been replaced by a
                    // shorter one before this post runs.
                    if ((mCacheHeights?.size ?: 0) > realPosition) {
                        mCacheHeights?.set(realPosition, view.measuredHeight)
                    }
                }
            }
    }

    fun setData(data: QuestionDetailListVo?) {
        // Null data is ignored entirely; a null detailList stores the data but changes nothing
        // else.
        data ?: return
        this.data = data
        val detailList = data.detailList ?: return
        if (isKeyboardShown) {
            KeyboardUtil.hideKeyboard(this)
        }
        // Re-enables swiping and resets the pager to 110dp if input was disabled.
        if (!viewPager.isUserInputEnabled) {
            viewPager.isUserInputEnabled = true
            if (viewPager.height != dp110) {
                val layoutParams = viewPager.layoutParams
                layoutParams.height = dp110
                viewPager.layoutParams = layoutParams
            }
        }
        mCacheHeights = MutableList(detailList.size) { null }
        interceptor.removeAllViews()
        // More than one detail builds one dot per detail with the first one selected; otherwise
        // the adapter is not circular and the hidden dots make canScroll false.
        if ((data.detailList?.size ?: 0) > 1) {
            viewPagerAdapter.isCircular = true
            data.detailList!!.forEachIndexed { index, _ ->
                val child = View(context)
                val params = LayoutParams(dp6, dp6)
                if (index == 0) {
                    child.background = ActivityCompat.getDrawable(context, R.drawable.lib_common_bg_question_indicator_selected)
                } else {
                    params.marginStart = dp10
                    child.background = ActivityCompat.getDrawable(context, R.drawable.lib_common_bg_question_indicator)
                }
                interceptor.addView(child, params)
            }
            interceptor.visibility = View.VISIBLE
        } else {
            viewPagerAdapter.isCircular = false
            interceptor.visibility = View.GONE
        }
        viewPagerAdapter.setData(detailList)
        if (detailList.isNotEmpty()) {
            // Jumps without animation to an item whose real index is 0, matching the selected
            // first dot.
            viewPager.setCurrentItem(getStartItem(), false)
        }
        startAutoScroll()
    }

    fun startAutoScroll() {
        // Removing first keeps at most one pending advance.
        removeCallbacks(autoScroll)
        if (canScroll()) {
            postDelayed(autoScroll, 5000L)
        }
    }

    /**
     * Hiding the indicator through setIndicatorVisibility also stops auto-advance at the next
     * check.
     */
    private fun canScroll() = interceptor.visibility == View.VISIBLE && interceptor.childCount > 1 && viewPagerAdapter.isCircular

    fun stopAutoScroll() {
        removeCallbacks(autoScroll)
    }

    fun notifyDataSetChange() {
        viewPagerAdapter.notifyDataSetChanged()
    }

    fun setIndicatorVisibility(isVisible: Boolean) {
        // Does nothing when no dots exist, so a single-detail list stays hidden.
        if (interceptor.childCount > 0) {
            interceptor.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun hideSoftInput() {
        if (!viewPager.isUserInputEnabled) {
            KeyboardUtil.hideKeyboard(this)
        }
    }

    /**
     * @param isNeedMeasure 是否需要立即重新测量高度
     */
    fun resetLayoutHeight(isNeedMeasure: Boolean) {
        // Posted so the current page's layout has finished first.
        post {
            adjustViewPagerHeight(viewPager.currentItem, isNeedMeasure)
        }
    }

    private fun getStartItem(): Int {
        val realCount = viewPagerAdapter.getItemRealCount()
        if (realCount == 0) {
            return 0
        }
        // Starts from the middle of itemCount and rounds up to a multiple of realCount; for
        // itemCount 1000 and realCount 3, 500 becomes 501.
        var startItemIndex = viewPagerAdapter.itemCount / 2
        return if (startItemIndex % realCount == 0) {
            startItemIndex
        } else {
            while (startItemIndex % realCount != 0) {
                startItemIndex++
            }
            startItemIndex
        }
    }
}
