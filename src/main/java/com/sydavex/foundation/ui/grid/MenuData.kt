/*
 * Serializable menu payload: kingKong and moreService lists of MenuBean, an optional laboratory
 * entry and a nullable day-mode flag.
 */
package com.sydavex.foundation.ui.grid

import java.io.Serializable

data class MenuData(
    /**
     * 是否为日间模式
     */
    var isDay: Boolean? = null,
    val kingKong: MutableList<MenuBean>,
    val moreService: MutableList<MenuBean>,
    var laboratory: LaboratoryEntranceVo?
) : Serializable
