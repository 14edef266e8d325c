/*
 * Shows a list of coupons in a RecyclerView, adding one footer row only when there are three or
 * more coupons. getItemCount and getItemViewType share the same size threshold. Because of that,
 * the footer is always the last position, and each earlier position maps directly to a list index.
 * setData swaps the list contents in place and redraws everything.
 */
package com.bellarix.user.view.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.module_order.R
import com.bellarix.module_order.model.CouponDetail

class CouponAdapter(private val couponList: MutableList<CouponDetail>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        private const val TYPE_CONTENT = 0
        private const val TYPE_FOOTER = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_CONTENT) {
            CouponHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_order_new_user_coupon_item, parent, false)
            )
        } else {
            FooterHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_order_new_user_coupon_footer, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer binds nothing, so couponList is only indexed for content rows, whose
        // positions are always below the list size.
        if(holder is CouponHolder){
            val couponDetail = couponList[position]
            if(couponDetail.discountType == 1){
                // The amount is divided by 100 and trailing decimals are dropped when it divides
                // evenly. For example, 1500 shows "15" through integer division, while 1550 shows
                // "15.5" through float division.
                val amount =  if(couponDetail.discountAmount % 100==0) {
                    (couponDetail.discountAmount/100).toString()
                }else {
                    (couponDetail.discountAmount/100f).toString()
                }
                holder.tvAmount.text = amount
                holder.tvDes.text = "元"

            }else{
                // Any discountType other than 1 shows the rate text as given, with a 折 suffix.
                holder.tvAmount.text = couponDetail.discountRate
                holder.tvDes.text = "折"
            }
            holder.tvCouponName.text = couponDetail.packetName
            holder.tvReachFen.text = couponDetail.reachFen
            holder.tvEndTime.text = couponDetail.endTime
        }
    }

    // Three or more coupons get an extra footer row
    override fun getItemCount(): Int {
        // For example, 2 coupons give 2 rows and 3 coupons give 4 rows, the fourth being the
        // footer.
        return if (couponList.size < 3) {
            couponList.size
        } else {
            couponList.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 coupons, itemCount is 4, so only position 3 is the footer. This condition must
        // match getItemCount, or a content row could be bound past the end of the list.
        return if (couponList.size >= 3 && position == itemCount - 1) {
            TYPE_FOOTER
        } else {
            TYPE_CONTENT
        }
    }

    fun setData(data:List<CouponDetail>){
        // The list passed to the constructor is mutated in place, so any caller holding it sees
        // the new contents.
        couponList.clear()
        couponList.addAll(data)
        // A full refresh is used because the footer may appear or disappear when the size crosses
        // 3.
        notifyDataSetChanged()
    }

    inner class CouponHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var tvAmount: TextView = itemView.findViewById(R.id.tv_amount)
        var tvDes: TextView = itemView.findViewById(R.id.tv_des)
        var tvCouponName: TextView = itemView.findViewById(R.id.tv_coupon_name)
        var tvReachFen: TextView = itemView.findViewById(R.id.tv_reach_fen)
        var tvEndTime: TextView = itemView.findViewById(R.id.tv_end_time)
    }

    inner class FooterHolder(itemView: View): RecyclerView.ViewHolder(itemView){

    }
}
