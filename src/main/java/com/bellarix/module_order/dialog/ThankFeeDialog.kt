package com.bellarix.module_order.dialog

const val DP_28 = 28f

const val DP_20 = 20f

const val NUM_100 = 100

/**
 * Two fixed remind lines, kept in this order.
 */
val DEF_REMIND = listOf("无司机接单时，调度费将原路退回", "行程结束后，调度费将无法退款")

const val CB_NUM = 4

const val FEE_MAXIMUM_DEF = 10000
