/*
 * RecyclerView adapter that shows a list of phrases, hides the divider under the last row, and
 * reports the tapped index and text to onItemClick. updateData replaces the whole list and redraws
 * every row.
 */
package com.bellarix.module_order.view.callagent.add

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.module_order.R

@SuppressLint("NotifyDataSetChanged")
class CallAgentCommonWordsAdapter(val onItemClick: (index: Int, content: String) -> Unit) : RecyclerView.Adapter<CallAgentCommonWordsAdapter.ViewHolder>() {
    /**
     * The adapter's own copy; updateData copies into it, so later changes to the caller's list
     * don't show here.
     */
    private val wordList = mutableListOf<String>()
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val tvCommonWords = view.findViewById<TextView>(R.id.tvCommonWords)
        private val vDivider = view.findViewById<View>(R.id.vDivider)
        fun bind(position: Int) {
            with(view) {
                // itemCount is read at bind time: with 3 words only position 2 hides its divider.
                // Because notifyDataSetChanged rebinds every row, the previous last row gets its
                // divider back after a list change.
                vDivider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
                tvCommonWords.text = wordList[position]
                setOnClickListener {
                    // The bound position is captured in the listener; this stays correct because
                    // every data change rebinds all rows.
                    onItemClick(position, wordList[position] ?: "")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_dai_jiao_common_words, parent, false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = wordList.size

    fun updateData(words: List<String>) {
        wordList.clear()
        wordList.addAll(words)
        notifyDataSetChanged()
    }
}
