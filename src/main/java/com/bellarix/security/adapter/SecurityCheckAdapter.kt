package com.bellarix.security.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.security.R
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.utils.GlideUtils

/**
 * 顶部逐项检测：可以播动画时，第一个还没检测完（animStat 不为 true）的项转一会儿后回调 animListener，
 * 由调用方标记完成并推进到下一项；检测完的项显示通过。
 */
class SecurityCheckAdapter : RecyclerView.Adapter<SecurityCheckAdapter.Holder>() {

    private var data: List<SecurityFunctionModel?> = emptyList()
    private var canAnim = false
    private var animListener: (() -> Unit)? = null
    private var animatingItem: SecurityFunctionModel? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivIcon)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val ivChecking: ImageView = view.findViewById(R.id.ivChecking)
    }

    fun setData(data: List<SecurityFunctionModel?>) {
        this.data = data
        notifyDataSetChanged()
    }

    /** Rebinds every row, since each row's look depends on it. */
    fun setCanAnim(canAnim: Boolean) {
        this.canAnim = canAnim
        if (!canAnim) animatingItem = null
        notifyDataSetChanged()
    }

    fun setAnimListener(listener: () -> Unit) {
        animListener = listener
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.sec_recycler_item_check, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.tvTitle.text = item?.title
        GlideUtils.loadImage(holder.itemView.context, holder.ivIcon, item?.icon)
        holder.ivChecking.clearAnimation()
        when {
            item?.animStat == true -> holder.ivChecking.setImageResource(R.drawable.sec_center_ic_check_pass)
            canAnim && item != null && position == data.indexOfFirst { it?.animStat != true } -> {
                holder.ivChecking.setImageResource(R.drawable.sec_center_ic_checking)
                holder.ivChecking.startAnimation(RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                ).apply {
                    duration = CHECK_MILLIS
                    repeatCount = Animation.INFINITE
                })
                // One check per item, however often the row is bound again meanwhile.
                if (animatingItem !== item) {
                    animatingItem = item
                    holder.itemView.postDelayed({
                        if (canAnim && animatingItem === item) {
                            animatingItem = null
                            animListener?.invoke()
                        }
                    }, CHECK_MILLIS)
                }
            }
            else -> holder.ivChecking.setImageDrawable(null)
        }
    }

    companion object {
        private const val CHECK_MILLIS = 600L
    }
}
