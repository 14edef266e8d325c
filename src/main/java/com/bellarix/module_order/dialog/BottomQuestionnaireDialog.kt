/*
 * Drives a bottom popup that walks the user through a list of questionnaires for an order, each
 * shown as a title with a trailing icon and two option buttons. A left tap, or a right tap on the
 * last questionnaire, saves the chosen option through the view model and switches to a
 * single-button feedback view. A right tap with more questionnaires left saves and advances to the
 * next one, and the center item reports the result and dismisses. The current index and
 * questionnaire are state shared by every click handler and analytics call, and each way of
 * closing passes the block-driver switch state to blockDriver.
 */
package com.bellarix.module_order.dialog

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.sydavex.base.brick.question.data.QuestionDetailVo
import com.sydavex.base.brick.question.data.QuestionIconItemVo
import com.sydavex.base.sensor.surveyPopupClick
import com.sydavex.base.sensor.surveyPopupExpo
import com.sydavex.base.sensor.surveyPopupResultClick
import com.sydavex.base.sensor.surveyPopupResultExpo
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.showSuccessMessage
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderDialogBottomQuestionnaireContentBinding
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel
import com.bellarix.popwindow.RecyclerViewSortPopUpBuilder

/**
 * The constructor inflates the content, wires the popup and renders the first questionnaire, so
 * show is called afterwards only to display it. With a null or empty detailList a fallback title
 * shows and no click saves anything.
 */
