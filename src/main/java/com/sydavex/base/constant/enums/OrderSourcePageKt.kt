/*
 * Extension property testing whether a source page is the hailing valuation page.
 */
@file:JvmName("OrderSourcePageKt")

package com.sydavex.base.constant.enums

val OrderSourcePage.isHailingValuation: Boolean
    get() = this == OrderSourcePage.HAILING_VALUATION
