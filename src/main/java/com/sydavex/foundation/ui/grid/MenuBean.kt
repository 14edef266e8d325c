/*
 * Mutable, serializable menu entry; isNew and isRedPoint are Int flags, and iconText is the only
 * nullable field.
 */
package com.sydavex.foundation.ui.grid

import java.io.Serializable

data class MenuBean(var menuCode: Int, var menuName: String, var url: String,var iconUrl: String,var isNew: Int,
                    var params: String, var isRedPoint: Int, var ext: String,
                    var iconText: String?): Serializable
