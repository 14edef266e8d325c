/*
 * Shows a card-style security check dialog in three states: loading or network error, an animated
 * check pass, and a result. handlerCard fills a top grid with the items still to check and a card
 * grid with every item. When animation is on, each callback from the top adapter settles one item
 * in both grids and moves mIndex on, until the last item ends the pass. checkDetectionResult then
 * shows either a pager of items with handleStatus 0, or a passed or idle header. Every view step
 * is skipped while mBinding is null.
 */
package com.bellarix.security.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.animation.RotateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager.widget.ViewPager
import com.bellarix.security.R
import com.bellarix.security.adapter.SecurityBannerVH
import com.bellarix.security.adapter.SecurityCardAdapter
import com.bellarix.security.adapter.SecurityCheckAdapter
import com.bellarix.security.databinding.SecDialogSecurityCenterBinding
import com.bellarix.security.module.BannerModel
import com.bellarix.security.module.ReasonModel
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.module.SecurityListModel
import com.bellarix.security.module.StayReasonModel
import com.bellarix.security.service.SecInit
import com.bellarix.security.utils.SecUtils
import com.bellarix.security.widget.ViewPagerLayoutChangeListener

internal class CardStatusAdapter : IStatusAdapter() {
    /**
     * Position in mTopAdapterDataList of the item now being animated; it is reset only in create
     * and moved forward only by the anim listener in initListener.
     */
    private var mIndex = 0


    private val mTopAdapter by lazy {
        SecurityCheckAdapter()
    }
    private val mCardAdapter by lazy {
        SecurityCardAdapter()
    }
    /**
     * Copy of the last list given to handlerCard; checkDetectionResult counts failures from it,
     * including items left out of the top grid.
     */
    private val mList = mutableListOf<SecurityFunctionModel?>()
    /**
     * Items whose handleStatus is neither 2 nor 3; they fill the top grid and are stepped through
     * one at a time during the animated pass.
     */
    private val mTopAdapterDataList = mutableListOf<SecurityFunctionModel?>()
    /**
     * Every item in input order; the anim listener finds a top item here with indexOf, so an equal
     * model links a top cell to its card.
     */
    private val mCardAdapterDataList = mutableListOf<SecurityFunctionModel?>()

    /**
     * Used only when the provider returns null or no banners, so the banner always has at least
     * one page.
     */
    private val defaultBannerList = listOf<BannerModel>(
        BannerModel(
            R.drawable.sec_banner_item1,
            "https://act2.promo.example/van/random/act3-tpl-poster/user?code=2eNgKG4lEKe&u=1&tpl=1&bl=8"
        )
    )
    /**
     * Pages now bound to the banner; banner click positions index into this list.
     */
    private val mBannerList = arrayListOf<BannerModel>()

    /**
     * Wires views, listeners and banner timing once; the handler methods later refill the lists
     * and adapters set up here.
     */
    override fun create(activity: Activity?, binding: SecDialogSecurityCenterBinding) {
        super.create(activity, binding)
        // Starting again at 0 makes the next animated pass begin with the first top item.
        mIndex = 0
        initView()
        initListener()
        initBanner()
    }

