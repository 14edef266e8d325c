/*
 * One menu entry pairing an icon and label with a ScheduleFunctionMenuType and display flags.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

/**
 * Only badge is mutable; disableIcon defaults to icon.
 */
data class ScheduleFunctionMenu(
    val icon: Int,
    val text: String,
    val type: ScheduleFunctionMenuType,
    val show: Boolean = false,
    var badge: Int = -1,
    val disableIcon: Int = icon,
    val disable: Boolean = false,
    val debounce: Boolean = true,
) : Serializable
