/*
 * Tags an untyped payload with a type code and a ret code.
 */
package com.bellarix.lib_common_base.model

/**
 * Only data can be reassigned after construction.
 */
data class WrapperHttpRs(val type: Int,  var data: Any?, val ret: Int=-1)