    private fun initView() {
        mBinding?.let {
            it.tvCallLine.visibility = View.GONE
            val context = it.recyclerAnim.context
            // Both grids use three columns.
            it.recyclerAnim.layoutManager = GridLayoutManager(context, 3)
            mTopAdapter.setData(mTopAdapterDataList)
            it.recyclerAnim.adapter = mTopAdapter

            it.recyclerList.visibility = View.GONE

            it.recyclerCard.layoutManager = GridLayoutManager(context, 3)
            // View animation is cleared and change animations are turned off, so the per-item
            // notifyItemChanged calls during the check redraw a card in place without a
            // cross-fade.
            it.recyclerCard.setAnimation(null)
            (it.recyclerCard.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

            mCardAdapter.data = mCardAdapterDataList
            it.recyclerCard.adapter = mCardAdapter

            // Positions outside the card list are ignored; otherwise the card's link and title go
            // to the listener with a bottom-area source label.
            mCardAdapter.setOnItemClickListener {position ->
                if (position < 0 || position >= mCardAdapterDataList.size) return@setOnItemClickListener
                val item = mCardAdapterDataList.getOrNull(position)
                mListener?.jumpLink(item?.link, item?.title, "底部")
            }
        }
    }

    /**
     * Loading state: banner pages are rebuilt from the provider, result views are hidden and the
     * loading animation runs.
     */
    override fun handlerNormal() {
        initBannerData()
        normalErrorView()
        mBinding?.let {
            it.tvTips.text = "途安用心守护您的每一次出行"
            it.loadingView.visibility = View.VISIBLE
            it.tvError.visibility = View.GONE
            it.loadingView.startAnim()
        }
    }

    /**
     * Error state: the same views are hidden as for loading, but the spinner is stopped and the
     * error text is shown instead.
     */
    override fun handlerError()  {
        normalErrorView()
        mBinding?.let {
            it.tvTips.text = "网络异常，请尽快恢复"
            it.loadingView.visibility = View.GONE
            it.tvError.visibility = View.VISIBLE
            it.loadingView.stopAnim()
        }
    }

    override fun handlerList(
        data: List<SecurityListModel?>,
        reason: ReasonModel?,
        reasonCodeDictList: List<StayReasonModel?>?,
        needAnim: Boolean
    ) {

    }

    override fun handlerCard(anim: Boolean, data: List<SecurityFunctionModel>) {
        mList.clear()
        mList.addAll(data)

        // Items with handleStatus 2 or 3 stay out of the top grid but keep their card; for
        // statuses [0, 1, 2, 3] the top grid gets the first two and the card grid all four.
        val list = mList.filter {
            it?.handleStatus != 3 && it?.handleStatus != 2
        }

        mTopAdapterDataList.clear()
        mTopAdapterDataList.addAll(list)

        mCardAdapterDataList.clear()
        mCardAdapterDataList.addAll(mList)

        mTopAdapter.setCanAnim(anim)
        animResultView()
        // The pass is played out only with animation and at least one top item; the endless spin
        // on progressAll lasts until checkDetectionResult clears it after the last item.
        if (anim && mTopAdapterDataList.isNotEmpty()) {
            mBinding?.let {
                it.progressAll.let {
                    val rotate = RotateAnimation(
                        0f,
                        360f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                    )
                    rotate.duration = 2000L
                    rotate.repeatCount = -1 //一直旋转
                    rotate.repeatMode = 1 //重新开始
                    it.startAnimation(rotate)
                }
                it.tvTips.text = "  正在检测您的安全隐患"
            }
        } else {
            // With no top row to animate, the cards are settled at once.
            if (anim) mCardAdapterDataList.forEach { it?.animStat = true }
            // Nothing else reaches the result on this path, so it is shown straight away.
            checkDetectionResult(anim)
        }
    }

    /**
     * Sets the banner timing once per create: 5000 ms between pages and 500 ms per transition.
     */
    private fun initBanner() {
        mBinding?.let {
            it.banner?.let {
                it.setDelayedTime(5000)
                it.setDuration(500)
                it.setIndicatorRes(
                    R.drawable.indicator_normal,
                    R.drawable.indicator_selected
                )
                // The page index goes through getOrNull, so a position outside mBannerList sends a
                // null link.
                it.setBannerPageClickListener { _, p ->
                    mListener?.jumpLink(
                        mBannerList.getOrNull(p)?.link,
                        "",
                        "banner"
                    )
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initListener() {
        // Each time the top adapter fires this listener, the item at mIndex and its matching card
        // are marked done; then either the next item is readied or, after the last one, the pass
        // ends.
        mTopAdapter.setAnimListener {
            if (mIndex in 0 until mTopAdapterDataList.size) {
                mTopAdapterDataList.getOrNull(mIndex)?.let {
                    it.animStat = true
                    mTopAdapter.notifyItemChanged(mIndex)
                }

                val item = mTopAdapterDataList.getOrNull(mIndex)
                // indexOf compares with equals; if no equal model is in the card list it returns
                // -1 and the card update is skipped.
                val indexOf = mCardAdapterDataList.indexOf(item)

                if (indexOf in 0 until mCardAdapterDataList.size) {
                    mCardAdapterDataList.getOrNull(indexOf)?.let {
                        it.animStat = true
                        mCardAdapter.notifyItemChanged(indexOf)
                    }
                }
                // lastIndex is outside the range, so the last item takes the else branch: with
                // three items the calls move mIndex from 0 to 1 to 2 and the third call ends the
                // pass, and with one item the first call ends it.
                if (mIndex in 0 until mTopAdapterDataList.lastIndex) {
                    mIndex++
                    mTopAdapterDataList.getOrNull(mIndex)?.let {
                        // The next item is marked not yet done and redrawn in its pending state.
                        it.animStat = false
                        mTopAdapter.notifyItemChanged(mIndex)
                    }
                } else {
                    // After the last item, animation is turned off and every card not yet marked
                    // done is settled, so cards left out of the top grid also show their final
                    // state.
                    mTopAdapter.setCanAnim(false)
                    mTopAdapter.notifyDataSetChanged()

                    mCardAdapterDataList.forEachIndexed { index, model ->
                        if (model?.animStat != true) {
                            model?.animStat = true
                            mCardAdapter.notifyItemChanged(index)
                        }
                    }
                    checkDetectionResult(true)
                }
            }
        }
    }


    /**
     * Fills mBannerList from the provider or the default list, then binds it to the banner.
     */
    private fun initBannerData() {
        mBannerList.clear()
        val bannerList = SecInit.provider?.getBanners()
        if (bannerList.isNullOrEmpty()) {
            mBannerList.addAll(defaultBannerList)
        } else {
            mBannerList.addAll(bannerList)
        }
        mBinding?.let {
            it.banner?.let { banner ->
                banner.setPages(
                    mBannerList
                ) {
                    SecurityBannerVH()
                }
                // A single page shows no indicator and neither loops nor plays; two or more pages
                // loop and start playing.
                if (mBannerList.size == 1) {
                    banner.setIndicatorVisible(false)
                    banner.setCanLoop(false)
                    banner.pause()
                } else {
                    banner.setIndicatorVisible(true)
                    banner.setCanLoop(true)
                    banner.start()
                }
            }
        }
    }

    /**
     * Hides every result view and leaves only the loading container; shared by the loading and
     * error states.
     */
    private fun normalErrorView() {
        mBinding?.let {
            it.progressAll.visibility = View.GONE
            it.viewPager.visibility = View.GONE
            it.recyclerAnim.visibility = View.GONE
            it.llCard.visibility = View.GONE
            it.flCheck.visibility = View.GONE
            it.flLoading.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the loading container with the check area, the top grid and the card list, and
     * shows progressAll for the spin.
     */
    private fun animResultView() {
        mBinding?.let {
            it.flCheck.visibility = View.VISIBLE
            it.recyclerAnim.visibility = View.VISIBLE
            it.llCard.visibility = View.VISIBLE
            it.loadingView.stopAnim()
            it.flLoading.visibility = View.GONE
            it.progressAll.visibility = View.VISIBLE

        }
    }

    private fun checkDetectionResult(needAnim: Boolean) {
        mBinding?.let {
            // Stops the rotation started in handlerCard, whichever branch follows.
            it.progressAll.clearAnimation()
            // Only handleStatus 0 counts as a failure; it is read from mList, so items left out of
            // the top grid still count.
            val failData = mList.filter {item ->
                item?.handleStatus == 0
            }
            if (failData.isNotEmpty()) {
                it.progressAll.visibility = View.GONE
                it.flCheck.visibility = View.VISIBLE
                it.recyclerAnim.visibility = View.GONE
                it.viewPager.visibility = View.VISIBLE

                initPager(failData)
                // The title's top margin is set to 20 dp and written back with setLayoutParams, so
                // the view lays out again.
                it.tvTips.text = getSpanString(failData.size)
                (it.tvTitle.layoutParams as ConstraintLayout.LayoutParams).let {
                    mActivity?.let { context ->
                        it.topMargin = SecUtils.dp2px(context, 20f)
                    }
                    it
                }.let { params ->
                    it.tvTitle.layoutParams = params
                    params
                }
            } else {
                it.viewPager.visibility = View.GONE
                // With no failures, an animated pass shows the pass icon with a 20 dp margin;
                // without animation the check area is hidden, the title moves to 35 dp and the
                // default tips return.
                if (needAnim) {
                    it.tvTips.text = "  检测完成，暂无安全隐患"
                    it.flCheck.visibility = View.VISIBLE
                    it.recyclerAnim.visibility = View.VISIBLE
                    it.progressAll.visibility = View.VISIBLE
                    it.progressAll.setImageResource(R.drawable.sec_center_ic_check_pass)
                    (it.tvTitle.layoutParams as ConstraintLayout.LayoutParams).let {
                        mActivity?.let { context ->
                            it.topMargin = SecUtils.dp2px(context, 20f)
                        }
                        it
                    }.let { params ->
                        it.tvTitle.layoutParams = params
                        params
                    }
                } else {
                    (it.tvTitle.layoutParams as ConstraintLayout.LayoutParams).let {
                        mActivity?.let { context ->
                            it.topMargin = SecUtils.dp2px(context, 35f)
                        }
                        it
                    }.let { params ->
                        it.tvTitle.layoutParams = params
                        params
                    }
                    it.tvTips.text = "途安用心守护您的每一次出行"
                    it.flCheck.visibility = View.GONE
                    it.progressAll.visibility = View.GONE
                }
            }
        }

    }

    /**
     * The count is the first run of digits in the text, so indexOf finds it; for size 12 the 24
     * dip span covers both characters of "12".
     */
    private fun getSpanString(size: Int): CharSequence {
        val string = "存在 $size 项安全隐患，请及时完善"
        val spannableString = SpannableString(string)
        val indexOf = string.indexOf(size.toString())
        val absoluteSizeSpan = AbsoluteSizeSpan(24, true)
        spannableString.setSpan(
            absoluteSizeSpan, indexOf, indexOf + size.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    private fun initPager(failData: List<SecurityFunctionModel?>) {
        val size = failData.size
        // The first page's padding is set before the adapter, so the first layout already uses it.
        changePagerStartPadding(size)
        mBinding?.let {
            it.viewPager.addOnLayoutChangeListener(
                ViewPagerLayoutChangeListener(
                    it.viewPager
                )
            )
            it.viewPager.adapter = CardStatusPagerAdapter(failData, this)
            it.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // The first page gets the start padding, the last page the end padding and any
                // other page the middle padding; with one page, position 0 matches the first test,
                // so the start branch applies.
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        changePagerStartPadding(size)
                    } else if (position == size - 1) {
                        changePagerEndPadding()
                    } else {
                        changePagerMiddlePadding()
                    }
                    it.viewPager.requestLayout()
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }

    }

    /**
     * Middle pages have 32 dp on both sides, so neighbours show on the left and right, 12 dp
     * apart.
     */
    private fun changePagerMiddlePadding() {
        mBinding?.let {
            setPageMargin(SecUtils.dp2px(mActivity, 12f))
            val sp2px = SecUtils.dp2px(mActivity, 32f)
            it.viewPager.setPadding(sp2px, 0, sp2px, 0)
        }
    }

    /**
     * The last page keeps 32 dp on the left for the page before it and only 16 dp on the right,
     * since no page follows.
     */
    private fun changePagerEndPadding() {
        mBinding?.let {
            setPageMargin(SecUtils.dp2px(mActivity, 12f))
            val s = SecUtils.dp2px(mActivity, 32f)
            it.viewPager.setPadding(s, 0, SecUtils.dp2px(mActivity, 16f), 0)
        }
    }

    /**
     * A single page gets 16 dp on both sides and a 16 dp margin; with more pages the right side
     * gets 32 dp so the next page shows.
     */
    private fun changePagerStartPadding(size: Int)  {
        mBinding?.let {
            val s = SecUtils.dp2px(mActivity, 16f)
            if (size == 1) {
                setPageMargin(s)
                it.viewPager.setPadding(s, 0, s, 0)
            } else {
                setPageMargin(SecUtils.dp2px(mActivity, 12f))
                it.viewPager.setPadding(s, 0, SecUtils.dp2px(mActivity, 32f), 0)
            }
        }
    }

    private fun setPageMargin(margin: Int) {
        mBinding?.let {
            if (margin == it.viewPager.pageMargin) {
                return@let
            }
            // A content width of zero means nothing is laid out yet, so there is no scroll
            // position to keep.
            if (it.viewPager.measuredWidth - it.viewPager.paddingLeft - it.viewPager.paddingRight == 0) {
                it.viewPager.pageMargin = margin
            } else {
                // 设置页边距后再用 scrollTo 恢复原来的 scrollX
                val scrollX = it.viewPager.scrollX
                it.viewPager.pageMargin = margin
                it.viewPager.scrollTo(
                    scrollX,
                    it.viewPager.scrollY
                )
            }

        }
    }
}
