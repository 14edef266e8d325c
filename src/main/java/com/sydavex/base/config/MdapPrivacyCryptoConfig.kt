package com.sydavex.base.config

/**
 * Both fields default to null, so an absent value reads as null, not false or empty.
 */
data class MdapPrivacyCryptoConfig(
    var isEnableCryptoSwitch: Boolean? = null,
    var cryptoPathList: MutableList<CryptoInfo>? = null,
)
