/*
 * Holds an order's payment figures in fen, as Gson reads them from JSON.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every amount is a nullable Int, so a missing key gives null rather than zero, and callers must
 * choose their own fallback.
 */
data class PayAmountInfo(
    /**
     * 当前待支付金额
     */
    @field:SerializedName("currNeedPayAmountFen")
    val currNeedPayAmountFen: Int?,
    /**
     * 展示的价格
     */
    @field:SerializedName("showPriceFen")
    val showPriceFen: Int?,
    /**
     * 已支付的款项
     */
    @field:SerializedName("totalPaidAmountFen")
    val totalPaidAmountFen: Int?,
    /**
     * 小费信息
     */
    @field:SerializedName("totalTipAmountFen")
    val totalTipAmountFen: Int?,
    /**
     * 未支付调度费
     */
    @field:SerializedName("totalUnpaidDispatchFen")
    val totalUnpaidDispatchFen: Int?
) : Serializable
