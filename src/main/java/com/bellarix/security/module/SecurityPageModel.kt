/*
 * Security page data: the function entries, the abnormal-stay section and the reason-code
 * dictionary.
 */
package com.bellarix.security.module

data class SecurityPageModel(
    val safetyHomePageVOList: List<SecurityFunctionModel>?,
    val abnormalStayVO: SecurityExceptionModel?,
    val reasonCodeDictList: List<StayReasonModel>?
)