class BottomQuestionnaireDialog(
    private val activity: NewOrderDetailActivity,
    private val vm: NewOrderDetailViewModel,
    private val detailList: List<QuestionDetailVo>?, private val blockDriver: (Boolean) -> Unit,
) {
    /**
     * Inflated without a parent; its root becomes the popup's custom view in initDialogUI.
     */
    private val inflate: ModuleOrderDialogBottomQuestionnaireContentBinding = DataBindingUtil.inflate(
        LayoutInflater.from(activity),
        R.layout.module_order_dialog_bottom_questionnaire_content, null,
        false
    )

    /**
     * Position in detailList of the questionnaire on screen; it only moves forward, in
     * showNextQuestionnaire.
     */
    private var currentDialogContentIndex = 0
    private var currentDialogContentList: QuestionDetailVo? = null

    /**
     * Option chosen for the feedback view; its emotionalType is checked by showNextQuestionnaire.
     */
    private var currentButtonContentVo: QuestionIconItemVo? = null

    /**
     * Indices into a questionnaire's option list and into the button view lists below.
     */
    private val leftButton = 0
    private val rightButton = 1
    private val centerButton = 2

    /**
     * Ordered to match those indices: option 0 uses the Two views, option 1 the Three views and
     * option 2 the One views.
     */
    private val buttonImageList: MutableList<ImageView> =
        mutableListOf(inflate.ivIconTwo, inflate.ivIconThree, inflate.ivIconOne)

    private val buttonTextList: MutableList<TextView> =
        mutableListOf(inflate.tvTitleTwo, inflate.tvTitleThree, inflate.tvTitleOne)

    private val popBuilder =
        RecyclerViewSortPopUpBuilder(activity, "", null, null, null, 0f, 0f)

    init {
        initDialogUI()

        // getOrNull yields null for a null or empty list, and the fallback title below is then
        // shown.
        currentDialogContentList = detailList?.getOrNull(currentDialogContentIndex)
        val questionName = currentDialogContentList?.questionnaireName
        setQuestionnaireName(
            questionName ?: "抱歉给您带来不好的体验，平台将持续优化"
        )
        setDoubleButtonContent(currentDialogContentList?.questionnaireDetailList)

        // Left saves option 0 and then always turns to the feedback view; analytics sends -1 when
        // no driver id is known.
        inflate.leftButton.setOnClickListener {
            currentDialogContentList?.let {
                saveQuestionnaire(it, leftButton)
                val id = it.questionnaireId ?: 0
                surveyPopupClick("左侧按钮", "$id", vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1"
                )
            }
            buttonClick(leftButton)
            // Made visible after buttonClick whether or not it found an option to show.
            inflate.itemOne.isVisible = true
        }

        inflate.rightButton.setOnClickListener {
            currentDialogContentList?.let {
                saveQuestionnaire(it, rightButton)
                val id = it.questionnaireId ?: 0
                surveyPopupClick("右侧按钮", "$id", vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1")
            }
            // Example: with three questionnaires, a right tap at index 2 gives 3 >= 3 and shows
            // feedback; at index 0 it gives 1 < 3 and advances. A null list counts as size 0, so
            // it goes to feedback.
            if (currentDialogContentIndex + 1 >= (detailList?.size ?: 0)) {
                buttonClick(rightButton)
            } else {
                showNextQuestionnaire(rightButton)
            }
        }

        // centerButton never meets the advance condition in showNextQuestionnaire, so this tap
        // reports the result and dismisses.
        inflate.itemTwo.setOnClickListener {
            showNextQuestionnaire(centerButton)
        }
    }

    /**
     * Configures the popup window: custom content and title, clipping off, its own buttons hidden,
     * close icon shown. Outside and close-icon dismissal both pass the switch state to blockDriver
     * before reporting which one happened.
     */
    private fun initDialogUI() {
        val titleView = View.inflate(
            activity,
            R.layout.module_order_dialog_bottom_questionnaire_title,
            null
        )

        popBuilder.popUpWindow?.setCustomView(inflate.root)
        popBuilder.popUpWindow?.setClippingEnabled2(false)
        popBuilder.popUpWindow?.setButttonVisible(false)
        popBuilder.popUpWindow?.setCloseImgVisible(true)
        popBuilder.popUpWindow?.setOutsideCloseCallback {
            blockDriver.invoke(inflate.switchOption.isChecked)
            closeDialogSensor(1)
        }
        popBuilder.popUpWindow?.setCancelButtonClick {
            blockDriver.invoke(inflate.switchOption.isChecked)
            closeDialogSensor(2)
        }

        // Reports every toggle; only switching on shows a toast, and the switch state itself
        // reaches blockDriver only on close.
        inflate.switchOption.setOnCheckedChangeListener { _, isChecked ->
            val text = if (isChecked) "拉黑司机" else "取消拉黑"
            surveyPopupResultClick(text, vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1")
            if (isChecked) {
                showSuccessMessage(inflate.root.context, "拉黑成功")
            }
        }

        popBuilder.popUpWindow?.setCustomTitleView(titleView)

        // Android marks a view clickable when any listener, even null, is set, so taps on blank
        // parts of the content are consumed by the root.
        inflate.root.setOnClickListener(null)
    }

    /**
     * Appends four spaces and covers them with an image span so the tips icon follows the title;
     * for example "Hi" becomes "Hi    " with the span over 2 to 6. An empty name returns early and
     * keeps the previous text.
     */
    private fun setQuestionnaireName(questionnaireName: String) {
        if (questionnaireName.isEmpty()) {
            return
        }
        val rightStarSymbol = "$questionnaireName    "
        val spannable = SpannableStringBuilder(rightStarSymbol)
        val imageSpan =
            ImageSpan(activity, R.drawable.module_order_dialog_bootom_questionnaire_tips)
        spannable.setSpan(
            imageSpan,
            questionnaireName.length,
            rightStarSymbol.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        inflate.tvDescTwo.text = spannable
    }

    private fun setDoubleButtonContent(questionnaireDetailList: List<QuestionIconItemVo>?) {
        // Rendering and the exposure report are skipped once the activity is finished.
        if (activity.isActivityFinished()) {
            return
        }
        // Options apply only when there are at least two; a third fills the One views and any
        // beyond that are dropped by getOrNull. Images load only for non-empty URLs, so an option
        // without one keeps the image already in that view.
        questionnaireDetailList?.takeIf { it.size >= 2 }?.forEachIndexed { index, questionIconItemVo ->
            buttonTextList.getOrNull(index)?.text = questionIconItemVo.optionTitle ?: ""
            val optionImgUrl = questionIconItemVo.optionImg
            if (optionImgUrl.isNullOrEmpty().not()) {
                buttonImageList.getOrNull(index)?.let {
                    Glide.with(activity).load(questionIconItemVo.optionImg)
                        .into(it)
                }
            }
        }
        // Restores the two-button layout that setSingleButtonContent hides.
        inflate.leftButton.visibility = View.VISIBLE
        inflate.rightButton.visibility = View.VISIBLE
        inflate.itemTwo.visibility = View.GONE

        // Exposure reports the total questionnaire count and the current questionnaire's id, 0 if
        // absent.
        surveyPopupExpo(
            detailList?.size ?: 0,
            vm.orderInfoValue?.orderFrom.toString(),
            (detailList?.getOrNull(currentDialogContentIndex)?.questionnaireId ?: 0).toString(),
            vm.orderUuid.value ?: "",
            vm.orderInfoValue?.driverId ?: "-1"
        )
    }

    /**
     * Switches to the layout with only the center item; a null option only swaps the layout.
     * Otherwise the option is stored, its image loads into ivIconOne, and the result exposure
     * names positive feedback for emotionalType 1 and negative for anything else.
     */
    private fun setSingleButtonContent(questionIconItemVo: QuestionIconItemVo?) {
        if (activity.isActivityFinished()) {
            return
        }
        if (questionIconItemVo == null) {
            inflate.leftButton.isVisible = false
            inflate.rightButton.isVisible = false
            inflate.itemTwo.isVisible = true
        } else {
            inflate.tvTitleOne.text = "好的"
            currentButtonContentVo = questionIconItemVo
            val optionImgUrl = questionIconItemVo.optionImg
            if (optionImgUrl.isNullOrEmpty().not()) {
                Glide.with(activity).load(questionIconItemVo.optionImg)
                    .into(inflate.ivIconOne)
            }
            inflate.leftButton.isVisible = false
            inflate.rightButton.isVisible = false
            inflate.itemTwo.isVisible = true
            val text = if (questionIconItemVo.emotionalType == 1) "好评反馈" else "差评反馈"

            surveyPopupResultExpo(
                text,
                vm.orderInfoValue?.orderFrom ?: 0,
                currentDialogContentList?.questionnaireId.toString(),
                vm.orderUuid.value ?: "",
                vm.orderInfoValue?.driverId ?: "-1"
            )
        }
    }

    /**
     * Sends the title of the option at buttonIndex, empty if there is none, with missing ids sent
     * as 0 or empty strings; the callback shows the confirmation toast only for the right button.
     */
    private fun saveQuestionnaire(currentDialogContentList: QuestionDetailVo, buttonIndex: Int) {
        vm.saveQuestionnaire(
            questionnaireId = currentDialogContentList.questionnaireId ?: 0,
            triggerEvent = currentDialogContentList.triggerEvent ?: "",
            orderId = currentDialogContentList.orderId ?: "",
            driverId = currentDialogContentList.driverId ?: "",
            cityId = currentDialogContentList.cityId,
            selected = currentDialogContentList.questionnaireDetailList?.getOrNull(buttonIndex)?.optionTitle
                ?: "",
            selectedExt = "",
            comment = "",
            questionnaireShowType = 2,
            callback = {
                if (buttonIndex == rightButton) {
                    showSuccessMessage(activity, "收到评价")
                }
            }
        )
    }

    /**
     * Advancing needs the stored option to be positive or a right tap, plus a non-center tap
     * within the bound; every other path reports the center item's text, if any, and dismisses.
     */
    private fun showNextQuestionnaire(buttonIndex: Int) {
        if (currentButtonContentVo?.emotionalType == 1 || buttonIndex == rightButton) {
            if (currentDialogContentIndex + 1 <= (detailList?.size ?: 0) && buttonIndex != centerButton
            ) {
                // The new name replaces the title only when present, and its options re-render
                // both buttons and send a new exposure.
                currentDialogContentIndex += 1
                currentDialogContentList =
                    detailList?.getOrNull(currentDialogContentIndex)
                currentDialogContentList?.questionnaireName?.let {
                    setQuestionnaireName(it)
                }
                setDoubleButtonContent(currentDialogContentList?.questionnaireDetailList)
            } else {
                if (inflate.tvTitleOne.text.toString().isNotEmpty()) {
                    surveyPopupResultClick(inflate.tvTitleOne.text.toString(), vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1")
                }
                dismiss()
            }
        } else {
            if (inflate.tvTitleOne.text.toString().isNotEmpty()) {
                surveyPopupResultClick(inflate.tvTitleOne.text.toString(), vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1")
            }
            dismiss()
        }
    }

    /**
     * Shows the option's optionFeedback as the title, or "好的" when missing, then the single-button
     * layout. Nothing changes when the questionnaire or its option list is null, and an index with
     * no option only changes the title.
     */
    private fun buttonClick(buttonIndex: Int) {
        val questionnaireName: String?
        if (currentDialogContentList != null && currentDialogContentList?.questionnaireDetailList != null) {
            val currentButton = currentDialogContentList?.questionnaireDetailList
                ?.getOrNull(buttonIndex)

            questionnaireName = currentButton?.optionFeedback ?: "好的"
            setQuestionnaireName(questionnaireName)
            currentButton?.let {
                setSingleButtonContent(it)
            }
        }
    }

    /**
     * Only displays the popup; all content was prepared during construction.
     */
    fun show(anchorView: View?) {
        popBuilder.showPopup(anchorView)
    }

    /**
     * Passes the switch state to blockDriver before closing, as the outside and close-icon paths
     * do.
     */
    fun dismiss() {
        blockDriver.invoke(inflate.switchOption.isChecked)
        popBuilder.popUpWindow?.dismiss()
    }

    fun isShowing(): Boolean {
        // false when the builder has no popup window.
        return popBuilder.popUpWindow?.isShowing ?: false
    }

    /**
     * Any type other than 1 is reported as a close.
     */
    private fun closeDialogSensor(type: Int) {
        //灰度蒙层：1 | 关闭：2 入参
        val clickType = if (type == 1) {
            "灰度蒙层"
        } else {
            "关闭"
        }
        //双按钮展示时上报问卷点击，否则上报结果点击
        if (inflate.leftButton.isVisible && inflate.rightButton.isVisible) {
            // Falls back to id 0 when no questionnaire is current.
            val id = currentDialogContentList?.questionnaireId ?: 0L
            surveyPopupClick(clickType, "$id", vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1")
        } else {
            surveyPopupResultClick(clickType, vm.orderUuid.value ?: "", vm.orderInfoValue?.driverId ?: "-1")
        }
    }
}
