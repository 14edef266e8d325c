/*
 * Holds one permission row's icon resource, label, explanation and a granted flag that defaults to
 * true.
 */
package com.sydavex.mine.setting.systempermission

import androidx.annotation.DrawableRes

data class SystemPermissionInfo (
        @DrawableRes val resId: Int,
        val name: String,
        val explanation: String,
        val granted: Boolean = true
)
