/*
 * Wraps the activity menu entries under the menuList key; the list is nullable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class ActivityMenuRewardListModel(
    @SerializedName("menuList")
    val  menuList: List<ActivityMenuReward>? = emptyList()
)
