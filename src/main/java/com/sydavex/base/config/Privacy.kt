/*
 * Serializable holder for a nullable upgrade string, empty by default.
 */
package com.sydavex.base.config

import java.io.Serializable

data class Privacy(
    var upgrade: String? = ""
) : Serializable
