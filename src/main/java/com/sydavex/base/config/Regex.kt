/*
 * Holds login and regular pattern strings; the constants match 11-digit numbers starting with 1.
 */
package com.sydavex.base.config

import java.io.Serializable

data class Regex(
    var login: String? = "",
    var regular: String? = ""
) : Serializable{
    companion object{
        const val REGULAR = "^[1][3-9][0-9]{9}$"
        const val LOGIN = "^[1][03456789][0-9]{9}$"
    }
}
