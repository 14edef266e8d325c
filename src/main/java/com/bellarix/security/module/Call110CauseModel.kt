/*
 * Selectable cause entry; mutable isChecked, default false, affects equals.
 */
package com.bellarix.security.module

data class Call110CauseModel(
    val causeId: String?,
    val cause: String?,
    var isChecked: Boolean = false
) {

}
