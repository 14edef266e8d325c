/*
 * Shows a one-time savings dialog for an order, with the discount amount and a share action. The
 * companion's showDialog is the entry point. It refuses when the activity is going away or when
 * any given order id is already in a JSON list kept under one key-value key; otherwise it records
 * the current id, sets the share callback and shows. onCreate binds the views, wires close and
 * share, and traces exposure. onStart sizes and dims the window, and dismiss releases the
 * ImmersionBar set up in onCreate.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.share.ShareEntity
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.bellarix.dialogs.SydaVexBaseDialog
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.module_order.R
import com.bellarix.sensors.core.XLSensors

/**
 * trip saving dialog
 */
class TripSavingDialog(
    private val activity: Activity,
    private val orderUuid: String,
    private val model: CalculationDiscountsAmountModel
) : SydaVexBaseDialog(activity) {

    private var mIvClose: ImageFilterView? = null
    private var mVShare: View? = null
    /**
     * Set by setCallback before show; while it is null, a share tap only traces the click.
     */
    private var mOnShareClick: ((share: ShareEntity) -> Unit)? = null
    private var mTvTravelSaving: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_travel_saving)
        // Paired with ImmersionBar.destroy in dismiss.
        ImmersionBar.with(activity, this).init()
        mIvClose = findViewById(R.id.ivClose)
        mVShare = findViewById(R.id.vShare)
        mTvTravelSaving = findViewById(R.id.tvTravelSaving)
        // Shows an empty text when the model has no discount amount.
        mTvTravelSaving?.text = model.orderDiscountsAmount?.fen2YuanPrice() ?: ""

        mIvClose?.setOnClickListener {
            dismiss()
        }

        mVShare?.setOnClickListener {
            // The entity is rebuilt from the model on each tap, and missing model fields become
            // empty strings.
            mOnShareClick?.invoke(
                ShareEntity(
                    "",
                    model.orderShareTitle ?: "",
                    "",
                    "wechat1",
                    model.orderShareTitle ?: "",
                    model.imgUrl ?: "",
                    "",
                    model.shareLinkUrl ?: "",
                    model.shareLinkUrl ?: "",
                    "gh_000000000000",
                    WxShareUtils.MINI_PROGRAM_TYPE
                )
            )
            sensor("savings_popup_click")
        }
        // Exposure is traced each time onCreate runs.
        sensor("savings_popup_expo")
    }

    fun setCallback(callback: (share: ShareEntity) -> Unit) {
        mOnShareClick = callback
    }

    override fun onStart() {
        super.onStart()

        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)

        // A ColorDrawable with no colour is transparent, so only the layout's own background is
        // drawn.
        this.window!!.setBackgroundDrawable(ColorDrawable())
        this.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setCanceledOnTouchOutside(true)
        val attr = window?.attributes
        attr?.dimAmount = 0.7f // 0~1，数值越小背景越亮，0表示无阴影效果
        attr?.gravity = Gravity.CENTER
        // Full width, content height, centred, with the backdrop dimmed as set above.
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attr
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss, so close taps and outside taps both release the bar.
        ImmersionBar.destroy(activity, this)
    }

    private fun sensor(sensor: String) {
        CommonSensor.Builder()
            .putParams("order_uuid", orderUuid)
            .build(sensor)
            .track()
    }

    companion object {

        private const val TAG = "TripSavingDialog"

        private const val TRIP_SAVING_KV_KEY = "xl.key_trip_saving"

        /**
         * Appends without removing duplicates; each call reads, extends and rewrites the whole
         * stored list.
         */
        private fun saveTripSaving(orderUuid: String) {
            val list: MutableList<String> = getTripSaving().toMutableList().apply {
                this.add(orderUuid)
            }
            XLSensors.logger().printer().d(TAG, "saveTripSaving $list")
            XlNewKv.putEnv(TRIP_SAVING_KV_KEY, GsonUtil.toJson(list))
        }

        private fun getTripSaving(): List<String> {
            // A null read or a null parse result yields an empty list.
            return XlNewKv.getEnv(TRIP_SAVING_KV_KEY, "")?.let {
                XLSensors.logger().printer().d(TAG, "getTripSaving $it")
                GsonUtil.fromJsonToList<String>(it)
            } ?: emptyList()
        }

        /**
         * True only when none of the ids is stored, and true for an empty list. With stored ["a"],
         * ids ["b","a"] give false. The store is read again for every id.
         */
        fun isNotShownBefore(orderUuids: List<String>): Boolean {
            return orderUuids.none { uuid ->
                getTripSaving().contains(uuid)
            }
        }

        fun showDialog(
            activity: Activity,
            orderUuid: String,
            orderUuids: List<String>,
            model: CalculationDiscountsAmountModel,
            callback: (share: ShareEntity) -> Unit
        ): TripSavingDialog? {
            if (activity.isFinishing || activity.isDestroyed) {
                return null
            }

            if (!isNotShownBefore(orderUuids)) {
                XLSensors.logger().printer().d(TAG, "$orderUuid has already showed before")
                return null
            }
            val dialog = TripSavingDialog(
                activity, orderUuid, model,
            )
            dialog.setCallback(callback)

            // Only orderUuid is recorded, not every id in orderUuids. It is recorded before
            // show(), so the dialog counts as shown even if showing does not complete.
            saveTripSaving(orderUuid)
            dialog.show()
            return dialog
        }
    }
}
