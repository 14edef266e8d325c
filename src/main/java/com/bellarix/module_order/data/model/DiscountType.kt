/*
 * Lists three discount kinds, each built with an integer code from 0 to 2.
 */
package com.bellarix.module_order.data.model

enum class DiscountType(type: Int) {
    UNKNOW(0),
    REDUCED_FULL_REDUCTION(1),
    DISCOUNT(2)
}
