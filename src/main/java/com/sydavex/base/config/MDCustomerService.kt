package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Customer service MDService data model class
 */
data class MDCustomerService(
    @SerializedName("commonProblemHelp") val commonProblemHelp: CommonProblemHelp? = null
) : Serializable
