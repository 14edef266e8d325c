/*
 * Shows a popup where the user picks a departure time and, optionally, a passenger count, and
 * reports the choice as a TimePickerResult. show stores the config and callback, then initData
 * generates a TimeDataSet and seeds the shared result. Inside initData's block, the popup views
 * and TimePicker are built before the title, mode and range helpers update those views. After
 * that, picker selections go through onTimeSelected and the range-row toggle goes through
 * onDepartureTimeRangeCheckedChange, and both rewrite the same result and title. checkDiffTime
 * disables confirmation near in-progress orders, and confirm hands the result to the callback and
 * then dismisses.
 */
package com.bellarix.pickerview.popup

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.ColorUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.pickerview.R
import com.bellarix.pickerview.picker.BasePicker
import com.bellarix.pickerview.picker.TimePicker
import com.bellarix.pickerview.util.DateUtil
import com.bellarix.popwindow.CommonPopUpWindow
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.button.user.XlUserButton
import java.util.Date
import kotlin.math.abs

/**
 * activity inflates the layout and decides whether dismiss may touch the window. title and
 * subTitle go to CommonPopUpWindow, and checkDiffTime restores subTitle when no conflict is found.
 */
class TimePickerPopup(
    private val activity: Activity,
    val title: CharSequence? = null,
    val subTitle: CharSequence? = null
) {
    /**
     * Each show creates it anew in buildPopupWindow, and dismiss sets it to null. While it is
     * null, title and subtitle updates do nothing, as during defaultTimePickerResult.
     */
    private var popUpWindow: CommonPopUpWindow? = null

    private var timePicker: TimePicker? = null
    private var interceptor: BasePicker.Interceptor? = null
    private var formatter: TimePicker.Formatter? = null
    private var generator: TimeDataSetGenerator? = null

    private var callback: ((cancel: Boolean, result: TimePickerResult?) -> Unit)? = null
    private var config: TimePickerConfig? = null
    private var timeDataSet: TimeDataSet? = null
    /**
     * The one mutable result that picker selections, the range toggle and the passenger tabs all
     * write into. The confirm button passes this same object to the callback.
     */
    private var timePickerResult: TimePickerResult? = null

    private var timePickerContainer: FrameLayout? = null
    private var tvDepartureTimeRange: TextView? = null
    private var cbDepartureTimeRange: CheckBox? = null
    private var llDepartureTimeRange: LinearLayout? = null

    /**
     * Counts as ASAP in departureTime, departureTimeMode and departureTimeRange only when
     * config.isASAPEnabled is also true.
     */
    private var isASAP: Boolean = false
    /**
     * Mirrors timePickerResult.timeRangeChecked, and onDepartureTimeRangeCheckedChange updates
     * both together.
     */
    private var timeRangeChecked: Boolean = true

    /*乘车人数*/
    private var tabNumberGroup: RadioGroup? = null
    private var personTv: TextView? = null
    /**
     * While this is null, checkDiffTime does nothing and leaves the confirm button state
     * unchanged.
     */
    private var rideShareTimeConfig: RideShareTimeConfig? = null
    private var btnConfirm: XlUserButton? = null
    /**
     * Receives the tapped tab number (1 to 4) even when config.enableNum is false.
     */
    private var tabSelectedListener: ((Int) -> Unit)? = null

    private var isShowing = false

    private var logCallback: ((String, String) -> Unit)? = null


    fun isShowing(): Boolean = popUpWindow?.isShowing == true

    fun show(
        config: TimePickerConfig,
        anchor: View,
        callback: (cancel: Boolean, result: TimePickerResult?) -> Unit
    ) {
        this.config = config
        this.callback = callback
        // initData runs this block before departureTime and departureTimeRange, so the popup,
        // title and range row exist by the time those helpers write to them.
        initData(config) {
            buildPopupWindow()
            timePicker = buildPickerView(config, it)
            timePickerContainer?.removeAllViews()
            timePicker?.let {
                timePickerContainer?.addView(it.view())
            }
            popUpWindow?.showPopup(anchor)
        }
    }

    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        this.tabSelectedListener = listener
    }

    /**
     * Computes the initial result without showing anything. Because no block is passed, no views
     * are built and the title and row updates fall through on null references. It still overwrites
     * the stored data set, result and ASAP flag.
     */
    fun defaultTimePickerResult(config: TimePickerConfig): TimePickerResult? {
        initData(config)
        return timePickerResult
    }

    private fun initData(config: TimePickerConfig, block: ((TimeDataSet) -> Unit)? = null) {
        // Uses DefaultTimeDataGenerator when setGenerator was not called before this run.
        timeDataSet = (generator ?: DefaultTimeDataGenerator()).generate(config)
        timeRangeChecked = config.timeRangeChecked
        timeDataSet?.let { timeData ->
            timePickerResult = TimePickerResult().apply {
                timeRangeChecked = config.timeRangeChecked
                time = timeData.defaultSelectedTime
                number = config.number
            }
            // In every branch, isASAP ends up equal to config.isASAPSelected.
            if (timeData.defaultSelectedTime <= timeData.earliestAvailableTime) {
                isASAP = if (config.isASAPEnabled && config.isASAPSelected) {
                    true
                } else {
                    config.isASAPSelected
                }
            } else {
                isASAP = config.isASAPSelected
            }
            block?.invoke(timeData)
            departureTime(config)
            departureTimeMode(config)
            departureTimeRange(config)
            // In ASAP mode, conflicts are checked against config.now; otherwise they are checked
            // against the default selected time.
            checkDiffTime(if (isASAP) config.now else timeData.defaultSelectedTime)
        }
    }

    fun dismiss() {
        try {
            // The window is only touched while the activity is alive. The references are cleared
            // either way, so the next show builds everything fresh.
            if (ActivityUtils.isActivityAlive(activity)) {
                popUpWindow?.takeIf { it.isShowing }?.dismiss()
            }
            timePicker = null
            popUpWindow = null
        } catch (e: Exception) {
            logCallback?.invoke(TAG, "dismiss error: ${e.message}")
        }

    }

    private fun buildPopupWindow() {
        popUpWindow = CommonPopUpWindow(activity, title, subTitle)
        val inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(R.layout.popup_picker_view, null).apply {
            tvDepartureTimeRange = findViewById(R.id.tvDepartureTimeRange)
            cbDepartureTimeRange = findViewById(R.id.cbDepartureTimeRange)
            llDepartureTimeRange = findViewById(R.id.llDepartureTimeRange)
            tabNumberGroup = findViewById(R.id.tabNumberGroup)
            personTv = findViewById(R.id.tvNumber)
            // Defaults to checked when no config has been stored.
            cbDepartureTimeRange?.isChecked = config?.timeRangeChecked ?: true
            // Tapping anywhere on the row flips the current checkbox state and routes it through
            // onDepartureTimeRangeCheckedChange, so the flag, the result and the title stay in
            // step.
            llDepartureTimeRange?.setOnClickListener {
                onDepartureTimeRangeCheckedChange(!cbDepartureTimeRange!!.isChecked)
            }
            timePickerContainer = findViewById(R.id.flPickerView)
            btnConfirm = findViewById(R.id.btnConfirm)
            config?.typeface?.let { t ->
                btnConfirm?.getText()?.typeface = t
            }
            // Must come after tabNumberGroup and personTv are looked up above, because initNumUI
            // writes to both.
            initNumUI(this)
            (btnConfirm?.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin =
                    if (ImmersionBar.hasNavigationBar(activity)) SizeUtils.dp2px(12f) else SizeUtils.dp2px(
                        20f
                    )
            }

            // Passes the live result object, not a snapshot, and then dismisses.
            btnConfirm?.setOnClickListener {
                callback?.invoke(false, timePickerResult)
                dismiss()
            }
        }

        popUpWindow?.apply {
            setCustomView(contentView)
            setEnableOutsideCloseable(false)
            setDisableBackCloseable(true)
            setButttonVisible(false)
            // Cancel reports cancel = true with a null result.
            setCancelButtonClick {
                callback?.invoke(true, null)
            }
        }
    }

    private fun initNumUI(contentView: View) {
        val config = config ?: return
        if (!config.displayNum) return
        contentView.findViewById<LinearLayout>(R.id.numberSelectedLayout).visibility = View.VISIBLE
        // A null number counts as 1, and any value other than 2, 3 or 4 selects tab1. For example,
        // 5 checks tab1 while the label below still reads "5人".
        val currentRadioButton = when (config.number ?: 1) {
            2 -> {
                contentView.findViewById<RadioButton>(R.id.tab2)
            }
            3 -> {
                contentView.findViewById<RadioButton>(R.id.tab3)

            }
            4 -> {
                contentView.findViewById<RadioButton>(R.id.tab4)

            }
            else -> {
                contentView.findViewById<RadioButton>(R.id.tab1)

            }
        }
        // The button is checked before the change listener is attached below, so this initial
        // selection does not fire tabSelectedListener.
        currentRadioButton.isChecked = true
        // When the count is locked, every tab gets grey styling, and the preselected tab gets a
        // separate drawable and text colour so it stays distinguishable.
        if (!config.enableNum) {
            tabNumberGroup?.apply {
                // 禁用乘车人数
                repeat(childCount) {
                    when (val v = getChildAt(it)) {
                        is RadioButton -> {
                            v.setBackgroundResource(R.drawable.tab_grey_background_selector)
                            v.setTextColor(ColorUtils.getColor(R.color.white))
                        }
                    }
                }
            }
            currentRadioButton.setBackgroundResource(R.drawable.tab_enable_grey_background_selector)
            currentRadioButton.setTextColor(ColorUtils.getColor(R.color.C_FFBFBFBF))

        }
        personTv?.text = "${config.number ?: 1}人"
        tabNumberGroup?.setOnCheckedChangeListener { group, checkedId ->
            val tabNumber = when (checkedId) {
                R.id.tab2 -> 2
                R.id.tab3 -> 3
                R.id.tab4 -> 4
                else -> 1
            }
            tabSelectedListener?.invoke(tabNumber)
            // With enableNum false, a tap only notifies tabSelectedListener; the result number and
            // the label keep the config value.
            if (config.enableNum) {
                timePickerResult?.number = tabNumber
                personTv?.apply {
                    text = "${tabNumber}人"
                }
            }
        }
    }

    private fun buildPickerView(config: TimePickerConfig, timeData: TimeDataSet): TimePicker {
        // The picker's selection callback forwards the chosen date and its ASAP flag to
        // onTimeSelected.
        return TimePicker.Builder(activity, DEFAULT_TIME_PICKER_TYPE) { _, date, isASAP ->
            onTimeSelected(config, timeData, date, isASAP)
        }.dialog(null)
            .setRangDate(timeData.earliestAvailableTime, timeData.latestAvailableTime)
            .setContainsStarDate(true)
            .setTimeMinuteOffset(timeData.minuteOffset)
            .setSelectedDate(timeData.defaultSelectedTime)
            .setInterceptor(interceptor ?: DefaultTimePickerInterceptor(config))
            .setFormatter(formatter ?: DefaultTimePickerFormatter(config))
            .setASAPEnabled(config.isASAPEnabled)
            .setASAPSelected(config.isASAPSelected)
            .setNow(config.now)
            .create()
    }

    private fun onDepartureTimeRangeCheckedChange(isChecked: Boolean) {
        timeRangeChecked = isChecked
        timePickerResult?.timeRangeChecked = isChecked
        cbDepartureTimeRange?.isChecked = isChecked
        // Only the mode and the text change here. The selected time is unchanged, so checkDiffTime
        // is not re-run.
        config?.let { departureTimeMode(it) }
        config?.let { departureTime(it) }
    }

    private fun onTimeSelected(
        config: TimePickerConfig,
        timeData: TimeDataSet,
        date: Date,
        isASAP: Boolean
    ) {
        // Order of updates: ASAP flag and time first, then mode, display text, row visibility, and
        // finally the conflict check.
        this.isASAP = isASAP
        timePickerResult?.time = date.time
        departureTimeMode(config)
        departureTime(config)
        departureTimeRange(config)
        checkDiffTime(if (isASAP) config.now else date.time)

    }

    private fun departureTime(config: TimePickerConfig) {
        // There are three outcomes in priority order: ASAP (only when enabled), a range around the
        // time, or the exact time. Each one also sets or clears startTime and endTime on the
        // result.
        if (isASAP && config.isASAPEnabled) {
            timePickerResult?.time?.let {
                updateTitle(true, "今天 尽快出发")
                timePickerResult?.apply {
                    formattedTime = "尽快出发"
                    startTime = null
                    endTime = null
                }
            }

        } else if (timeRangeChecked) {
            timePickerResult?.time?.let {
                // Example: with timePeriod 900000 ms (15 minutes) and a time of 10:00, the window
                // runs from 09:45 to 10:15.
                val startTime = it - config.timePeriod
                val endTime = it + config.timePeriod
                timePickerResult?.apply {
                    this.startTime = startTime
                    this.endTime = endTime
                }
                // The range counts as crossing a day when DateUtil.getDayOffset(endTime,
                // startTime) is positive.
                val crossDay = DateUtil.getDayOffset(endTime, startTime) > 0
                val startTimeoffset = DateUtil.getDayOffset(startTime, config.now)
                val start = DateUtil.format(startTime, config.now, startTimeoffset < 2 || !crossDay)
                val end = DateUtil.format(endTime, config.now, startTimeoffset < 2 || !crossDay)
                val range = if (crossDay) {
                    "$start-$end"
                } else {
                    "$start-" + end.replaceBefore(" ", "").trim()
                }
                timePickerResult?.formattedTime = range
                updateTitle(false, "$range 出发")
            }
        } else {
            timePickerResult?.time?.let {
                val date = DateUtil.format(it, config.now)
                updateTitle(false, "$date 出发")
                timePickerResult?.apply {
                    formattedTime = date
                    startTime = null
                    endTime = null
                }
            }
        }
    }

    private fun departureTimeMode(config: TimePickerConfig) {
        // Uses the same priority as departureTime, so the mode always matches the text shown.
        if (isASAP && config.isASAPEnabled) {
            timePickerResult?.timeRangeType = TimeRangeType.ASAP
        } else if (timeRangeChecked) {
            timePickerResult?.timeRangeType = TimeRangeType.TIME_RANGE
        } else {
            timePickerResult?.timeRangeType = TimeRangeType.AT_TIME
        }
    }

    private fun departureTimeRange(config: TimePickerConfig) {
        if (isASAP && config.isASAPEnabled) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // ASAP toggles.
            llDepartureTimeRange?.visibility = View.INVISIBLE
        } else {
            llDepartureTimeRange?.visibility = View.VISIBLE
            // Converts milliseconds to minutes; for example, 900000 shows "前后15分钟".
            tvDepartureTimeRange?.text = "前后${config.timePeriod / 1000 / 60}分钟"
        }
    }


    private fun checkDiffTime(time: Long) {
        rideShareTimeConfig?.run {
            // The check is posted onto the confirm button's queue, so nothing runs when btnConfirm
            // is null, for example before the popup is built.
            btnConfirm?.post {
                val sign = inProgressOrderTimes?.any {
                    // The window defaults to 30 minutes (1,800,000 ms) and the boundary is
                    // inclusive. An order at 10:00 with a pick at 10:20 differs by 1,200,000 ms
                    // and disables confirm; a pick at 10:40 differs by 2,400,000 ms and leaves it
                    // enabled.
                    val adjacentTimeDiff = this.adjacentTimeDiff ?: 30 * 60 * 1000L
                    abs(it - time) <= adjacentTimeDiff
                } ?: false
                if (sign) {
                    popUpWindow?.setSubTitleView {
                        it?.text =
                            "相邻${(this.adjacentTimeDiff ?: (30 * 60 * 1000L)) / (60 * 1000)}分钟内已有其他订单，请避开重复时间"
                        it?.setTextColor(Color.parseColor("#FFFF6600"))
                    }
                    btnConfirm?.setButtonStatus(ButtonStatus.Disable)
                } else {
                    btnConfirm?.setButtonStatus(ButtonStatus.Normal)
                    // Clearing a conflict puts the caller's subTitle back in place of the warning.
                    popUpWindow?.setSubTitleView {
                        it?.text = subTitle
                        it?.setTextColor(Color.parseColor("#A6000000"))
                    }
                }
            }
        }
    }

    private fun updateTitle(isASAP: Boolean, title: String) {
        popUpWindow?.setTitleView {
            val ss = SpannableString(title)
            // ASAP colours the whole title; otherwise only the text before " 出发" is coloured.
            val endIndex = if (isASAP) {
                title.length
            } else {
                title.indexOf(" 出发")
            }
            // indexOf returns -1 when the marker is absent, and in that case no span is applied.
            if (endIndex >= 0) {
                ss.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFF6600")),
                    0,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            config?.typeface?.let { typeface ->
                it?.typeface = typeface
            }
            it?.text = ss
        }
    }

    private fun getDepartureTimeRange(date: Date, config: TimePickerConfig): Pair<Long, Long> {
        val startTime = date.time - config.timePeriod
        val endTime = date.time + config.timePeriod

        return Pair(startTime, endTime)
    }

    /**
     * These setters only take effect the next time initData or buildPickerView runs, so they must
     * be called before show.
     */
    fun setInterceptor(interceptor: BasePicker.Interceptor) {
        this.interceptor = interceptor
    }

    fun setFormatter(formatter: TimePicker.Formatter) {
        this.formatter = formatter
    }

    fun setGenerator(generator: TimeDataSetGenerator) {
        this.generator = generator
    }

    fun setLogCallback(logCallback: (String, String) -> Unit) {
        this.logCallback = logCallback
    }

    /**
     * Re-checks immediately against now in ASAP mode or against the selected time otherwise, and
     * falls back to the system clock when neither is available yet.
     */
    fun setRideShareTimeConfig(rideShareTimeConfig: RideShareTimeConfig?) {
        this.rideShareTimeConfig = rideShareTimeConfig
        val sel = if (isASAP) {
            config?.now ?: System.currentTimeMillis()
        } else {
            timePickerResult?.time ?: System.currentTimeMillis()
        }
        checkDiffTime(sel)
    }

    private companion object {
        const val DEFAULT_TIME_PICKER_TYPE = 56
        /**
         * Log tag passed to logCallback when dismiss fails.
         */
        const val TAG = "TimePickerPopup"
    }
}
