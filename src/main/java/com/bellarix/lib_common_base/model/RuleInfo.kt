/*
 * Describes a rule through its page URL, intro text, app name and integer flags.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class RuleInfo(
    val h5Url: String?,
    val introductoryWord: String?,
    val needRemark: Int,
    val ruleId: Int,
    val ruleNameApp: String?,
    val sceneRuleType: Int
):Serializable
