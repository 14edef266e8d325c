/*
 * Binds picture-type pages: the data and the container go to the root XlSearchPictureLayout, and
 * the as? cast makes bind do nothing for any other root view.
 */
package com.sydavex.base.brick.question.container

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.brick.question.XlSearchPictureLayout
import com.sydavex.base.brick.question.data.QuestionDetailVo

class PictureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(data: QuestionDetailVo, questionContainerLayout: XlQuestionContainerLayout) {
        (itemView as? XlSearchPictureLayout)?.updateLayout(data, questionContainerLayout)
    }
}
