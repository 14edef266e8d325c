/*
 * Pairs a non-null phone and token into one immutable session value with data-class equality.
 */
package com.bellarix.account.common.model

data class UserSession(val phone: String, val token: String)
