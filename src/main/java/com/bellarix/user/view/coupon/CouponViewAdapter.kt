/*
 * Binds a list of coupon models into RecyclerView rows, formatted according to the scene given to
 * the constructor. setData swaps in the whole list and redraws it. Each row's model and position
 * then reach ViewHolder.bind, which first sets the row margins from the position and the item
 * count. It then fills the cutoff, amount and end-time texts from discountType and the scene.
 */
package com.bellarix.user.view.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.util.fen2YuanPrice
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.data.model.DiscountType
import com.bellarix.module_order.databinding.ItemCouponBinding

class CouponViewAdapter(val scene: CouponListDialog.Scene) :
    RecyclerView.Adapter<CouponViewAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setData runs; setData keeps the caller's list by
     * reference.
     */
    private var datas: List<CouponModel> = emptyList()

    fun setData(newDatas: List<CouponModel>) {
        this.datas = newDatas
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCouponBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(datas[position], position)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(private val binding: ItemCouponBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(model: CouponModel, position: Int) {
            // Margins are reset on every bind because holders are recycled, so a row that was once
            // last must lose its 86dp bottom margin.
            relayout(itemCount, binding.root, position)


            binding.couponModel = model
            // discountType holds an ordinal, so it is compared with the enum's ordinal; only these
            // two types set tvCutoff and tvAmountMoney.
            if (model.discountType == DiscountType.DISCOUNT.ordinal) {
                // In the HomeCouponPerception scene the model's strings are shown unformatted;
                // other scenes run them through FormatUtils or string resources.
                if (scene == CouponListDialog.Scene.HomeCouponPerception) {
                    binding.tvCutoff.text = model.discountRate
                    binding.tvAmountMoney.text = model.reachFen
                } else {
                    binding.tvCutoff.text = FormatUtils.forDiscountRate(model.discountRate)
                    binding.tvAmountMoney.text = String.format(binding.root.context.getString(R.string.i18n_order_coupon_discountamount), fen2YuanPrice(model.discountAmount))

                }
            } else if (model.discountType == DiscountType.REDUCED_FULL_REDUCTION.ordinal) {
                if (scene == CouponListDialog.Scene.HomeCouponPerception) {
                    binding.tvCutoff.text = fen2YuanPrice(model.discountAmount)
                    binding.tvAmountMoney.text = model.reachFen
                } else {
                    // A reachFen of "0", or one that StringUtils.isEmpty reports empty, means no
                    // spending threshold, so the fixed label replaces the formatted threshold.
                    if ("0" == model.reachFen || StringUtils.isEmpty(model.reachFen)) {
                        binding.tvCutoff.text =  fen2YuanPrice(model.discountAmount)
                        binding.tvAmountMoney.text = "无门槛券"
                    } else {
                        binding.tvCutoff.text = fen2YuanPrice(model.discountAmount)
                        binding.tvAmountMoney.text = String.format(binding.root.context.getString(R.string.i18n_order_coupon_reachfen), fen2YuanPrice(model.reachFen))
                    }
                }
            }
            val remarks = if (scene == CouponListDialog.Scene.HomeCouponPerception) {
                model.endTime
            } else {
                FormatUtils.formatTime(model.startTime, model.endTime)
            }
            // An empty result, for example from formatTime when either time is empty, removes the
            // end-time view from layout instead of leaving it blank.
            if (remarks.isEmpty()) {
                binding.tvEndTime.visibility = View.GONE
            } else {
                binding.tvEndTime.visibility = View.VISIBLE
                binding.tvEndTime.text = remarks
            }
        }

        private fun relayout(itemCount: Int, view: View, position: Int) {
            (view.layoutParams as RecyclerView.LayoutParams).also {
                // Example: with 5 items, position 4 gets the 86dp bottom margin, positions 1 to 4
                // get a 10dp top margin and position 0 gets none.
                if (position == itemCount - 1) {
                    it.bottomMargin = SizeUtils.dp2px(86f)
                } else {
                    it.bottomMargin = 0
                }

                it.topMargin =
                    if (position == 0) 0 else SizeUtils.dp2px(10f)
            }
        }

    }
}
