/*
 * Builds a pop-up that lets the user pick one or more reasons from a two-column grid and confirm
 * blocking a driver. The constructor inflates the content and title views, wires the buttons and
 * the scroll shadow, and hands both views to a RecyclerViewSortPopUpBuilder. Each show call
 * rebuilds the list from dialogListData, so set that field and the callbacks first. Tapping a cell
 * toggles its entry in the adapter's selectIndex, then updateBtnStyle enables or disables the
 * confirm button. Confirming passes the selected reason texts to confirmToBlock and sensor, then
 * dismisses the pop-up.
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.util.DevLog
import com.sydavex.util.ResUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.BlockReasonText
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ItemEvaluateTextBinding
import com.bellarix.module_order.databinding.ModuleOrderDialogBlockDriverContentBinding
import com.bellarix.popwindow.RecyclerViewSortPopUpBuilder
import com.bellarix.widget.button.ButtonStatus

/**
 * The context must be an Activity, because the init block casts it to one and would throw
 * ClassCastException otherwise.
 */
class DriverBlockDialog constructor(
    val context: Context,
    orderFrom: OrderFrom
) {
    private val inflate: ModuleOrderDialogBlockDriverContentBinding
    private val popBuilder: RecyclerViewSortPopUpBuilder
    var tvTitle: TextView
    /**
     * If this is still null when show runs, initListUI fills it with a fixed list of eight
     * reasons, and that list is kept for later shows.
     */
    var dialogListData: BlockReasonDataModel? = null
    /**
     * Called on confirm with a fixed event key and the selected texts joined by joinToString's
     * default comma-space separator.
     */
    var sensor: ((key: String, value: String) -> Unit)? = null
    var confirmToBlock: ((selectText: MutableList<String>) -> Unit)? = null
    /**
     * Replaced on every show, so selections never carry over from an earlier showing.
     */
    private var adapter: ItemAdapter? = null

    init {
        inflate =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.module_order_dialog_block_driver_content, null, false
            )
        val inflateTitle = View.inflate(
            context, R.layout.module_order_dialog_block_driver_title,
            null
        )
        tvTitle = inflateTitle.findViewById(R.id.title)
        val tips = inflateTitle.findViewById<AppCompatTextView>(R.id.tips)
        // The default tips text from the title layout stays unless the order is a ride-share
        // order.
        if (OrderFrom.isRideShareOrder(orderFrom)) {
            tips.text = ResUtil.getString(R.string.module_order_block_dialog_tips2)
        }

        popBuilder = RecyclerViewSortPopUpBuilder(context as Activity, "")
        popBuilder.popUpWindow?.setCustomView(inflate.root)?.setCustomTitleView(inflateTitle)

        // SpaceItemDecoration and the selection layout assume exactly two spans here, with each
        // item taking one span.
        inflate.rvEvaluateTextList.layoutManager = GridLayoutManager(context, 2)
        inflate.rvEvaluateTextList.addItemDecoration(
            SpaceItemDecoration(SizeUtils.dp2px(14f), SizeUtils.dp2px(10f))
        )
        // Turning off item animations stops cells from flashing, since every tap rebinds the whole
        // list.
        inflate.rvEvaluateTextList.itemAnimator = null
        inflate.rvEvaluateTextList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The shadow is hidden once the list cannot scroll further down. It is shown again
                // only when there are more than 10 items, so the default 8 reasons never show it
                // from here.
                if (!inflate.rvEvaluateTextList.canScrollVertically(1)) {
                    DevLog.log("DriverBlockDialog", "OnScrollListener 到底部了")
                    inflate.vShadow.visibility = View.GONE
                } else if ((adapter?.getCount() ?: 0) > 10) {
                    inflate.vShadow.visibility = View.VISIBLE
                }
            }
        })

        popBuilder.popUpWindow?.setClippingEnabled2(false)

        // This runs only while the button is enabled, which updateBtnStyle allows only when at
        // least one reason is selected.
        inflate.btnSure.setOnClickListener {
            adapter?.let { itemAdapter ->
                itemAdapter.getSelectString()?.let {
                    confirmToBlock?.invoke(it)
                    val selectText = it.joinToString()
                    sensor?.invoke("block_driver_reason_click", selectText)
                }
            }
            popBuilder.popUpWindow?.dismiss()
        }

        // This button is made visible exactly when nothing is selected, and it shows a warning
        // instead of confirming.
        inflate.btnSureNoClick.setOnClickListener {
            showWarnMessage(context, "请您勾选拉黑原因")
        }

        inflate.btnSureClose.setOnClickListener {
            popBuilder.popUpWindow?.dismiss()
        }

        // Clearing the listeners keeps taps on the content and title from reaching any click
        // handling outside them.
        inflate.root.setOnClickListener(null)
        inflateTitle.setOnClickListener(null)


    }

    fun show(anchorView: View) {
        inflate.btnSure.setBackgroundResource(R.drawable.module_order_company_btn_bg_selector)

        // The list must be rebuilt before showPopup so the pop-up opens with a fresh adapter and
        // an updated button state.
        initListUI()
        popBuilder.showPopup(anchorView)
    }

    private fun initListUI() {
        if (dialogListData == null) {
            dialogListData = BlockReasonDataModel(
                listOf(
                    BlockReasonText("司机接驾迟到"),
                    BlockReasonText("言语骚扰"),
                    BlockReasonText("服务态度差"),
                    BlockReasonText("司机乱收费"),
                    BlockReasonText("驾驶不平稳"),
                    BlockReasonText("开车玩手机"),
                    BlockReasonText("私自拼车"),
                    BlockReasonText("车辆脏乱差")
                )
            )
        }

        popBuilder.popUpWindow?.setButtonLayout { layout ->
            layout?.visibility = View.GONE
        }

        // The count passed to the listener is ignored, because updateBtnStyle reads the selection
        // again from the adapter.
        adapter = ItemAdapter(data = dialogListData?.blacklistReason, { count ->
            updateBtnStyle()
        })
        inflate.rvEvaluateTextList.adapter = adapter
        // A non-empty list gets 14dp of bottom padding and a 16dp tag margin. An empty one gets 0
        // padding and a 6dp margin.
        if ((adapter?.getCount() ?: 0)>0){
            inflate.llContainer.setPadding(0, 0, 0, SizeUtils.dp2px(14f))
            var layoutParams = inflate.clTags.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(16f)
            inflate.clTags.layoutParams = layoutParams
        } else {
            inflate.llContainer.setPadding(0, 0, 0, 0)
            var layoutParams = inflate.clTags.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(6f)
            inflate.clTags.layoutParams = layoutParams
        }
        // The new adapter starts with no selection, so the confirm button starts disabled.
        updateBtnStyle()
        inflate.vShadow.visibility = View.GONE
    }

    fun dismiss() {
        popBuilder.popUpWindow?.dismiss()
    }

    /**
     * The button is disabled when the selection is empty, including when adapter is null.
     */
    private fun updateBtnStyle() {
        if (adapter?.getSelectString().isNullOrEmpty()) {
            inflate.btnSureNoClick.visibility = View.VISIBLE
            inflate.btnSure.isEnabled = false
            inflate.btnSure.setButtonStatus(ButtonStatus.Disable)
        } else {
            inflate.btnSureNoClick.visibility = View.GONE
            inflate.btnSure.isEnabled = true
            inflate.btnSure.setButtonStatus(ButtonStatus.Normal)
        }
    }

    /**
     * Selection is kept by adapter position, so changing data while the dialog is open would map
     * stored positions to different reasons.
     */
    inner class ItemAdapter(
        private val data: List<BlockReasonText>?,
        var selectCountListener: ((count: Int) -> Unit)? = null
    ) : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        /**
         * Maps an adapter position to its checked flag. Untoggled cells leave a false entry behind
         * rather than being removed.
         */
        val selectIndex = SparseArray<Boolean>()

        inner class ViewHolder(val binding: ItemEvaluateTextBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(text: String?) {
                binding.tvText.text = text
                // Positions with no entry count as unselected.
                if (selectIndex.get(layoutPosition, false)) {
                    binding.tvText.setBackgroundResource(R.drawable.module_order_evaluate_item_bg_on)
                    binding.tvText.setTextColor(binding.root.context.resources.getColor(R.color.C_FF00CAE1))
                    binding.tvText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    binding.tvText.setBackgroundResource(R.drawable.module_order_evaluate_item_bg)
                    binding.tvText.setTextColor(
                        binding.root.context.resources.getColor(R.color.black_85_percent)
                    )
                    binding.tvText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                // The listener reads layoutPosition when the tap happens, not when the cell is
                // bound, so a reused holder toggles its current row.
                binding.tvText.setOnClickListener {
                    selectIndex.put(
                        layoutPosition, !selectIndex.get(layoutPosition, false)
                    )
                    // A full rebind is used so the tapped cell redraws its background, colour and
                    // weight.
                    notifyDataSetChanged()
                    selectCountListener?.invoke(selectTagCount())
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                ItemEvaluateTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data?.get(position)?.reasonText)
        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }

        /**
         * 获取选中的标签
         */
        fun getSelectString(): MutableList<String> {
            // Walks only the stored entries and adds text for those marked true. An entry whose
            // reason text is null adds nothing, so the result can be shorter than selectTagCount.
            val selectTags = mutableListOf<String>()
            for (i in 0 until selectIndex.size()) {
                val position = selectIndex.keyAt(i)
                if (selectIndex.valueAt(i)) {
                    data?.let {
                        it[position]?.reasonText?.let { reasonText ->
                            selectTags.add(reasonText)
                        }
                    }

                }
            }
            return selectTags
        }

        /**
         * Counts the true entries. For example, tapping positions 0 and 3 and then tapping 0 again
         * leaves {0=false, 3=true}, giving 1.
         */
        fun selectTagCount(): Int {
            var count = 0
            for (i in 0 until selectIndex.size()) {
                val position = selectIndex.keyAt(i)
                if (selectIndex.valueAt(i)) {
                    count++
                }
            }
            return count
        }

        /**
         * Returns the same value as getItemCount. The dialog uses it for its padding choice and
         * the shadow threshold.
         */
        fun getCount(): Int {
            return data?.size ?: 0
        }
    }

    /**
     * 网格布局间隔处理类
     *
     * @param tbSpace  上下间距
     * @param lrSpace  左右间距
     */
    inner class SpaceItemDecoration(val tbSpace: Int, val lrSpace: Int) :
        RecyclerView.ItemDecoration() {
        /**
         * In a two-column grid, even positions sit in the left column and get a right gap, and odd
         * positions get a left gap. With lrSpace at 10dp, that puts 20dp between the columns.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = lrSpace
            } else {
                outRect.left = lrSpace
            }
            // Positions 0 and 1 form the first row and get no top gap. Every later row gets
            // tbSpace, which is 14dp here.
            if (parent.getChildLayoutPosition(view) < 2) {
                outRect.top = 0
            } else {
                outRect.top = tbSpace
            }
        }
    }
}
