/*
 * Renders the security-center dialog in its list layout. create stores the activity and binding,
 * then sets up the recycler views and hides the check and card areas. handlerNormal shows a
 * loading animation, and handlerError stops it and shows an error view. handlerList stops loading,
 * picks the header text and images from the first item's order status and the stay reason, and
 * feeds the list adapter. Clicks reach mListener through onAction or jumpLink, and handlerCard
 * does nothing here.
 */
package com.bellarix.security.ui.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bellarix.security.R
import com.bellarix.security.adapter.SecurityListAdapter
import com.bellarix.security.databinding.SecDialogSecurityCenterBinding
import com.bellarix.security.module.ReasonModel
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.module.SecurityListModel
import com.bellarix.security.module.StayReasonModel
import com.bellarix.security.utils.SecUtils

internal class ListStatusAdapter : IStatusAdapter() {

    /**
     * A single adapter instance serves every handlerList call, which replaces its items through
     * setNewData rather than building a new adapter.
     */
    private var mListAdapter = SecurityListAdapter()

    override fun create(activity: Activity?, binding: SecDialogSecurityCenterBinding) {
        super.create(activity, binding)
        // initView reads mBinding, so it must run after super.create has stored the binding.
        initView()
    }

    private fun initView() {
        mBinding?.let {

            it.tvCallLine.visibility = View.VISIBLE

            val context = it.recyclerAnim.context
            // recyclerAnim only gets a three-column grid here; no adapter is attached to it in
            // this class.
            it.recyclerAnim.layoutManager = GridLayoutManager(context, 3)
            it.flCheck.visibility = View.GONE
            it.llCard.visibility = View.GONE

            it.recyclerList.layoutManager = LinearLayoutManager(context)
            it.recyclerList.adapter = mListAdapter

        }
    }

    override fun handlerNormal() {
        mBinding?.let {
            // The 30dp top margin is applied only when an activity is present, because dp2px needs
            // a Context for the conversion.
            var params = it.tvTitle.layoutParams as ConstraintLayout.LayoutParams
            mActivity?.let { a ->
                params.topMargin = SecUtils.dp2px(a, 30f)
            }
            // Assigning layoutParams back makes the view pick up the changed margin.
            it.tvTitle.layoutParams = params

            it.progressAll.visibility = View.GONE
            it.tvTips.visibility = View.VISIBLE
            it.tvTips.text = "小拉用心守护您的每一次出行"
            it.ivImage1.setImageResource(R.drawable.sec_center_ic_header_normal)


            it.flCheck.visibility = View.GONE
            it.flCheck.visibility = View.GONE

            // The loading overlay stays up until handlerError or handlerList stops the animation.
            it.flLoading.visibility = View.VISIBLE
            it.loadingView.visibility = View.VISIBLE
            it.loadingView.startAnim()
        }
    }

    override fun handlerError() {
        mBinding?.let {
            it.tvTips.text = "网络异常，请尽快恢复"
            it.loadingView.stopAnim()
            it.loadingView.visibility = View.GONE
            // flLoading itself stays visible; only the animation view inside it is hidden.
            it.tvError.visibility = View.VISIBLE
        }
    }

