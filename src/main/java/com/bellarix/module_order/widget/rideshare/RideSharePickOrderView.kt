/*
 * Renders the carpool pick-up and drop-off progress card for an order. initialize decides the
 * card's visibility from the order status and payment state, reports real visibility flips to the
 * listener, and then rebuilds the rider rows, reusing the row views from the previous call. Each
 * row's state chooses its node icon, its text colours and the colour of its dash-line segment.
 * After layout, each segment takes its row's height and the dash line is redrawn. The method
 * finally fills in the time line and the start and end names.
 */
package com.bellarix.module_order.widget.rideshare

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.constant.enums.RideShareReverseType
import com.sydavex.base.constant.enums.UseCarType
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.bellarix.lib_common_base.RideSharePickOrderState
import com.bellarix.lib_common_base.RideSharePickOrderType
import com.bellarix.lib_common_base.model.MutablePair
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RiderInfo
import com.bellarix.lib_common_base.model.isValidOrder
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderLayoutRideShareOrderPickOrderViewBinding
import com.bellarix.module_order.view.rideshare.formatTime

class RideSharePickOrderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Pixel sizes computed once and used for the side padding and for the row top margins.
     */
    private val dp12 = SizeUtils.dp2px(12f)
    private val dp16 = SizeUtils.dp2px(16f)

    /**
     * Last visibility that was reported. initialize refreshes it first, so a visibility change
     * made from outside is not reported again.
     */
    private var isModuleVisible = visibility == View.VISIBLE

    private var visibleChangeListener: OnVisibleChangeListener? = null

    fun setOnVisibleChangeListener(visibleChangeListener: OnVisibleChangeListener) {
        this.visibleChangeListener = visibleChangeListener
    }

    init {
        setPadding(dp12, 0, dp12, 0)
        setBackgroundColor(context.getColor(R.color.white))
    }

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this view.
     * Property initializers and init blocks run in declaration order, so padding and background
     * are already set at this point.
     */
    private val mBinding = DataBindingUtil.inflate<ModuleOrderLayoutRideShareOrderPickOrderViewBinding>(
        LayoutInflater.from(context),
        R.layout.module_order_layout_ride_share_order_pick_order_view,
        this,
        true
    )

    /**
     * The card shows only for a valid order whose status is one of the five listed in-trip
     * statuses and whose bill is not PAY_PENDING. Otherwise the card hides and returns early,
     * leaving the old rows in place.
     */
    fun initialize(model: OrderInfoModel) {
        isModuleVisible = visibility == View.VISIBLE

        if (model.isValidOrder() && listOf(
                OrderStatus.ON_GOING.value,
                OrderStatus.ON_GOING_RIDE_SHARE.value,
                OrderStatus.LOADING.value,
                OrderStatus.ORDER_LOADED.value,
                OrderStatus.DRIVER_COMPLETED.value
            ).contains(model.orderStatus) && model.billPayStatus != BillPayStatus.PAY_PENDING.value
        ) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        // Fires only on a flip. For example, a card that was VISIBLE whose bill becomes
        // PAY_PENDING turns GONE and calls onVisibleChange(false). Repeating a call with the same
        // state fires nothing.
        if (isModuleVisible != (visibility == View.VISIBLE)) {
            visibleChangeListener?.onVisibleChange(visibility == View.VISIBLE)
        }
        isModuleVisible = visibility == View.VISIBLE
        if (visibility != View.VISIBLE) {
            return
        }
        // Without carpool rider data, a two-row default is used: pick-up at the first address and
        // drop-off at the second.
        val riderList = model.carpoolInfo?.riderList ?: getDefaultRiderList(model)

        val containerLayout = mBinding.llContainer
        // Only a matchStatus of "1" counts as matched. A null or non-numeric value hides the
        // label.
        val isMatched = model.carpoolInfo?.matchStatus?.toIntOrNull() == 1
        if (isMatched) {
            mBinding.labelIcon.setVisible()
        } else {
            mBinding.labelIcon.setGone()
        }
        mBinding.titleText.paint.isFakeBoldText = true

        // Existing rows are saved by index before removal and reused at the same index, so a
        // rebuild with the same rider count inflates nothing. Surplus old rows are dropped.
        // Missing rows are inflated without a parent, so the LayoutParams below apply.
        val views = SparseArray<View>()
        containerLayout.children.forEachIndexed { index, view ->
            views.put(index, view)
        }
        containerLayout.removeAllViews()
        // One entry per rider in row order. The first value is the segment colour, and the second
        // is the row height, which is filled in after layout.
        val colors = mutableListOf<MutablePair<Int, Int>>()
        riderList.forEachIndexed { index, rider ->

            val item = views[index]
                ?: LayoutInflater.from(context).inflate(R.layout.module_order_layout_ride_share_pick_order_item, null)
            val tvTitle = item.findViewById<TextView>(R.id.tv_title)
            val tvDesc = item.findViewById<TextView>(R.id.tv_desc)
            val ivNode = item.findViewById<ImageView>(R.id.iv_node)
            val ivNodeNormal = item.findViewById<ImageView>(R.id.iv_node_normal)
            // title req
            tvTitle.text = rider.title

            //req address
            tvDesc.text = rider.address

            //ui
            ivNode.visibility = View.INVISIBLE
            // Both icons are reset before the switch because a reused row may still show the icons
            // of its previous state.
            ivNodeNormal.visibility = View.GONE
            // The state is a numeric string. A null or unknown state keeps both icons hidden,
            // leaves the row's current text colours unchanged and uses the dark segment colour.
            when (rider.state?.toIntOrNull()) {
                RideSharePickOrderState.NOT_YET.value -> {
                    ivNodeNormal.visibility = View.VISIBLE
                    ivNodeNormal.setImageResource(R.drawable.ride_share_pick_order_dot_2)

                    tvTitle.setTextColor(context.getColor(R.color.black_85_percent))
                    tvDesc.setTextColor(context.getColor(R.color.black_85_percent))
                    colors.add(MutablePair(context.getColor(R.color.C_FF223259), 0))
                }

                RideSharePickOrderState.ONGOING.value -> {
                    ivNode.visibility = View.VISIBLE
                    tvTitle.setTextColor(context.getColor(R.color.color_00CAE1))
                    tvDesc.setTextColor(context.getColor(R.color.black_85_percent))
                    colors.add(MutablePair(context.getColor(R.color.C_FF223259), 0))
                }

                // Finished stops are greyed out and get the light segment colour.
                RideSharePickOrderState.DONE.value -> {
                    ivNodeNormal.visibility = View.VISIBLE
                    ivNodeNormal.setImageResource(R.drawable.ride_share_pick_order_dot_3)

                    tvTitle.setTextColor(context.getColor(R.color.black_45_percent))
                    tvDesc.setTextColor(context.getColor(R.color.black_45_percent))

                    colors.add(MutablePair(context.getColor(R.color.C_FFD3D8DE), 0))
                }

                else -> {
                    colors.add(MutablePair(context.getColor(R.color.C_FF223259), 0))
                }
            }

            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The first row gets a 12 dp top margin and each later row gets 16 dp.
            if (index == 0) {
                params.topMargin = dp12
            } else {
                params.topMargin = dp16
            }
            containerLayout.addView(item, params)
        }

        // update dash line
        containerLayout.post {
            // Runs after layout, so the row heights are real. The child index matches the colors
            // index because rows were added in rider order. For example, rows of 60 px and 80 px
            // give segments (colour, 60) and (colour, 80).
            containerLayout.children.forEachIndexed { index, view ->
                colors.getOrNull(index)?.also {
                    it.second = view.height
                }
            }
            mBinding.dashLine.update(colors)
        }

        mBinding.addressLayout.routeLayout.setVisible()
        // Formatted time followed by " ｜", an optional passenger count and " 拼座".
        var time = formatTime(
            OrderSourcePage.fromName(model.orderSourcePage),
            RideShareReverseType.fromName(model.reserveType),
            model.reserveStartTime,
            model.reserveTime,
            UseCarType.fromTypeName(model.useCarType)
        ) + " ｜"
        // The elvis operator binds tighter than the comparison, so this reads (count ?: 0) > 0. A
        // value of "2" appends " 2人", while null, "0" or a non-numeric value omits it.
        if (model.passengerNum?.toIntOrNull() ?: 0 > 0) {
            time += " ${model.passengerNum}人"
        }
        time += " 拼座"
        mBinding.addressLayout.timeText.text = time
        // Start is the first address and end is the last, so a single address shows the same name
        // twice and an empty list shows blanks.
        mBinding.addressLayout.startText.text = model.addrInfo.firstOrNull()?.name ?: ""
        mBinding.addressLayout.endText.text = model.addrInfo.lastOrNull()?.name ?: ""
    }

    /**
     * Both default rows start as NOT_YET. A missing address gives an empty string and 0.0
     * coordinates.
     */
    private fun getDefaultRiderList(model: OrderInfoModel): List<RiderInfo> {
        return listOf(
            RiderInfo(
                "接你",
                RideSharePickOrderType.PICK_ME.value,
                model.addrInfo.getOrNull(0)?.address ?: "",
                RideSharePickOrderState.NOT_YET.value.toString(),
                model.addrInfo.getOrNull(0)?.latLon?.lon ?: 0.0,
                model.addrInfo.getOrNull(0)?.latLon?.lat ?: 0.0,
            ),
            RiderInfo(
                "送你",
                RideSharePickOrderType.SEND_ME.value,
                model.addrInfo.getOrNull(1)?.address ?: "",
                RideSharePickOrderState.NOT_YET.value.toString(),
                model.addrInfo.getOrNull(1)?.latLon?.lon ?: 0.0,
                model.addrInfo.getOrNull(1)?.latLon?.lat ?: 0.0,
            )
        )
    }

}
