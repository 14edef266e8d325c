/*
 * Holds a Gson-read list of question details and works out from their show types whether a bottom
 * dialog is needed.
 */
package com.sydavex.base.brick.question.data

import com.google.gson.annotations.SerializedName

class QuestionDetailListVo {
    @SerializedName("detailList")
    var detailList: List<QuestionDetailVo>? = null
    val isShowBottomDialog: Boolean
        get() {
            if (detailList != null) {
                for (model in detailList!!) {
                    // True at the first entry whose questionnaireShowType is exactly 2; a null or
                    // empty list gives false.
                    if (model.questionnaireShowType == null || model.questionnaireShowType != 2) {
                        continue
                    }
                    return true
                }
            }
            return false
        }
}
