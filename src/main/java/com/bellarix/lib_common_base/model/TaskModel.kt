/*
 * Task list result; total is typed Any, so Gson fills it with whatever JSON type arrives.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class TaskModel(
    @SerializedName("taskSuccess")
    val taskSuccess: Boolean,
    @SerializedName("total")
    val total: Any,
    @SerializedName("userTaskList")
    val userTaskList: List<UserTask>?
)
