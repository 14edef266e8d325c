/*
 * Backs a RecyclerView list of text rows, each with a check icon, in single-select or multi-select
 * mode, plus an optional single footer view after the data rows. Callers set the style through the
 * setters and then call setData. Each bind applies the row's text and checked state, then the icon
 * drawable and position, then height, text size, colour and padding. A click writes the checked
 * flag back into the shared MultiCheckedtemModel objects, refreshes the rows and notifies the
 * ItemClickLisener, so getSelectedItem reads the selection straight from the models.
 */
package com.bellarix.popwindow.adapter

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.R

/**
 * 支持单选或多选的Adapter
 */
class MultiCheckedtemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Models shared with the caller; click handling writes the checked flag into these same
     * objects rather than into copies.
     */
    private var datas= emptyList<MultiCheckedtemModel>()
    private var itemListner: ItemClickLisener? = null
    /**
     * A null style field leaves the inflated layout's own value in place, because
     * changeContentStyle applies only the fields that are set.
     */
    private var itemHeight: Int? = null
    private var textSizeDp: Float? = null
    private var textColor: Int? = null
    /**
     * Holds left, top, right and bottom in that order, read by index 0 to 3 in changeContentStyle.
     */
    private var textPadding: MutableList<Int>? = null
    private var iconDrawable: Drawable? = null
    /**
     * Only true enables multi-select; both false and null give single-select behaviour in the
     * click listener.
     */
    private var isMultiCheck: Boolean? = false
    /**
     * Only Gravity.RIGHT changes the layout; any other value keeps the icon where the item layout
     * places it.
     */
    private var checkIconGravity: Int = Gravity.LEFT

    fun setMultiCheck(b: Boolean){
        isMultiCheck = b
    }

    fun setCheckIconGravity(gravity: Int){
        checkIconGravity = gravity
    }

    fun setIconDrawable(iconDrawable: Drawable?){
        this.iconDrawable = iconDrawable
    }

    fun setTextSizeDp(sizeDp: Float?){
        this.textSizeDp = sizeDp
    }

    fun setTextColor(textColor: Int?){
        this.textColor = textColor
    }

    fun setTextPadding(left: Int, top: Int, right: Int, bottom: Int){
        this.textPadding = mutableListOf(left,top,right,bottom)
    }

    fun setItemListener(itemListner: ItemClickLisener){
        this.itemListner = itemListner
    }

    /**
     * Holds at most one view, because addFooterView clears the list before adding.
     */
    private val mFooterViews: MutableList<View> = ArrayList()
    private val TYPE_FOOTER = -102 //定义footerView的type
    private val TYPE_LIST_ITEM = -103 //定义普通list

    fun addFooterView(view: View){
        mFooterViews.clear()
        mFooterViews.add(view)
    }

    fun clearFooterView(){
        mFooterViews.clear()
    }

    fun getFooterViewsCount() : Int{
        return mFooterViews.size
    }
    
    fun setItemHeight(itemHeight: Int){
        this.itemHeight = itemHeight
    }

    /**
     * Footers take the last positions. With 5 data rows and 1 footer, itemCount is 6 and only
     * position 5 is a footer.
     */
    private fun isFooter(position: Int) : Boolean{
        return position < itemCount && position >= itemCount - mFooterViews.size
    }

    fun setData(newDatas: List<MultiCheckedtemModel>){
        datas = newDatas
        // Full refresh, because the new list may differ in both size and content.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == TYPE_FOOTER){
            // The footer holder wraps the stored view itself, and index 0 is the only footer that
            // addFooterView keeps.
            val view: View = mFooterViews[0]
            return CustomViewHolder(view)
        }else{
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_multi_checked_adapter, parent, false)
            return MyViewHolder(view)
        }
    }

    override fun onBindViewHolder(adapterHolder: RecyclerView.ViewHolder, position: Int) {
        // The caller supplies the footer content, so nothing is bound for it.
        if(isFooter(position)){
            return
        }
        // Non-footer positions get their view type from getItemViewType as TYPE_LIST_ITEM, which
        // onCreateViewHolder turns into a MyViewHolder, so the cast holds.
        val holder = adapterHolder as MyViewHolder
        holder?.bind(position)
        iconStyle(holder)
        changeContentStyle(holder)
    }

    private fun iconStyle(holder: MyViewHolder){
        changeIconDrawable(holder)
        changeIconGravity(holder)
    }

    private fun changeIconDrawable(holder: MyViewHolder){
        iconDrawable?.let {
            holder.checkboxView!!.setImageDrawable(it)
        }
    }

    private fun changeIconGravity(holder: MyViewHolder) {
        when (checkIconGravity) {
            Gravity.RIGHT -> {
                // Removing and re-adding the checkbox makes it the last child of the row, after
                // the title. The new params then centre it vertically with an 8dp left margin.
                holder.parent!!.removeView(holder.checkboxView)
                holder.parent!!.addView(holder.checkboxView)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER_VERTICAL
                params.setMargins(SizeUtils.dp2px(8f), 0, 0, 0)
                holder.checkboxView!!.layoutParams = params
            }
            else -> {

            }
        }
    }

    private fun changeContentStyle(holder: MyViewHolder){
        itemHeight?.let {
            // Changes the existing layout params in place; the height takes effect on the next
            // layout pass.
            holder.parent!!.layoutParams.height = it
        }
        textSizeDp?.let {
            // The one-argument setTextSize reads the value in scaled pixels.
            holder.titleView!!.setTextSize(it)
        }
        textColor?.let {
            holder.titleView!!.setTextColor(it)
        }
        textPadding?.let {
            holder.titleView!!.setPadding(it[0],it[1],it[2],it[3])
        }
    }

    /**
     * Models whose checked flag is null or false both count as unselected.
     */
    fun getSelectedItem(): List<MultiCheckedtemModel>{
        return datas.filter {
            it.checked == true
        }
    }

    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MyViewHolder(private val view: View) : RecyclerView.ViewHolder(view){
        var parent: LinearLayout? = view.findViewById(R.id.parent)
        var titleView: AppCompatTextView? = view.findViewById(R.id.title)
        var checkboxView: ImageView? = view.findViewById(R.id.checkbox)

        /**
         * Sets the text and checked state, then installs a click listener that captures the
         * position given at bind time.
         */
        fun bind(position: Int){
            titleView?.let {
                it.text = datas[position]?.content
            }

            checkboxView?.let {
                it.isSelected = datas[position]?.checked ?: false
            }

            parent?.let {
                it.setOnClickListener { view ->
                    //多选
                    if(isMultiCheck == true){
                        // Multi-select flips the icon and the model flag separately, then rebinds
                        // only this row.
                        checkboxView?.let {
                            it.isSelected = !(checkboxView?.isSelected ?: false)
                        }
                        datas[position]?.let {
                            it.checked = !(datas[position]?.checked ?: false)
                        }
                        notifyItemChanged(position)
                    }else{
                        //点击本身无需响应
                        if (checkboxView?.isSelected == true) {
                            // In single-select, clicking the row that is already selected only
                            // reports the click to the analytics helper. The selection stays as it
                            // is and the item listener is skipped.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            return@setOnClickListener
                        }
                        checkboxView?.let {
                            it.isSelected = !(checkboxView?.isSelected ?: false)
                        }
                        // Clears every model so that only this row ends up checked, then refreshes
                        // all rows so the previously selected icon is redrawn.
                        datas.forEach { it.checked = false }
                        datas[position]?.let { it.checked = true }
                        notifyDataSetChanged()
                    }

                    // Runs after either mode's update and passes the clicked row's content.
                    itemListner?.onItemClick(position, datas.get(position)?.content)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }
        }
    }

    interface ItemClickLisener{
        fun onItemClick(position: Int, content: String?)
    }

    override fun getItemCount(): Int {
        // Data rows plus zero or one footer.
        return datas.size + mFooterViews.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFooter(position)) {
            TYPE_FOOTER
        } else {
            TYPE_LIST_ITEM
        }
    }
}
