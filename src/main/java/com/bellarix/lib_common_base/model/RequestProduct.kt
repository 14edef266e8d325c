/*
 * Holds one product's display and fee fields, any of which may be null.
 */
package com.bellarix.lib_common_base.model

import java.io.Serializable

data class RequestProduct(val title: String?, val subTitle: String?, val fee: Long?, val icon: String?, val lineOfBusiness: String?, val discountAmt: String?) : Serializable {

}
