/*
 * Shows one questionnaire as a two-column grid of picture options; tapping an option submits it
 * through QuestionModel.saveQuestionnaire while a loading dialog is up. On success the grid is
 * replaced by the chosen picture and label, and the chosen item is written back into the bound
 * QuestionDetailVo, so a later updateLayout call shows the submitted state. Call updateLayout
 * before any tap, or the submission falls back to 0 and "" for the questionnaire fields. The
 * container's auto-scroll is stopped while submitting and restarted after the callback, whatever
 * the result.
 */
package com.sydavex.base.brick.question

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sydavex.base.R
import com.sydavex.base.brick.question.container.XlQuestionContainerLayout
import com.sydavex.base.brick.question.data.QuestionDetailVo
import com.sydavex.base.brick.question.data.QuestionIconItemVo
import com.sydavex.base.brick.question.data.QuestionModel
import com.sydavex.foundation.ui.dialog.ILoadingDialog
import com.sydavex.foundation.ui.dialog.LoadingDialog
import com.sydavex.util.DevLog
import com.sydavex.util.showSuccessMessage
import com.bellarix.llandroidutilcode.util.ActivityUtils

class XlSearchPictureLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * May be null. questionModel is set only when this is a ViewModelStoreOwner; otherwise every
     * questionModel?. call is skipped.
     */
    private val activity = ActivityUtils.getActivityByContext(context)
    private val pictureRv: RecyclerView
    private val titleTv: TextView
    private val chosenImg: ImageView

    private val titleImg: ImageView
    private val chosenLayout: LinearLayout
    private val chosenLabel: TextView

    private var questionModel: QuestionModel? = null
    private var data: QuestionDetailVo? = null
    private var adapter: XlSearchPictureAdapter? = null
    private var questionContainerLayout: XlQuestionContainerLayout? = null
    private var loadingDialog: ILoadingDialog? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.lib_common_xl_search_picture, this, true)
        pictureRv = findViewById(R.id.q_picture_list)
        titleTv = findViewById(R.id.q_picture_title)
        chosenImg = findViewById(R.id.q_picture_chosen_img)
        titleImg = findViewById(R.id.q_picture_title_img)
        chosenLayout = findViewById(R.id.q_picture_chosen_layout)
        chosenLabel = findViewById(R.id.q_picture_chosen_label)
        // The picture options are laid out two per row.
        pictureRv.layoutManager = GridLayoutManager(context, 2)
        if (activity is ViewModelStoreOwner) {
            questionModel = ViewModelProvider(activity).get(QuestionModel::class.java)
        }
        adapter = XlSearchPictureAdapter(context) {
            showLoading()
            questionContainerLayout?.stopAutoScroll()
            // Missing ids fall back to 0 or "". driverId is passed as it is, nullable, and the
            // last two arguments are always "".
            questionModel?.saveQuestionnaire(
                data?.questionnaireId ?: 0,
                data?.triggerEvent ?: "",
                data?.orderId ?: "",
                data?.driverId,
                data?.cityId ?: 0,
                it.optionTitle ?: "",
                "",
                ""
            ) { success ->
                hideLoading()
                // On failure only the container refresh and the auto-scroll restart below run.
                if (success) {
                    activity?.let {
                        it.showSuccessMessage("提交成功")
                    }
                    // Saving the choice on the data object makes the submitted branch of
                    // updateLayout run when this page is bound again.
                    data?.submitQuestionIconItemVo = it
                    titleTv.text = ":${data?.feedbackName}"
                    displayChosenImg(it)
                    questionContainerLayout?.resetLayoutHeight(true)
                }
                // Runs after both success and failure.
                questionContainerLayout?.notifyDataSetChange()
                questionContainerLayout?.startAutoScroll()
            }
        }
        pictureRv.adapter = adapter
    }

    /**
     * Called from PictureHolder.bind each time the page is bound. It keeps the data and the
     * container that the click callback uses.
     */
    fun updateLayout(vo: QuestionDetailVo, layout: XlQuestionContainerLayout) {
        this.data = vo
        this.questionContainerLayout = layout
        val submit = vo.submitQuestionIconItemVo
        // The branch depends on whether an option is already stored. If one is, the chosen image
        // and feedbackName are shown. If not, the grid is refilled and questionnaireName is shown.
        titleTv.text = if (submit != null) {
            displayChosenImg(submit)
            ":${vo.feedbackName}"
        } else {
            adapter?.setData(vo.questionnaireDetailList)
            chosenLayout.visibility = View.GONE
            pictureRv.visibility = View.VISIBLE
            ":${vo.questionnaireName}"
        }
        // Only the exact trigger "home_page" selects the qa icon; any other value, null included,
        // selects the research icon.
        titleImg.setImageResource(
            if ("home_page" == vo.triggerEvent) {
                R.drawable.lib_common_question_title_icon_qa
            } else {
                R.drawable.lib_common_question_title_icon_research
            }
        )
        // Runs on every bind, so scrolling back to a page reports it again.
        questionModel?.report(vo.questionnaireId)
    }

    /**
     * Hides the grid and shows only the given option, with its picture loaded by Glide.
     */
    private fun displayChosenImg(itemVo: QuestionIconItemVo) {
        pictureRv.visibility = View.GONE
        chosenLayout.visibility = View.VISIBLE
        chosenLabel.text = itemVo.optionTitle
        Glide.with(context)
            .load(itemVo.optionImg)
            .into(chosenImg)
    }

     /**
      * Uses the current top activity, not the activity field, and returns silently if that
      * activity is not alive. The dialog is created once and reused; takeIf stops a second show
      * call, and exceptions are only logged.
      */
     fun showLoading() {
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity()).not()) {
            return
        }
        if (loadingDialog == null)
            loadingDialog = LoadingDialog(ActivityUtils.getTopActivity())
        try {
            loadingDialog?.takeIf { !it.isShowing() }?.show()
        } catch (e: Exception) {
            DevLog.logE(e)
        }

    }

     /**
      * Does nothing if the dialog was never created or is not showing.
      */
     fun hideLoading() {
        try {
            loadingDialog?.takeIf { it.isShowing() }?.dismiss()
        } catch (e: Exception) {
            DevLog.logE(e)
        }

    }
}
