/*
 * Binds security-center notices into a carousel page: a title, an optional subtitle, a More label
 * or arrow, and a row of tappable option chips, all tinted by the item's color code. cover fills
 * each reused page, adding placeholder chips first and then questionnaire chips. Taps are reported
 * through onClickListener with a numeric type and an optional map. Answers to questionnaires are
 * kept in questionnaireRecord for the adapter's lifetime, so a page covered again shows the stored
 * feedback instead of the options.
 */
package com.bellarix.module_order.security

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.therouter.TheRouter
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.http.util.CommonParamUtil
import com.sydavex.util.UrlUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.QuestionnaireDetail
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.security.widget.CarouselView

class SecurityCarouselAdapter(val context: Context) :
    CarouselView.CarouselAdapter<SecurityCenterTextModel>() {
    /**
     * Type codes used below: 1 is a page tap without a link, 2 a placeholder chip carrying its
     * code, 3 a tap on a linked page, and 4 a questionnaire answer with name, id, chosen detail
     * and trigger event.
     */
    var onClickListener: ((type: Int, Map<String, Any?>?) -> Unit)? = null
    var onCoverListener: ((color: Int?) -> Unit)? = null
    /**
     * One shared drawable for the parent layout's background; cover re-tints it in place instead
     * of creating a new one per page.
     */
    private val bgDrawable = createDrawable()
    /**
     * Default option drawable. The More label and every option chip get their own instance from
     * createOptionDrawable, so each keeps its own stroke color and bounds.
     */
    private val optionDrawable = createOptionDrawable()
    /**
     * Keyed by the questionnaire id as a string; the same key format is built in
     * setupQuestionnaireText, buildQuestionnaireOption and handleQuestionnaireClick, so lookups
     * match.
     */
    private val questionnaireRecord = mutableMapOf<String, QuestionnaireDetail>()
    /**
     * Runs for every page shown, on a view that may already hold another item's chips and text, so
     * every field is reset here.
     */
    override fun cover(
        carouselView: View,
        position: Int,
        item: SecurityCenterTextModel?
    ) {
        val ctn = carouselView

        val tvTitle: TextView = ctn.findViewById(R.id.tvTitle)
        val tvSubtitle: TextView = ctn.findViewById(R.id.tvSubtitle)
        val ivMore: ImageView = ctn.findViewById(R.id.ivMore)
        val tvMore: TextView = ctn.findViewById(R.id.tvMore)

        if (item?.questionnaireInfo != null) {
            setupQuestionnaireText(tvTitle, tvSubtitle, item)
        } else {
            tvTitle.text = item?.remindDoc ?: ""
            tvSubtitle.setGone()
            tvSubtitle.text = ""
        }

        // Text, More label and arrow share one color derived from item.color; a null item falls to
        // the default branch.
        val colorInt = getTextColor(item?.color)
        tvTitle.setTextColor(colorInt)
        tvSubtitle.setTextColor(colorInt)
        tvMore.setTextColor(colorInt)
        ivMore.setImageResource(getArrowDrawable(item?.color))
        setVisibleType(tvMore, ivMore, item?.linkType)

        // The parent's tag holds the last background color applied, compared as strings, so the
        // shared drawable is re-stroked and re-filled only when the color changes.
        val llOrder = ctn.parent as? LinearLayout
        val bg = getBackgroundColor(item?.color)
        if (llOrder?.tag?.toString() != bg.toString()) {
            bgDrawable.setStroke(SizeUtils.dp2px(1f), bg)
            bgDrawable.setColor(bg)
            llOrder?.tag = bg
            llOrder?.background = bgDrawable
        }
        // A fresh drawable per label so its stroke follows this page's text color without
        // affecting other views.
        tvMore.background = createOptionDrawable().apply { setStroke(SizeUtils.dp2px(1f), colorInt) }

        val llOption: LinearLayout = ctn.findViewById(R.id.llOption)
        // Chips from the previous item are cleared before rebuilding the row.
        llOption.removeAllViews()
        // Placeholder chips come first in the row; only the first gets no start margin and only
        // the last no end margin.
        item?.placeHolder?.forEachIndexed { i, v ->
            val option = llOption.context.createOptionsMenu(
                i == 0,
                i == item.placeHolder.size - 1
            ).apply {
                text = v?.reason
                setTextColor(colorInt)
                background = createOptionDrawable().apply { setStroke(SizeUtils.dp2px(1f), colorInt) }
                setOnClickListener {
                    onClickListener?.invoke(2, mapOf("code" to v?.code))
                }
            }
            llOption.addView(option)
        }
        // Questionnaire chips are appended after the placeholders; a tap records the answer first,
        // then reports type 4.
        buildQuestionnaireOption(item, colorInt, llOption) { questionnaireId, questionnaireDetail ->
            handleQuestionnaireClick(position, item, questionnaireId, questionnaireDetail, tvTitle, tvSubtitle, llOption)
            onClickListener?.invoke(
                4,
                mapOf(
                    "questionnaireName" to (item?.questionnaireInfo?.questionnaireName ?: ""),
                    "questionnaireId" to questionnaireId,
                    "questionnaireDetail" to questionnaireDetail,
                    "triggerEvent" to item?.questionnaireInfo?.triggerEvent,
                )
            )
        }
        onCoverListener?.invoke(item?.color)
    }

    override fun inflaterCarouselView(): View {
        // With a null root, the layout's root layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(R.layout.module_order_security_item_roll, null)
    }

    /**
     * A recorded answer wins over the questionnaire text, showing its feedback and hiding the
     * subtitle; otherwise the name is shown and the subtitle only when non-empty.
     */
    private fun setupQuestionnaireText(
        tvTitle: TextView,
        tvSubtitle: TextView,
        item: SecurityCenterTextModel
    ) {
        val questionnaireId = item.questionnaireInfo?.questionnaireId ?: ""
        val recordItem: QuestionnaireDetail? = questionnaireRecord[questionnaireId.toString()]
        if (recordItem != null) {
            tvTitle.text = recordItem.optionFeedback
            tvSubtitle.setGone()
            tvSubtitle.text = ""
            return
        }
        tvTitle.text = item.questionnaireInfo?.questionnaireName ?: ""
        val questionnaireSubName = item.questionnaireInfo?.questionnaireSubName
        if (questionnaireSubName.isNullOrEmpty()) {
            tvSubtitle.setGone()
        } else {
            tvSubtitle.setVisible()
            tvSubtitle.text = questionnaireSubName
        }
    }

    private fun buildQuestionnaireOption(
        item: SecurityCenterTextModel?,
        colorInt: Int,
        llOption: LinearLayout,
        onOptionClick: (String, QuestionnaireDetail) -> Unit
    ) {
        val questionnaireId = item?.questionnaireInfo?.questionnaireId?.toString() ?: ""
        val questionnaireDetail = item?.questionnaireInfo?.questionnaireDetail
        val isQuestionnaireRecord = questionnaireRecord[questionnaireId] != null
        // A chip counts as first only when no placeholder chip was added before it and it is at
        // index 0.
        fun List<QuestionnaireDetail>.inQuestionnaire(index: Int): Boolean {
            return llOption.childCount == 0 && index == 0
        }

        // Once an answer is recorded for this id, no questionnaire chips are built, so the page
        // keeps only its placeholders.
        if (!isQuestionnaireRecord && questionnaireDetail != null) {
            questionnaireDetail.forEachIndexed { i, v ->
                if (v.optionTitle.isNullOrBlank()) {
                    return@forEachIndexed
                }
                val isStart = questionnaireDetail.inQuestionnaire(i)
                val option = llOption.context.createOptionsMenu(
                    isStart,
                    i == questionnaireDetail.lastIndex
                ).apply {
                    text = v.optionTitle
                    setTextColor(colorInt)
                    background = createOptionDrawable().apply { setStroke(SizeUtils.dp2px(1f), colorInt) }
                    setOnClickListener {
                        onOptionClick.invoke(questionnaireId, v)
                    }
                }
                llOption.addView(option)
            }
        }
    }

    /**
     * Stores the answer, then either drops the page when there is no feedback text or shows the
     * feedback in place of the questionnaire.
     */
    private fun handleQuestionnaireClick(position: Int, item: SecurityCenterTextModel?, questionnaireId: String, questionnaireDetail: QuestionnaireDetail, tvTitle: TextView, tvSubtitle: TextView, llOption: LinearLayout) {
        questionnaireRecord[questionnaireId] = questionnaireDetail
        val feedback = questionnaireDetail.optionFeedback
        if (feedback.isNullOrEmpty()) {
            removeData(position)
        } else {
            tvTitle.text = feedback
            tvSubtitle.setGone()
            tvSubtitle.text = ""
            // Questionnaire chips sit right after the placeholder chips. Example: 2 placeholders
            // and 3 options, one blank, give removeViews(2, 2), removing the children at indices 2
            // and 3.
            val start = (item?.placeHolder?.size ?: 0)
            val end = (item?.questionnaireInfo?.questionnaireDetail?.count { !it.optionTitle.isNullOrBlank() } ?: 0)
            llOption.removeViews(start, end)
            notifyChanged()
        }
    }

    /**
     * Link types 1 and 2 open the link in the web view with the common params appended when logged
     * in, else start login; type 3 is reported either way, and any other page reports type 1.
     */
    override fun onItemClick(carouselView: View?, position: Int, item: SecurityCenterTextModel?) {
        if (isLike(item?.linkType)) {
            if (XLAccountManager.getInstance().isLoggedIn) {
                TheRouter.build("sydavex://webview/home")
                    .withString(
                        "url",
                        UrlUtil.appendParams(item?.link ?: "", CommonParamUtil.getCommon())
                    )
                    .navigation(context)
            } else {
                XLUserManager.goToLogin(context)
            }
            onClickListener?.invoke(3, null)
        } else {
            onClickListener?.invoke(1, null)
        }
    }

    fun clear() {
    }

    private fun isLike(linkType: Int?): Boolean {
        return linkType == 2 || linkType == 1
    }

    /**
     * Type 1 shows only the arrow, type 2 only the More text, and anything else hides both.
     */
    private fun setVisibleType(tv: View?, iv: View?, type: Int?) {
        when (type) {
            1 -> {
                tv?.visibility = View.GONE
                iv?.visibility = View.VISIBLE
            }

            2 -> {
                tv?.visibility = View.VISIBLE
                iv?.visibility = View.GONE
            }

            else -> {
                tv?.visibility = View.GONE
                iv?.visibility = View.GONE
            }
        }
    }

    /**
     * Color 1 maps to the warning arrow and 2 to the error arrow; every other value, null
     * included, gets the normal arrow.
     */
    private fun getArrowDrawable(color: Int?): Int {
        return when (color) {
            1 -> R.drawable.module_order_security_center_ic_arrow_warning
            2 -> R.drawable.module_order_security_center_ic_arrow_error
            else -> R.drawable.module_order_security_center_ic_arrow_normal
        }
    }

    /**
     * Codes 1 and 2 pair with the same codes in getBackgroundColor, for example 2 gives white text
     * on a red background.
     */
    private fun getTextColor(color: Int?): Int {
        return when (color) {
            1 -> "#B47C2B".toColorInt()
            2 -> "#FFFFFF".toColorInt()
            else -> "#1B6BFF".toColorInt()
        }
    }

    private fun getBackgroundColor(color: Int?): Int {
        return when (color) {
            1 -> "#FFFBF4".toColorInt()
            2 -> "#FF3429".toColorInt()
            else -> "#F2F7FF".toColorInt()
        }
    }

    private fun Context.createOptionsMenu(isFirst: Boolean, isLast: Boolean): TextView {
        val tvOption = TextView(this).apply {
            textSize = 11f
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            maxLines = 1
            setPadding(
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(4f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(4f)
            )
            val ll = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            val size = SizeUtils.dp2px(4f)
            ll.marginStart = if (isFirst) 0 else size
            ll.marginEnd = if (isLast) 0 else size
            layoutParams = ll
        }
        return tvOption
    }

    /**
     * Rounded 16dp page background; cover overwrites its stroke and fill with the item's
     * background color.
     */
    private fun createDrawable(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = SizeUtils.dp2px(16f).toFloat()
        drawable.setStroke(
            SizeUtils.dp2px(1f),
            "#0F1B6BFF".toColorInt()
        )
        drawable.setColor("#F2F7FF".toColorInt())
        return drawable
    }

    /**
     * Rounded 8dp outline with no fill; callers replace the stroke color with the page's text
     * color.
     */
    private fun createOptionDrawable(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = SizeUtils.dp2px(8f).toFloat()
        drawable.setStroke(
            SizeUtils.dp2px(1f),
            "#FF1B6BFF".toColorInt()
        )
        return drawable
    }
}
