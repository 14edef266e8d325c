/*
 * Shows a wrapping row of text tags in a RecyclerView and tracks which one is selected. The outer
 * view sets up a flexbox layout that wraps left to right, and its adapter binds each tag's
 * TextView and keeps a map from tag text to view. The adapter reports clicks through a lambda. The
 * outer view then restyles the old and new views and forwards the chosen text and data, or two
 * nulls on deselection, to listener. Texts and data passed to update are paired by index.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.bellarix.module_order.R

/**
 *    desc   : 消息标签 RecyclerView
 */
class LabelGridLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * The view most recently styled by a click or by setCurrTag, compared by identity to tell
     * whether a click repeats the previous tag.
     */
    private var lastView: View? = null

    var listener: ((String?, Any?) -> Unit)? = null

    /**
     * False after a selection and true after the same tag is deselected, so a third click on that
     * tag selects it again.
     */
    private var isNotClick: Boolean = true

    var focusDrawable = R.drawable.module_base_shape_bg_message_tag_focus
    var unFocusDrawable = R.drawable.module_base_shape_bg_message_tag

    var labelGridAdapter: LabelGridAdapter

    init {
        val manager = FlexboxLayoutManager(context)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        manager.alignItems = AlignItems.FLEX_START
        layoutManager = manager

        // 点击同一个标签时在选中与取消选中之间切换
        labelGridAdapter = LabelGridAdapter { text: String, view: View, data: Any? ->
            if (lastView != view) {
                // The new tag is highlighted before the old one is cleared; on the first click
                // lastView is null and setFocusView ignores it.
                setFocusView(view, true)
                setFocusView(lastView, false)
                listener?.invoke(text, data)
                isNotClick = false
            } else {
                if (isNotClick) {
                    setFocusView(view, true)
                    listener?.invoke(text, data)
                    isNotClick = false
                } else {
                    // A second click on the selected tag clears its style and reports null text
                    // and data.
                    setFocusView(lastView, false)
                    listener?.invoke(null, null)
                    isNotClick = true
                }
            }
            // Set in every branch, so after a deselection the same view is still lastView and its
            // next click takes the isNotClick path.
            lastView = view
        }
        adapter = labelGridAdapter
    }

    fun update(strs: List<String>, data: List<Any>) {
        labelGridAdapter.update(strs, data)
    }

    private fun setFocusView(view: View?, isFocus: Boolean) {
        view ?: return
        if (isFocus) {
            view as TextView
            view.setTextColor(Color.parseColor("#00CAE1"))
            view.setBackgroundResource(focusDrawable)
        } else {
            view as TextView
            view.setTextColor(Color.parseColor("#A6000000"))
            view.setBackgroundResource(unFocusDrawable)
        }
    }

    /**
     * Works only for a tag that has already been bound, since otherwise the map returns null and
     * nothing changes; listener is not invoked here.
     */
    fun setCurrTag(tag: String) {
        val v = labelGridAdapter.setChoseTag(tag)
        v?.let {
            isNotClick = false
            setFocusView(lastView, false)
            lastView = it
            setFocusView(it, true)
        }
    }

    class LabelGridAdapter(val listener: (String, View, Any?) -> Unit) : Adapter<LabelGridAdapter.ViewHolder>() {

        private val tags: MutableList<String>
        private val data: MutableList<Any?>
        /**
         * Maps tag text to the last view bound for it; entries are never removed, so for duplicate
         * texts only the latest view is kept.
         */
        private val map: MutableMap<String, View>

        init {
            tags = mutableListOf()
            data = mutableListOf()
            map = mutableMapOf()
        }

        inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

            private val btnMessageTag: TextView = view.findViewById(R.id.btnMessageTag)

            fun bind(position: Int) {

                btnMessageTag.apply {
                    text = tags[position]

                    setOnClickListener {
                        // Tags and data are read at click time with the position captured at bind,
                        // so data needs at least as many entries as tags.
                        listener?.invoke(tags[position], this, data[position])
                    }
                }

                map[tags[position]] = view
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.item_message_tag, parent, false).let {
                ViewHolder(it)
            }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        fun setChoseTag(tag: String): View? {

            return map[tag]
        }

        override fun getItemCount(): Int = tags.size

        /**
         * Replaces both lists and rebinds every item; the tag-to-view map is left as it was.
         */
        fun <T> update(strs: List<String>, list: List<T>) {
            tags.clear()
            tags.addAll(strs)
            data.clear()

            data.addAll(list)

            notifyDataSetChanged()
        }
    }
}