    override fun handlerList(
        data: List<SecurityListModel?>,
        reason: ReasonModel?,
        reasonCodeDictList: List<StayReasonModel?>?,
        needAnim: Boolean
    ) {
        mBinding?.let {
            it.loadingView.stopAnim()
            it.flLoading.visibility = View.GONE

            // Only the first item decides the header. getOrElse yields null for an empty list, so
            // an empty list falls through to the default header branch.
            val handlerStatus = data.getOrElse(0) { null }?.securityOrderStatus
            if (handlerStatus == 2 && reason != null) {
                // With status 2, reason code 0 asks the user to pick a reason, and code 1 shows
                // feedback text with the error header. Any other code, including a null one, shows
                // feedback text with the normal header.
                when (reason.stayReasonCode?.code) {
                    0 -> {
                        it.llOption.visibility = View.VISIBLE
                        // Old option views are removed first so that repeated calls don't stack
                        // duplicate buttons.
                        it.llOption.removeAllViews()
                        it.slHeader.setBackgroundResource(R.drawable.sec_bg_security_center_header_error)
                        it.tvTitle.text = "你是遇到以下问题了吗？"
                        it.tvTips.text = "请点击选择车辆停留原因"
                        it.ivImage1.setImageResource(R.drawable.sec_center_ic_header_error)
                        // Null entries are skipped, and a null dictionary leaves the option row
                        // visible but empty.
                        reasonCodeDictList?.forEach { item ->
                            if (item != null) {
                                val code = it.llOption.context
                                it.llOption.addView(
                                    optReasonView(code, item)
                                )
                            }
                        }
                    }
                    1 -> {
                        it.llOption.visibility = View.GONE
                        it.slHeader.setBackgroundResource(R.drawable.sec_bg_security_center_header_error)
                        it.tvTitle.text = "已收到您的反馈"
                        it.tvTips.text = "当前行程发生交通事故导致行程异常"
                        it.ivImage1.setImageResource(R.drawable.sec_center_ic_header_error)
                    }
                    else -> {
                        it.llOption.visibility = View.GONE
                        it.slHeader.setBackgroundResource(R.drawable.sec_bg_security_center_header)
                        it.tvTitle.text = "已收到您的反馈"
                        it.tvTips.text = "小拉持续保护您的行程安全"
                        it.ivImage1.setImageResource(R.drawable.sec_center_ic_header_normal)
                    }
                }
            } else {
                it.llOption.visibility = View.GONE
                it.slHeader.setBackgroundResource(R.drawable.sec_bg_security_center_header)
                it.tvTitle.text = "安全中心"
                it.tvTips.text = "小拉用心守护您的每一次出行"
                it.ivImage1.setImageResource(R.drawable.sec_center_ic_header_normal)
            }


            // Items whose safetyHome.handleStatus is 0 are collected; a single match turns on
            // hasFrunctionRefuse. An item with no safetyHome compares null to 0 and is left out.
            val list = data.filter { i -> i?.safetyHome?.handleStatus == 0 }

            mListAdapter.hasAnim = needAnim
            mListAdapter.hasFrunctionRefuse = list.isNotEmpty()

            // 查找当前状态所在的位置
            val scrollIndex = data.indexOfFirst { i -> i?.nowStatus == i?.securityOrderStatus }

            // The post runs after this method returns, by which point setNewData has been called.
            // The index found above puts the item whose nowStatus equals its securityOrderStatus
            // at the top with offset 0. A null entry also matches there, because both sides are
            // null, and indexOfFirst gives -1 when nothing matches.
            it.recyclerList.post {
                it.recyclerList.scrollToPosition(scrollIndex)
                (it.recyclerList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    scrollIndex,
                    0
                )
            }

            mListAdapter.setNewData(data)

            // The click listener is replaced on every call and reads from this call's data, the
            // same list given to setNewData. Items without safetyHome ignore the click.
            mListAdapter.setOnItemClickListener { _, _, position ->
                val item = data[position]
                item?.safetyHome?.let {
                    mListener?.jumpLink(it.link, it.title, "中部")
                }
            }
        }
    }

    /**
     * Builds one bold, wrap-content, 12sp text button for a stay reason, with 12dp horizontal and
     * 8dp vertical padding and an 8dp end margin between buttons.
     */
    private fun optReasonView(context: Context, model: StayReasonModel): View {
        val tv = AppCompatTextView(context)
        tv.apply {
            setTextColor(
                ActivityCompat.getColor(
                    context,
                    R.color.security_center_reason_button
                )
            )
            textSize = 12f
            setBackgroundResource(R.drawable.sec_btn_option)
            val p1 = SecUtils.dp2px(context, 12f)
            val p = SecUtils.dp2px(context, 8f)
            setPadding(p1, p, p1, p)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = p
            }
            // A null reason shows as blank text and is also sent as an empty title.
            text = model.reason ?: ""

            paint.isFakeBoldText = true

            setOnClickListener {
                // Action 3 hands the reason's code and text to the listener in a map keyed "code"
                // and "title".
                mListener?.onAction(3, mapOf(
                    "code" to model.code,
                    "title" to (model.reason ?: "")
                ))
            }
        }
        return tv
    }

    /**
     * Card data has no place in the list layout, so this call changes nothing.
     */
    override fun handlerCard(anim: Boolean, data: List<SecurityFunctionModel>) {
    }

}
