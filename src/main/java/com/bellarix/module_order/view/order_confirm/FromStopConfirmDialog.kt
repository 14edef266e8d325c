/*
 * Shows a popup asking the user to confirm a car request when the pickup is far from them, the
 * pickup and drop-off are close, or both. The constructor builds the title from the distance and
 * the dialog type, inflates the body, chooses which rows are visible and wires the clicks. setData
 * then fills the rows, and show displays the popup. Every click and each exposure is reported
 * through OrderSensor with the dialog type and both distances. User choices go to the CallBack set
 * with setCallback, which gets the stop and passenger held at click time.
 */
package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.FastClickHelper
import com.sydavex.util.trimTrailingZeros
import com.bellarix.module_order.R
import com.bellarix.popwindow.CommonPopUpWindow

/**
 * dialogType should be one of the companion constants; any other value gives a plain title, keeps
 * the end-address row visible and hides the passenger row.
 */
class FromStopConfirmDialog(
    val activity: Activity,
    /**
     * 起点距离
     */
    private val farDistance: Float,
    /**
     * 起终点距离
     */
    private val nearDistance: Float,
    /**
     * 弹窗类型
     * { start_distance_long 距离过远, start_and_end_near 起点和终点距离过近,
     * start_distance_long_and_end_near 起点距离过远，起终点距离过近}
     */
    private val dialogType: String,
    private val isShowProxyCall: Boolean) {

    /**
     * Null until setCallback is called; clicks before that still send their sensor event but reach
     * no handler.
     */
    private var mCallback: CallBack? = null
    private var clStopInfo: ConstraintLayout? = null
    private var clEndAddressInfo: ConstraintLayout? = null
    private var clPassengerInfo: ConstraintLayout? = null
    private var tvStopName: TextView? = null
    private var tvEndStopName: TextView? = null
    private var tvPassenger: TextView? = null
    private val dialog: CommonPopUpWindow
    private var mStop: Stop? = null
    private var mEndStop: Stop? = null
    private var mPassengerInfo: PassengerInfo? = null

    companion object {
        /**
         * 起点距离过远
         */
        const val START_DISTANCE_LONG = "start_distance_long"

        /**
         * 起点和终点距离过近
         */
        const val START_AND_END_NEAR = "start_and_end_near"

        /**
         * 起点距离过远，起终点距离过近
         */
        const val START_DISTANCE_LONG_AND_END_NEAR = "start_distance_long_and_end_near"
    }

    /**
     * Order matters: dialog is built first because initListener registers its cancel handler, and
     * initView must run before initListener because the listeners attach to the views it finds,
     * and null-safe calls silently skip any view still null.
     */
    init {
        dialog = CommonPopUpWindow(activity, buildTitle(formatDistance(farDistance)))
        val contentView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_from_stop_confirm, null)
        initView(contentView)
        initListener()
        dialog.setCustomView(contentView)
        dialog.setEnableOutsideCloseable(false)
        // Reads mStop and mPassengerInfo when tapped, so later setData or updatePassenger calls
        // are reflected; distances here are sent as truncated integers, while the other events
        // send the Float text.
        dialog.setPositiveButton("位置无误，确认叫车", {
            mCallback?.confirm(mStop, mPassengerInfo)
            OrderSensor().distanceConfirmPopupClick(dialogType, "位置无误，确认叫车",
                farDistance.toInt().toString(), nearDistance.toInt().toString())
        })
    }

    private fun initView(contentView: View) {
        tvStopName = contentView.findViewById(R.id.tvStopName)
        tvEndStopName = contentView.findViewById(R.id.tvEndStopName)
        clStopInfo = contentView.findViewById(R.id.clStopInfo)
        clEndAddressInfo = contentView.findViewById(R.id.clEndAddressInfo)
        tvPassenger = contentView.findViewById(R.id.tvPassenger)
        clPassengerInfo = contentView.findViewById(R.id.clPassengerInfo)
        // The end-address row is hidden only in the far-pickup case; the passenger row shows only
        // when proxy calling is on and the pickup is reported as far.
        clEndAddressInfo?.visibility = if (dialogType == START_DISTANCE_LONG) View.GONE
        else View.VISIBLE
        clPassengerInfo?.visibility = if (isShowProxyCall && (dialogType == START_DISTANCE_LONG
                    || dialogType == START_DISTANCE_LONG_AND_END_NEAR)) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        clStopInfo?.setOnFastClickListener {
            mCallback?.modifyStop()
            OrderSensor().distanceConfirmPopupClick(dialogType, "修改起点",
                farDistance.toString(), nearDistance.toString())
        }
        clEndAddressInfo?.setOnFastClickListener {
            mCallback?.modifyEndStop()
            OrderSensor().distanceConfirmPopupClick(dialogType, "修改终点",
                farDistance.toString(), nearDistance.toString())
        }
        clPassengerInfo?.setOnFastClickListener {
            mCallback?.modifyPassenger(mPassengerInfo)
            OrderSensor().distanceConfirmPopupClick(dialogType, "代人叫车",
                farDistance.toString(), nearDistance.toString())
        }
        dialog.setCancelButtonClick {
            OrderSensor().distanceConfirmPopupClick(dialogType, "关闭",
                farDistance.toString(), nearDistance.toString())
        }
    }

    /**
     * 点击监听，忽略快速重复点击
     */
    private fun View.setOnFastClickListener(block: (View) -> Unit) {
        // Runs block only when FastClickHelper does not flag the click as a rapid repeat.
        setOnClickListener {
            if (!FastClickHelper.getInstance().isFastClick(it)) {
                block(it)
            }
        }
    }

    fun setCallback(callBack: CallBack) {
        this.mCallback = callBack
    }

    /**
     * A null stop clears its name to an empty string.
     */
    fun setData(stop: Stop?, endStop: Stop?, passengerInfo: PassengerInfo?) {
        updatePassenger(passengerInfo)
        updateStop(stop)
        updateEndStop(endStop)
    }

    fun updatePassenger(passengerInfo: PassengerInfo?) {
        this.mPassengerInfo = passengerInfo
        if (null != passengerInfo) {
            // Falls back from name to phone to the self-ride label, so blank name and phone show
            // the same text as no passenger.
            tvPassenger?.text = passengerInfo.name.ifBlank {
                passengerInfo.phone.ifBlank { "自己乘车" }
            }
        } else {
            tvPassenger?.text = "自己乘车"
        }

    }

    fun getPassenger(): PassengerInfo? {
        return this.mPassengerInfo
    }

    private fun updateStop(stop: Stop?) {
        this.mStop = stop
        tvStopName?.text = stop?.name ?: ""
    }

    private fun updateEndStop(stop: Stop?) {
        this.mEndStop = stop
        tvEndStopName?.text = stop?.name ?: ""
    }


    /**
     * The span start of 4 is the length of the fixed prefix before the distance, so only the
     * distance is highlighted; "850米" gives a span from 4 to 8.
     */
    private fun buildTitle(distance: String): SpannableString {
        return when (dialogType) {
            START_DISTANCE_LONG -> {
                SpannableString("起点距你${distance}，请确认当前位置哦").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#F67600")),
                        4,
                        4 + distance.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            START_AND_END_NEAR -> {
                // No distance appears in this title; indices 3 to 7 cover the four characters
                // after "起终点".
                SpannableString("起终点距离较近，请确认当前位置哦").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#F67600")),
                        3,
                        7,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            START_DISTANCE_LONG_AND_END_NEAR -> {
                SpannableString("起点距你${distance}，且起终点距离较近，请确认当前位置哦").apply {
                    setSpan(
                        ForegroundColorSpan(Color.parseColor("#F67600")),
                        4,
                        4 + distance.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            else -> {
                SpannableString("请确认当前位置哦")
            }
        }

    }

    /**
     * Below 1000 the value is truncated to whole metres (850.7 gives "850米"). Above 100 000 it is
     * capped at "100+公里". From 1000 to 100 000 inclusive it is shown in kilometres with one
     * decimal, so 2500 formats as "2.5" before trimTrailingZeros and the unit are applied.
     */
    private fun formatDistance(distance: Float): String {
        if (distance < 1000) {
            return "${distance.toInt()}米"
        } else if (distance > 100 * 1000) {
            return "100+公里"
        } else {
            return String.format("%.1f", distance.toDouble() / 1000).trimTrailingZeros() + "公里"
        }

    }


    fun show(view: View) {
        dialog.showPopup(view)
        // The exposure event is sent again on every call to show.
        OrderSensor().distanceConfirmPopupExpo(dialogType, farDistance.toString(),
            nearDistance.toString())
    }


    fun dismiss() {
        dialog.dismiss()
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    /**
     * Implemented by the host; modifyPassenger receives the passenger currently held, which may be
     * null.
     */
    interface CallBack {
        /**
         * 确认叫车
         */
        fun confirm(stop: Stop?, passengerInfo: PassengerInfo?)

        /**
         * 修改起点
         */
        fun modifyStop()

        /**
         * 修改终点
         */
        fun modifyEndStop()

        /**
         * 代人叫车
         */
        fun modifyPassenger(passengerInfo: PassengerInfo?)
    }
}
