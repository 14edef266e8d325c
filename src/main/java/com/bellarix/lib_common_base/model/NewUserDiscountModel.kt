/*
 * Serializable display data for a new-user discount row; both flags default to shown and the
 * deadline defaults to empty.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class NewUserDiscountModel(
    val showTailArrow:Boolean = true,
    val showPrivilegeTag:Boolean = true,
    val title: CharSequence?,
    val subTitle: CharSequence?,
    val deadline: String? = "", //有效时间
) : Serializable
