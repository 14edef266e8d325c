/*
 * Holds five nullable push identifiers; having no defaults, each must be passed explicitly.
 */
package com.bellarix.lib_common_base.model

data class InnerPushSensorModel(
    var pushMsgId: String?,
    var stoneTaskId: String?,
    var stoneSysTaskId: String?,
    var stoneTemplateDetailId: String?,
    var demandPaymentRole: String?
)
