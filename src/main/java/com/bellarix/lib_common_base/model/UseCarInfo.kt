/*
 * Pairs an optional ApproveInfo with an optional RuleInfo as one Serializable value.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class UseCarInfo(val approveInfo: ApproveInfo?,
                      val ruleInfo: RuleInfo?) : Serializable
