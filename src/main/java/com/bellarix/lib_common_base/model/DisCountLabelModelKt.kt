/*
 * Null-safe checks that a model marks a new-order user, split by whether its discount pop-up text
 * is blank or present.
 */
@file:JvmName("DisCountLabelModelKt")

package com.bellarix.lib_common_base.model

fun DisCountLabelModel?.isNewOrderUserPopUpBlank(): Boolean = this != null && isNewOrderUser == true && newOrderUserDiscountPopUpText.isNullOrBlank()

fun DisCountLabelModel?.isNewOrderUserPopUpPresent(): Boolean = this != null && isNewOrderUser == true && newOrderUserDiscountPopUpText.isNullOrBlank().not()
