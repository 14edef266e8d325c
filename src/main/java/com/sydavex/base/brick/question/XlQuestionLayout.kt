/*
 * Renders one questionnaire card: a row of Lottie option icons, where a pick either submits the
 * choice at once or opens a reason panel (a reason grid plus free text) whose submit button sends
 * it. setData builds the card from a QuestionDetailVo and wires the click flow. Each pick freezes
 * the owning ViewPager2 and the container's auto-scroll, animates the chosen icon and calls
 * QuestionModel.saveQuestionnaire, after which resetLayoutStatus restores paging, the indicator
 * and the height. The submit button's state depends on both the reason adapter's checked items and
 * the text field. A touch on the text field records its screen bottom, and a global-layout
 * listener on the activity root uses it to scroll the enclosing container when the soft keyboard
 * opens; unbind removes that listener.
 */
package com.sydavex.base.brick.question

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.sydavex.base.R
import com.sydavex.base.brick.question.container.XlQuestionContainerLayout
import com.sydavex.base.brick.question.data.QuestionDetailVo
import com.sydavex.base.brick.question.data.QuestionIconItemVo
import com.sydavex.base.brick.question.data.QuestionModel
import com.sydavex.base.view.BottomCardLayout
import com.sydavex.foundation.ui.dialog.ILoadingDialog
import com.sydavex.foundation.ui.dialog.LoadingDialog
import com.sydavex.util.DevLog
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.button.user.XlUserButton

/**
 * Views below are filled once in init from the inflated layout; viewPager and
 * questionContainerLayout are only set by setData, so callbacks reach them through safe calls.
 */
class XlQuestionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val reasonAdapter = XlQuestionReasonAdapter()
    /**
     * Option icon views built by the latest setData call, in data order; isIconInMiddle compares
     * an index with this list's size, so the list must match what llIcons shows.
     */
    private val iconViews = mutableListOf<View>()
    private val screenHeight = ScreenUtils.getScreenHeight()
    private val dp12 = SizeUtils.dp2px(12f)
    /**
     * Reused by the keyboard listener to receive the window's visible frame on every layout pass.
     */
    private val rect: Rect = Rect()
    private var loadingDialog: ILoadingDialog? = null
    private val activity = ActivityUtils.getActivityByContext(context)
    /**
     * First child of the activity's content frame; null when the context has no activity, in which
     * case keyboard scrolling does nothing and playAnimation posts on this view instead.
     */
    private val actRoot: View? = activity?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
    /**
     * A visible-frame shortfall above this many pixels (100dp) counts as an open keyboard; smaller
     * gaps are ignored.
     */
    private val keyboardHeightJudge = SizeUtils.dp2px(100f)
    private var viewPager: ViewPager2? = null
    private var questionContainerLayout: XlQuestionContainerLayout? = null
    private var questionModel: QuestionModel? = null
    private val ivTitle: ImageView
    private val tvTitle: TextView
    private val llIcons: FlexboxLayout
    private val tvReasonTitle: TextView
    private val tvReasonDesc: TextView
    private val rvReason: RecyclerView
    private val evReason: EditText
    private val tvSubmit: XlUserButton
    private val descContainer: View
    private val selectIconContainer: LinearLayout
    private val selectLottieIcon: LottieAnimationView
    private val selectIconTitle: TextView
    private val iconContainerFl: ConstraintLayout

    init {
        // Attaching to this view (true) puts the layout's children directly under this
        // LinearLayout, so the findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.lib_common_xl_question, this, true)
        ivTitle = findViewById(R.id.iv_title)
        tvTitle = findViewById(R.id.tv_title)
        llIcons = findViewById(R.id.ll_q_icon)
        tvReasonTitle = findViewById(R.id.tv_q_reason_title)
        tvReasonDesc = findViewById(R.id.tv_q_reason_desc)
        rvReason = findViewById(R.id.q_reasons)
        evReason = findViewById(R.id.et_q)
        tvSubmit = findViewById(R.id.tv_submit)
        descContainer = findViewById(R.id.ll_desc_container)
        selectIconContainer = findViewById(R.id.single_selected_icon)
        selectLottieIcon = selectIconContainer.findViewById(R.id.q_item_icon)
        selectIconTitle = selectIconContainer.findViewById(R.id.tv_q_item_title)
        iconContainerFl = findViewById(R.id.fl_icon_container)

        // Two-column reason grid with 12dp spacing in both directions.
        rvReason.layoutManager = GridLayoutManager(context, 2)
        rvReason.addItemDecoration(GridSpaceItemDecoration(2, dp12, dp12))
        rvReason.adapter = reasonAdapter
        // Checking a reason enables submit; unchecking the last one disables it only if the text
        // field is empty too, so typed text alone keeps the button usable.
        reasonAdapter.itemClickCallback = {
            val hasSelected = reasonAdapter.datas.any { data -> data.checked }
            if (hasSelected) {
                tvSubmit.setButtonStatus(ButtonStatus.Normal)
            } else {
                if (evReason.text.isEmpty()) {
                    tvSubmit.setButtonStatus(ButtonStatus.Disable)
                }
            }
        }

        evReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Caps input at 140 characters: setText with the cut string re-enters this callback
            // with length 140, which then takes the non-empty branch and enables submit.
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length ?: 0
                if (length > 140) {
                    evReason.setText(s.toString().substring(0, 140))
                    evReason.setSelection(140)
                    activity?.showWarnMessage("输入内容超上限")
                }

                // Uses the length read before any truncation; an empty field leaves submit enabled
                // only while some reason is checked.
                if (length == 0) {
                    val hasSelected = reasonAdapter.datas.any { data -> data.checked }
                    if (hasSelected) {
                        tvSubmit.setButtonStatus(ButtonStatus.Normal)
                    } else {
                        if (evReason.text.isEmpty()) {
                            tvSubmit.setButtonStatus(ButtonStatus.Disable)
                        }
                    }
                } else {
                    tvSubmit.setButtonStatus(ButtonStatus.Normal)
                }
            }
        })

        // Returns false so the EditText still handles the touch (focus, cursor) after the keyboard
        // targets are recorded.
        evReason.setOnTouchListener { _, me ->
            when (me.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    val fingerY = me.y
                    val fingerRawY = me.rawY
                    // rawY minus y is the field's top on screen, so adding its height gives its
                    // bottom in screen pixels; e.g. rawY 900, y 20 and height 120 give 1000.
                    val editTextBottom = evReason.height - fingerY + fingerRawY
                    // The area that must stay visible extends past the field by the submit
                    // button's height and a 12dp gap.
                    val itemViewBottom = editTextBottom + tvSubmit.height + dp12
                    adjustKeyboard(editTextBottom, itemViewBottom)
                }
            }
            false
        }

        (activity as? ViewModelStoreOwner)?.let {
            questionModel = ViewModelProvider(it).get(QuestionModel::class.java)
        }
    }


    /**
     * Rebinds this view to one questionnaire; it may be called repeatedly on the same instance, so
     * it first clears the icon list, the text and the reason panel left by an earlier binding.
     */
    fun setData(data: QuestionDetailVo, viewPager: ViewPager2, questionContainerLayout: XlQuestionContainerLayout) {
        this.viewPager = viewPager
        this.questionContainerLayout = questionContainerLayout
        iconViews.clear()
        evReason.setText("")
        descContainer.visibility = View.GONE
        // Trigger event "home_page" selects one title image; any other value, null included,
        // selects the other.
        if ("home_page" == data.triggerEvent) {
            ivTitle.setImageResource(R.drawable.lib_common_question_title_icon_qa)
        } else {
            ivTitle.setImageResource(R.drawable.lib_common_question_title_icon_research)
        }
        if (llIcons.childCount > 0) {
            llIcons.removeAllViews()
        }
        //已经评价
        if (null != data.submitQuestionIconItemVo) {
            // A stored submitted option shows only the single selected icon, in the bold style
            // with its animation looping, and builds no clickable icons.
            tvTitle.text = ":${data.feedbackName}"
            llIcons.visibility = View.GONE
            selectIconContainer.visibility = View.VISIBLE
            setupLottieItem(data.submitQuestionIconItemVo, selectLottieIcon, selectIconTitle, true)
            setupSummitTextView(selectIconTitle, true)
        } else {
            val details = data.questionnaireDetailList
            //未曾评价
            if (details?.isNotEmpty() == true) {
                selectIconContainer.visibility = View.GONE
                setupSummitTextView(selectIconTitle, false)
                llIcons.visibility = View.VISIBLE
                tvTitle.text = ":${data.questionnaireName}"
                details.forEachIndexed { index, iconData ->
                    val iconItem = LayoutInflater.from(context).inflate(R.layout.lib_common_xl_question_item, null)
                    iconViews.add(iconItem)
                    val lottieIcon = iconItem.findViewById<LottieAnimationView>(R.id.q_item_icon)
                    val title = iconItem.findViewById<TextView>(R.id.tv_q_item_title)
                    // With at most two options, each icon auto-plays its animation; with more,
                    // they stay still until clicked.
                    val needInLine =
                        if ((data.questionnaireDetailList?.size
                                ?: 0) <= 2
                        ) true else false
                    setupLottieItem(iconData, lottieIcon, title, needInLine)
                    llIcons.addView(iconItem)
                    // The first click disables every icon so only one option can be picked per
                    // binding, and stops paging and auto-scroll until resetLayoutStatus runs.
                    iconItem.setOnClickListener {
                        iconViews.forEach { item ->
                            item.isClickable = false
                            item.setOnClickListener(null)
                        }
                        viewPager.isUserInputEnabled = false
                        questionContainerLayout.stopAutoScroll()
                        // The clicked icon loops its animation from here on, unless it was already
                        // playing.
                        if (!lottieIcon.isAnimating) {
                            lottieIcon.repeatCount = LottieDrawable.INFINITE
                            lottieIcon.playAnimation()
                        }
                        playAnimation(index, iconData, it, lottieIcon, title)
                        val optionDesc = iconData.extraOption
                        // An option with no extraOption text is saved straight away with empty
                        // reason and comment strings; missing ids and titles are sent as 0L or
                        // empty strings.
                        if (optionDesc.isNullOrBlank()) {
                            showLoading()
                            //直接提交
                            questionModel?.saveQuestionnaire(
                                data.questionnaireId ?: 0L, data.triggerEvent
                                ?: "",
                                data.orderId ?: "", data.driverId, data.cityId, iconData.optionTitle
                                ?: "", "", ""
                            ) {
                                // The callback's Boolean is the save result; on success the
                                // submitted option is stored on the data object so a later setData
                                // shows it as answered, and the posted step bolds the title of
                                // whichever icon view now shows it.
                                hideLoading()
                                if (it) {
                                    KeyboardUtils.hideSoftInput(evReason)
                                    activity?.showSuccessMessage("提交成功")
                                    data.submitQuestionIconItemVo = iconData
                                    post {
                                        if (isIconInMiddle(index)) {
                                            setupSummitTextView(title, true)
                                        } else {
                                            setupSummitTextView(selectIconTitle, true)
                                        }
                                    }
                                }
                                // Runs on success and failure alike, so a failed save returns the
                                // card to its browsable state without recording a choice.
                                resetLayoutStatus()
                            }
                        } else {
                            // Otherwise extraOption holds comma-separated reasons; e.g. "a,b"
                            // gives two grid items, and a value without a comma gives one.
                            descContainer.visibility = View.VISIBLE
                            questionContainerLayout.setIndicatorVisibility(false)
                            tvReasonTitle.text = "请告诉我“${iconData.optionTitle}”的原因"
                            tvReasonDesc.text = "以便我们做的更好"
                            val list = mutableListOf<XlQuestionReasonVo>()
                            if (optionDesc.contains(",")) {
                                val array = optionDesc.split(",")
                                array.forEachIndexed { _, option ->
                                    val reasonVo = XlQuestionReasonVo()
                                    reasonVo.reason = option
                                    list.add(reasonVo)
                                }
                            } else {
                                val reasonVo = XlQuestionReasonVo()
                                reasonVo.reason = optionDesc
                                list.add(reasonVo)
                            }
                            // Replaces any earlier listener, so the button always submits the
                            // option clicked last.
                            tvSubmit.setOnClickListener {
                                val builder = StringBuilder()
                                val reasons = reasonAdapter.datas
                                // Joins checked reasons in adapter order with commas; e.g.
                                // checking the first and third of "a,b,c" gives "a,c".
                                reasons.forEachIndexed { index, data ->
                                    if (data.checked) {
                                        if (builder.isNotEmpty()) {
                                            builder.append(",")
                                        }
                                        builder.append(data.reason)
                                    }
                                }
                                // At least one checked reason or some typed text is needed before
                                // saving.
                                if (builder.isEmpty() && evReason.text.isEmpty()) {
                                    activity.showWarnMessage("请完善问卷内容")
                                    return@setOnClickListener
                                }
                                showLoading()
                                questionModel?.saveQuestionnaire(
                                    data.questionnaireId ?: 0L,
                                    data.triggerEvent ?: "",
                                    data.orderId ?: "",
                                    data.driverId,
                                    data.cityId,
                                    iconData.optionTitle ?: "",
                                    builder.toString(),
                                    evReason.text.toString()
                                ) {
                                    hideLoading()
                                    if (it) {
                                        KeyboardUtils.hideSoftInput(evReason)
                                        activity?.showSuccessMessage("提交成功")
                                        data.submitQuestionIconItemVo = iconData
                                        post {
                                            if (isIconInMiddle(index)) {
                                                setupSummitTextView(title, true)
                                            } else {
                                                setupSummitTextView(selectIconTitle, true)
                                            }
                                        }
                                    }
                                    resetLayoutStatus()
                                }
                            }
                            // The panel is now visible, so the container recomputes its height;
                            // reasonAdapter.setData then fills the grid.
                            questionContainerLayout.resetLayoutHeight(true)
                            reasonAdapter.setData(list)
                        }
                    }
                }
            }
        }
        //上报曝光
        questionModel?.report(data.questionnaireId)
    }

    /**
     * Posted, so it runs after the current callback returns; it undoes everything the icon click
     * froze, and disables submit again for the next reason panel.
     */
    private fun resetLayoutStatus() {
        post {
            descContainer.visibility = View.GONE
            tvSubmit.setButtonStatus(ButtonStatus.Disable)
            viewPager?.isUserInputEnabled = true
            questionContainerLayout?.notifyDataSetChange()
            questionContainerLayout?.setIndicatorVisibility(true)
            questionContainerLayout?.startAutoScroll()
            questionContainerLayout?.resetLayoutHeight(true)
        }
    }

    /**
     * Two paths: the middle icon is animated where it stands, while any other icon is moved by a
     * container transform onto the central selected-icon slot, which then takes over.
     */
    private fun playAnimation(index: Int, iconData: QuestionIconItemVo?, iconItem: View, lottieIcon: LottieAnimationView, title: TextView) {
        // Other icons become INVISIBLE rather than GONE, so the flex row keeps its layout and the
        // clicked icon does not shift.
        iconViews.forEach {
            if (it != iconItem) {
                it.visibility = View.INVISIBLE
                it.isClickable = false
                it.setOnClickListener(null)
            }
        }

        title.alpha = 0f
        if (isIconInMiddle(index)) {
            setupSummitTextView(title, false)
            // Scale runs 1 to 2 to 1 over 400 ms; after 200 ms the title alpha is 2 minus scale,
            // so it fades from 0 to 1 as the icon shrinks back.
            ValueAnimator.ofFloat(1f, 2f, 1f).apply {
                duration = 400
                addUpdateListener {
                    val scaleValue = (it.animatedValue as Float)
                    lottieIcon.scaleX = scaleValue
                    lottieIcon.scaleY = scaleValue
                    if (it.currentPlayTime > 200) {
                        title.alpha = 2f - scaleValue
                    }
                }
            }.start()
        } else {
            // Morphs the clicked icon into selectLottieIcon along an arc in 300 ms with no scrim;
            // only selectLottieIcon is a target.
            val materialContainerTransform = MaterialContainerTransform().apply {
                this.startView = lottieIcon
                this.endView = selectLottieIcon
                addTarget(selectLottieIcon)
                this.pathMotion = MaterialArcMotion()
                this.scrimColor = Color.TRANSPARENT
                duration = 300
                isHoldAtEndEnabled = false
            }
            // The slot is loaded with the chosen option's animation, with its title hidden, before
            // the transform starts; the end listener reveals the slot, hides the icon row and
            // plays the same pulse there.
            selectIconTitle.alpha = 0f
            selectIconContainer.visibility = View.INVISIBLE
            setupLottieItem(iconData, selectLottieIcon, selectIconTitle, true)
            materialContainerTransform.addListener(object : TransitionListenerImpl() {

                override fun onTransitionEnd(transition: Transition) {
                    selectIconContainer.visibility = View.VISIBLE
                    llIcons.visibility = View.INVISIBLE
                    ValueAnimator.ofFloat(1f, 2f, 1f).apply {
                        duration = 400
                        addUpdateListener {
                            val scaleValue = (it.animatedValue as Float)
                            selectLottieIcon.scaleX = scaleValue
                            selectLottieIcon.scaleY = scaleValue
                            if (it.currentPlayTime > 200) {
                                selectIconTitle.alpha = 2f - scaleValue
                            }
                        }
                    }.start()
                }
            })
            // Falls back to this view when there is no activity root; the transition on the icon
            // container starts from a task posted to that view.
            val rootView = (actRoot ?: this)
            rootView.post {
                TransitionManager.beginDelayedTransition(iconContainerFl, materialContainerTransform)
            }
        }
    }

    /**
     * True only at the exact middle of an odd count: with 5 icons, 2+1 equals 6/2=3, so index 2
     * matches; with an even count the right side ends in .5 and no index matches.
     */
    private fun isIconInMiddle(index: Int): Boolean {
        return (index + 1.0f) == (iconViews.size + 1f) / 2
    }


    /**
     * optionIcon "1" to "5" picks a bundled animation and its image folder; any other value leaves
     * the title set but loads and plays nothing.
     */
    private fun setupLottieItem(iconData: QuestionIconItemVo?, lottieIcon: LottieAnimationView, title: TextView, autoPlay: Boolean) {
        title.text = iconData?.optionTitle ?: ""
        val index = iconData?.optionIcon
        when (index) {
            "1" -> {
                lottieIcon.setImageAssetsFolder("images/qa1")
                lottieIcon.setAnimation(R.raw.lib_common_qa_icon1)
            }
            "2" -> {
                lottieIcon.setImageAssetsFolder("images/qa2")
                lottieIcon.setAnimation(R.raw.lib_common_qa_icon2)
            }
            "3" -> {
                lottieIcon.setImageAssetsFolder("images/qa3")
                lottieIcon.setAnimation(R.raw.lib_common_qa_icon3)
            }
            "4" -> {
                lottieIcon.setImageAssetsFolder("images/qa4")
                lottieIcon.setAnimation(R.raw.lib_common_qa_icon4)
            }
            "5" -> {
                lottieIcon.setImageAssetsFolder("images/qa5")
                lottieIcon.setAnimation(R.raw.lib_common_qa_icon5)
            }
            else -> return
        }
        if (autoPlay) {
            lottieIcon.repeatCount = LottieDrawable.INFINITE
            lottieIcon.playAnimation()
        }
    }

    /**
     * Switches a title between the answered style (16sp bold) and the default style (12sp
     * regular); the color is the same in both.
     */
    private fun setupSummitTextView(textView: TextView, hasData: Boolean) {
        if (hasData) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTextColor(ActivityCompat.getColor(context, R.color.black_85_percent))
            textView.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.setTypeface(Typeface.DEFAULT)
            textView.setTextColor(ActivityCompat.getColor(context, R.color.black_85_percent))
        }
    }

    /**
     * Removing before adding keeps at most one registration while updating the targets from the
     * latest touch.
     */
    private fun adjustKeyboard(editTextBottom: Float, itemViewBottom: Float) {
        actRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        globalLayoutListener.editTextBottom = editTextBottom
        globalLayoutListener.itemViewBottom = itemViewBottom
        actRoot?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }


    /**
     * Needed when the card is discarded, since the listener is registered on the activity root,
     * not on this view.
     */
    fun unbind() {
        actRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Declared after init, but only reached from touch and layout callbacks, which run after
     * construction has initialized it.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        var editTextBottom: Float = 0f
        var itemViewBottom: Float = 0f
        // Kept across removals, so each pass acts only when the open or closed state changes.
        private var wasOpened = false
        override fun onGlobalLayout() {
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
            // Keyboard height is the gap between the screen and the visible frame; e.g. a 2000
            // screen with a 1200 frame gives 800, above the threshold, so open.
            val softHeight = screenHeight - rect.height()
            val isOpen = softHeight > keyboardHeightJudge
            if (isOpen == wasOpened) {
                return
            }
            wasOpened = isOpen
            val visiableHeight = screenHeight - softHeight
            // Positive when the saved bottom lies below the visible area; in the example above, an
            // itemViewBottom of 1500 gives a 300 px scroll.
            val scrollDistance = itemViewBottom - visiableHeight
            val editTextDistance = editTextBottom - visiableHeight
            DevLog.log(
                "XlQuestionLayout",
                "screenHeight=${screenHeight},softHeight=${softHeight},visiableHeight=${visiableHeight},scrollDistance=${scrollDistance},editTextDistance=${editTextDistance}"
            )
            if (isOpen && scrollDistance > 0) {
                // The scrolling container is found by a tag equal to that id value; each of the
                // three known types scrolls after a 100 or 200 ms delay, and any other type is
                // left alone.
                val recyclerView = actRoot?.findViewWithTag<View>(R.id.xl_qa_container_view)
                if (recyclerView is RecyclerView) {
                    recyclerView.postDelayed({
                        recyclerView.smoothScrollBy(0, scrollDistance.toInt())
                    }, 100)
                } else if (recyclerView is BottomCardLayout) {
                    recyclerView.postDelayed({
                        recyclerView.scrollBy(0, scrollDistance.toInt())
                    }, 200)
                } else if (recyclerView is ScrollView) {
                    recyclerView.postDelayed({
                        recyclerView.smoothScrollBy(0, scrollDistance.toInt())
                    }, 100)
                }
            }
            if (isOpen) {
                questionContainerLayout?.isKeyboardShown = true
            } else {
                questionContainerLayout?.isKeyboardShown = false
                evReason.clearFocus()
                actRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }
    }

    /**
     * The dialog is built once against the top activity of that moment and then reused; nothing is
     * shown when that activity is not alive, and errors from show are logged, not thrown.
     */
    fun showLoading() {
        if (!ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog((ActivityUtils.getTopActivity()))
        }
        try {
            loadingDialog?.run {
                if (!isShowing()) {
                    show()
                }
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    /**
     * Dismisses the dialog only if it is showing; errors are logged.
     */
    fun hideLoading() {
        try {
            loadingDialog?.run {
                if (isShowing()) {
                    dismiss()
                }
            }
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }
}
