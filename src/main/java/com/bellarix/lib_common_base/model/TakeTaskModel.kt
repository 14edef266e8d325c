/*
 * Result of taking a task: JSON key taskTakeSuccess fills taskSuccess, alongside userTaskId.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TakeTaskModel(
    @SerializedName("taskTakeSuccess")
    val taskSuccess: Boolean,
    @SerializedName("userTaskId")
    val userTaskId: Long
) : Serializable
