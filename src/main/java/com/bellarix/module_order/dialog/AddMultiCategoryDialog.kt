/*
 * Shows an anchored popup where the user picks categories from a WaitingCallCarV2View list, with
 * an optional select-all toggle, a protocol line and a countdown that closes the popup when it
 * reaches zero. show() inflates the layout, wires the clicks, starts the countdown on the given
 * lifecycle scope and fills the list through updateItems. Later calls such as updateItems,
 * updateTitle, updateButtonText and setProtocolContent work on the views created by the last
 * show(). The dismiss label, the countdown and the popup's cancel button all share the isDismissed
 * flag, so onDismiss runs at most once per show.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleCoroutineScope

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.showNormalMessage
import com.bellarix.lib_common_base.model.CategoryItemVO
import com.bellarix.lib_common_base.model.openProtocolPage
import com.bellarix.lib_common_base.model.ProtocolInfo
import com.bellarix.module_order.R
import com.bellarix.module_order.widget.rideshare.WaitingCallCarV2View
import com.bellarix.popwindow.CommonPopUpWindow

import kotlin.ranges.coerceAtLeast

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AddMultiCategoryDialog(
    private val activity: Activity,
    private val scope: LifecycleCoroutineScope,
) {
    /**
     * Null before show() and after either dismissal path; dismiss() does nothing while it is null.
     */
    private var popUpWindow: CommonPopUpWindow? = null
    private var view: View? = null
    private var multiSelectView: WaitingCallCarV2View? = null
    private var onDismiss: (() -> Unit)? = null
    private var onPopupClick: ((String) -> Unit)? = null
    private var onSelectionChanged: ((List<CategoryItemVO>) -> Unit)? = null

    /**
     * Reset by show() and set by both dismissal paths, so a second dismissal within the same show
     * is ignored.
     */
    private var isDismissed = false
    /**
     * The running countdown job; it is cancelled on dismissal and before a new countdown starts.
     */
    private var timer: Job? = null

    companion object {
        private const val DEFAULT_COUNTDOWN_SECONDS = 30
    }

    /**
     * 倒计时时长（默认 30 秒），小于 1 时按 1 秒计。
     */
    var countdownSeconds: Int = DEFAULT_COUNTDOWN_SECONDS
    private var ivSelectAll: ImageView? = null
    /**
     * Both fields are captured in show() and read again by updateItems, so later item updates keep
     * the same selection mode.
     */
    private var isSupportMultiSelected = false
    private var atLeast = true
    fun show(
        anchor: View,
        context: Context,
        items: List<CategoryItemVO>?,
        defaultSelectedIndex: Set<Int>,
        title: String,
        buttonText: String,
        atLeast: Boolean = true,
        multiSelected: Boolean = false,
        subtitle: String? = null,
        onAllSelectedChanged: (() -> Unit)? = null,
        onBtnClickListener: (List<CategoryItemVO>) -> Unit,
    ) {
        // Each guard returns before any state changes. A second show() while the popup is visible
        // therefore keeps the existing views and callbacks.
        if (activity.isActivityFinished()) {
            return
        }
        if (popUpWindow?.isShowing() == true) {
            return
        }
        if (items.isNullOrEmpty()) {
            return
        }
        isDismissed = false
        isSupportMultiSelected = multiSelected
        this.atLeast = atLeast
        val layoutInflater = LayoutInflater.from(activity)
        view =
            layoutInflater.inflate(
                R.layout.module_order_dialog_ride_share_add_category_v2,
                null,
            )
        multiSelectView = view?.findViewById(R.id.multiSelectView)
        ivSelectAll = view?.findViewById(R.id.ivSelectAll)
        // Flips the select-all icon and applies the new state to every item in the list.
        ivSelectAll?.setOnClickListener {
            ivSelectAll?.let { iv ->
                val selected = !iv.isSelected()
                ivSelectAll?.setSelected(selected)
                multiSelectView?.setCategoryItemChecked(selected)
                onAllSelectedChanged?.invoke()
                // When at least one selection is required, unchecking everything shows a toast but
                // does not restore any selection.
                if (atLeast && !selected) {
                    showNormalMessage(context, "请至少勾选一个车型哦～")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val addBtn: TextView? = view?.findViewById(R.id.btnAddCategory)
        // Reports the button label to onPopupClick, then passes the current selection (empty if
        // the list view is missing) to the caller. It does not close the popup.
        addBtn?.setClickListener {
            onPopupClick?.invoke(addBtn.text?.toString().orEmpty())
            val selectedItem = multiSelectView?.getSelectedItem<CategoryItemVO>() ?: emptyList()
            onBtnClickListener(selectedItem)
        }
        val tvDismiss: TextView? = view?.findViewById(R.id.tvCountdownDismiss)
        tvDismiss?.setClickListener {
            onPopupClick?.invoke("不用了，继续等待")
            dismiss()
        }
        // The countdown starts before the popup is shown, and its remaining seconds are written
        // into the dismiss label.
        startCountdown(tvDismiss)
        // Must run after multiSelectView, atLeast and isSupportMultiSelected are set, because
        // updateItems reads all three.
        updateItems(items, defaultSelectedIndex)
        popUpWindow = CommonPopUpWindow(activity, title)
        popUpWindow?.setCustomView(view)
        popUpWindow?.setButttonVisible(false)
        popUpWindow?.setEnableOutsideCloseable(false)
        // Mirrors dismiss() but never calls popUpWindow?.dismiss() itself. It still clears the
        // timer and the window reference and fires onDismiss once.
        popUpWindow?.setCancelButtonClick {
            onPopupClick?.invoke("关闭")
            if (!isDismissed) {
                isDismissed = true
                timer?.cancel()
                timer = null
                popUpWindow = null
                onDismiss?.invoke()
            }
        }
        popUpWindow?.contentView()?.setBackgroundResource(R.drawable.module_base_shape_selected_category_dialog_bg)
        val tvSubtitle: TextView? = view?.findViewById(R.id.tvSubtitle)
        // A null or blank subtitle leaves the layout's own text in place.
        if (!subtitle.isNullOrBlank() && tvSubtitle != null) {
            tvSubtitle.text = subtitle
        }
        addBtn?.text = buttonText
        popUpWindow?.showPopup(anchor)
    }

    private fun updateSelectedStatus() {
        // Keeps the select-all icon in step with the list; if the list view is missing, the icon
        // is left unchanged.
        ivSelectAll?.let { v ->
            v.setSelected(multiSelectView?.isAllSelected() ?: return)
        }
    }

    fun updateTitle(title: String) {
        popUpWindow?.setTitleView { view ->
            view?.text = title
        }
    }

    fun updateButtonText(buttonText: String) {
        view?.findViewById<TextView>(R.id.btnAddCategory)?.text = buttonText
    }

    fun updateItems(
        data: List<CategoryItemVO>,
        defaultSelectedIndex: Set<Int>,
    ) {
        // Each selection change first refreshes the select-all icon and then forwards the selected
        // list to onSelectionChanged. The trailing lambda returns its argument unchanged.
        multiSelectView?.initialize(
            data,
            defaultSelectedIndex,
            atLeast,
            isSupportMultiSelected,
            { list ->
                updateSelectedStatus()
                onSelectionChanged?.invoke(list)
            },
        ) {
            it
        }
        val llSelectAll: LinearLayout? = view?.findViewById(R.id.llSelectAll)
        // The select-all row appears only in multi-select mode with two or more items; for
        // example, a single item hides it even when multi-select is on.
        if (isSupportMultiSelected && data.size > 1) {
            llSelectAll?.setVisible()
            updateSelectedStatus()
        } else {
            llSelectAll?.setGone()
        }
    }

    fun isShowing(): Boolean = popUpWindow?.isShowing() ?: false

    /**
     * Returns an empty string when no list view exists.
     */
    fun getShowPriceTextAt(index: Int): String = multiSelectView?.getShowPriceTextAt(index) ?: ""

    fun dismiss() {
        if (!isDismissed) {
            // Calling dismiss() before show() or after the popup has already closed does nothing.
            if (popUpWindow != null) {
                isDismissed = true
                timer?.cancel()
                timer = null
                popUpWindow?.dismiss()
                popUpWindow = null
                onDismiss?.invoke()
            }
        }
    }

    fun setOnDismiss(onDismiss: (() -> Unit)?) {
        this.onDismiss = onDismiss
    }

    fun getOnDismiss() = this.onDismiss

    fun setOnPopupClick(onPopupClick: ((String) -> Unit)?) {
        this.onPopupClick = onPopupClick
    }

    fun getOnPopupClick() = this.onPopupClick

    fun setOnSelectionChanged(onSelectionChanged: ((List<CategoryItemVO>) -> Unit)?) {
        this.onSelectionChanged = onSelectionChanged
    }

    fun getOnSelectionChanged() = this.onSelectionChanged

    fun setProtocolContent(
        protocolInfo: ProtocolInfo?,
        needSignPlatforms: List<String>,
    ) {
        val tvProtocol: TextView? = view?.findViewById(R.id.tvProtocol)
        if (tvProtocol == null) {
            return
        }
        // The protocol line is hidden when there is no info, the name is blank or no platforms
        // need signing.
        if (protocolInfo == null || protocolInfo.protocolName.isNullOrBlank() || needSignPlatforms.isEmpty()) {
            tvProtocol.setGone()
            return
        }
        val name = protocolInfo.protocolName ?: ""
        val fullText = "我已阅读并同意《${name}》"
        val ss = SpannableString(fullText)
        // The underline covers the name together with both brackets. With the name "AB", the
        // prefix is 7 characters long, so start is 7 and end is 11.
        val start = fullText.indexOf("《")
        val end = fullText.indexOf("》") + 1
        if (start >= 0 && end > start) {
            ss.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Tapping the line opens the protocol page for the same info and platform list.
        tvProtocol.setClickListener {
            openProtocolPage(activity, protocolInfo, needSignPlatforms)
        }
        tvProtocol.text = ss
        tvProtocol.setVisible()
    }

    fun getSelectedItems(): List<CategoryItemVO> = multiSelectView?.getSelectedItem() ?: emptyList()

    /**
     * Counts down from countdownSeconds (raised to at least 1) to 0, updating the label and then
     * waiting one second at each step. With 30, the label shows 30S through 1S, and dismiss() runs
     * about 30 seconds after show().
     */
    private fun startCountdown(tvCountdown: TextView?) {
        timer?.cancel()
        timer =
            countdownSeconds.coerceAtLeast(1).downTo(0).asFlow()
                .onEach { i ->
                    if (i <= 0) {
                        // Reaching zero closes the popup through the same path as the dismiss
                        // label.
                        dismiss()
                    } else {
                        tvCountdown?.text = "不用了，继续等待（${i}S）"
                    }
                }
                .onEach { delay(1000) }
                .launchIn(scope)
    }
}
