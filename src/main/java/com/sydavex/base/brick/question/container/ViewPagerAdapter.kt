/*
 * ViewPager2 adapter that picks one of three holders from each item's questionnaireShowType and
 * binds it with the shared pager and container. In circular mode it reports Int.MAX_VALUE items
 * and maps every position back into the list by modulo. setData replaces the whole list and
 * redraws every page.
 */
package com.sydavex.base.brick.question.container

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sydavex.base.R
import com.sydavex.base.brick.question.data.QuestionDetailVo

class ViewPagerAdapter(private val viewPager: ViewPager2, private val questionContainerLayout: XlQuestionContainerLayout) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val datas: MutableList<QuestionDetailVo> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than QUESTION or PICTURE, BLANK included, gets an EmptyHolder.
        return when (viewType) {
            QUESTION -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.lib_common_xl_question_vp_item, parent, false)
                ViewPagerHolder(view)
            }

            PICTURE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.lib_common_xl_search_vp_item, parent, false)
                PictureHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.picture_empty, parent, false)
                EmptyHolder(view)
            }
        }
    }

    /**
     * getItemRealCount always gives the real list size, whatever the mode.
     */
    override fun getItemCount(): Int {
        return if (isCircular) {
            // 循环模式返回非常大的数
            Int.MAX_VALUE
        } else {
            datas.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Wraps the position into the list; with 3 items, position 7 gives 7 % 3 = 1. A null show
        // type becomes BLANK.
        return datas[position % datas.size].questionnaireShowType ?: BLANK
    }

    fun getItemRealCount() = datas.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 对于循环模式，需要对实际位置进行取模
        val actualPosition = position % getItemRealCount()
        // If the index is out of range, the holder is left unbound.
        val data = datas.getOrNull(actualPosition) ?: return
        // EmptyHolder matches neither branch, so nothing is bound to it.
        when (holder) {
            is ViewPagerHolder -> {
                holder.bind(data, viewPager, questionContainerLayout)
            }
            is PictureHolder -> {
                holder.bind(data, questionContainerLayout)
            }
        }
    }
    /**
     * Only question pages are unbound when recycled; picture pages are rebound through
     * updateLayout.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is ViewPagerHolder -> {
                holder.unbind()
            }
        }
    }

    var isCircular = false

    fun setData(data: List<QuestionDetailVo>) {
        datas.clear()
        datas.addAll(data)
        notifyDataSetChanged()
    }

    companion object {
        const val BLANK = 0 //空
        const val QUESTION = 1 //问答
        const val PICTURE = 2 //图标
    }
}
