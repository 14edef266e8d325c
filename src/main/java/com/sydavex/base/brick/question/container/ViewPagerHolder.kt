/*
 * Binds question-type pages by passing the data, the pager and the container to the root
 * XlQuestionLayout. ViewPagerAdapter calls unbind when the holder is recycled. Both calls do
 * nothing if the root is another view type.
 */
package com.sydavex.base.brick.question.container

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sydavex.base.brick.question.XlQuestionLayout
import com.sydavex.base.brick.question.data.QuestionDetailVo

class ViewPagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(data: QuestionDetailVo, vpContainer: ViewPager2, questionContainerLayout: XlQuestionContainerLayout) {
        (itemView as? XlQuestionLayout)?.setData(data, vpContainer, questionContainerLayout)
    }

    fun unbind() {
        (itemView as? XlQuestionLayout)?.unbind()
    }
}
