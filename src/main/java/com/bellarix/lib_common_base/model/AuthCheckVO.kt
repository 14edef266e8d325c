/*
 * Gson-mapped, Serializable result of an authorization check carrying the price-calculation flag,
 * city entries and invoice description.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//授权校验出参
data class AuthCheckVO(
    @SerializedName("canPriceCalculation")
    val canPriceCalculation: Boolean?,//是否可以算价
    @SerializedName("detailList")
    val detailList: List<CityInfoCheckVO>,//城市列表展示数组
    @SerializedName("invoiceDescribe")
    val invoiceDescribe: InvoiceDescribeVo?//发票描述
): Serializable{
    /**
     * Matches the generated format, so detailList prints through each element's own toString.
     */
    override fun toString(): String {
        return "AuthCheckVO(canPriceCalculation=$canPriceCalculation, detailList=$detailList, invoiceDescribe=$invoiceDescribe)"
    }
}
