/*
 * Mutable reason row model whose checked flag flips on each tap.
 */
package com.sydavex.base.brick.question

class XlQuestionReasonVo {

    var reason: String? = ""

    var checked: Boolean = false
}
