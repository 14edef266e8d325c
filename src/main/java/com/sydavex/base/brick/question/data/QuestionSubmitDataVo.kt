/*
 * Plain mutable holder of five nullable fields, each starting as null.
 */
package com.sydavex.base.brick.question.data

class QuestionSubmitDataVo {
    var comment: String? = null
    var questionnaireId: Long? = null
    var selected: String? = null
    var selectedExt: String? = null
    var triggerEvent: String? = null
}
