package com.sydavex.base.config

import java.io.Serializable

/**
 * Both values are nullable, so callers must handle a missing key or secret.
 */
data class MdapExternalService(
    val aKeyLoginAppKey: String?,
    val aKeyLoginAppSecret: String?
) : Serializable
