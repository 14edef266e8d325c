/*
 * Outcome codes; dataWrapper matches their ordinals (0, 1) against DataWrapper.type.
 */
package com.bellarix.module_order.view.callagent

enum class CallAgentEnum {
    SUCCESS,
    FAIL
}
