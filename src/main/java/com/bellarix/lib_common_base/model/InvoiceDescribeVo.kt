package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 发票描述信息
 */
data class InvoiceDescribeVo(
    @SerializedName("h5Link") val h5Link: String?,
    @SerializedName("invoiceText") val invoiceText: String?
) : Serializable
