/*
 * Lists coupons in a RecyclerView, one data-bound row per CouponModel. setData replaces the whole
 * list and rebinds every row. Each bind first sets the row's margins from its position, then lets
 * data binding fill the row. It then overwrites the value and condition texts according to
 * discountType and scene. The HomeCouponPerception scene shows the model's strings unchanged.
 * Other scenes format them through FormatUtils and fen2YuanPrice.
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
import com.bellarix.module_order.databinding.ItemOldCouponBinding

class CouponOldViewAdapter(val scene: CouponListDialog.Scene) :
        RecyclerView.Adapter<CouponOldViewAdapter.ViewHolder>() {

    private var datas: List<CouponModel> = emptyList()

    fun setData(newDatas: List<CouponModel>) {
        this.datas = newDatas
        // A full refresh is needed even when only items are appended, because the last row's
        // bottom margin depends on the item count.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemOldCouponBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(datas[position], position)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(private val binding: ItemOldCouponBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: CouponModel, position: Int) {
            // Both margins are assigned on every bind, since recycled holders keep the values from
            // their previous position.
            relayout(itemCount, binding.root, position)
            binding.coupon = model
            // Applies the bound values right away, so the texts set below are not overwritten by a
            // binding pass that is still pending.
            binding.executePendingBindings()
            // discountType is compared with enum ordinals. For any other value, the texts keep
            // whatever the data binding produced.
            when (model.discountType) {
                DiscountType.DISCOUNT.ordinal -> {
                    if (scene == CouponListDialog.Scene.HomeCouponPerception) {
                        binding.cutoff.text = model.discountRate
                        binding.amountMoney.text = model.reachFen

                    } else {
                        binding.cutoff.text = FormatUtils.forDiscountRate(model.discountRate)
                        binding.amountMoney.text = String.format(
                            binding.root.context.getString(R.string.i18n_order_coupon_discountamount),
                            fen2YuanPrice(model.discountAmount)
                        )
                    }

                }

                DiscountType.REDUCED_FULL_REDUCTION.ordinal -> {
                    if (scene == CouponListDialog.Scene.HomeCouponPerception) {
                        binding.cutoff.text = fen2YuanPrice(model.discountAmount)
                        binding.amountMoney.text = model.reachFen

                    } else {
                        // A threshold of "0" or an empty string is treated as no minimum spend, so
                        // a fixed no-threshold label replaces the minimum-amount text.
                        if ("0" == model.reachFen || StringUtils.isEmpty(model.reachFen)) {
                            binding.cutoff.text = fen2YuanPrice(model.discountAmount)
                            binding.amountMoney.text = "无门槛券"
                        } else {
                            binding.cutoff.text = fen2YuanPrice(model.discountAmount)
                            binding.amountMoney.text =
                                String.format(
                                    binding.root.context.getString(R.string.i18n_order_coupon_reachfen),fen2YuanPrice( model.reachFen))
                        }

                    }

                }
            }

            //开始-结束时间
            val endTime = if (scene == CouponListDialog.Scene.HomeCouponPerception) {
                model.endTime

            } else {
                FormatUtils.formatTime(model.startTime, model.endTime)
            }
            // An empty date text hides the row's time view instead of leaving a blank line.
            if (endTime.isEmpty()) {
                binding.endTime.visibility = View.GONE
            } else {
                binding.endTime.visibility = View.VISIBLE
                binding.endTime.text = endTime
            }
        }

        /**
         * With three items, position 0 gets top 0 and bottom 0; position 1 gets top 10dp and
         * bottom 0; position 2 gets top 10dp and bottom 86dp. A single item gets top 0 and bottom
         * 86dp.
         */
        private fun relayout(itemCount: Int, view: View, position: Int) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            if (position == itemCount - 1) {
                //最后一张
                lp.bottomMargin = SizeUtils.dp2px(86f)
            } else {
                lp.bottomMargin = 0
            }
            if (position == 0) {
                lp.topMargin = 0
            } else {
                lp.topMargin = SizeUtils.dp2px(10f)
            }

        }
    }

}
