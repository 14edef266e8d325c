/*
 * Holds one optional string per named entry in a single mutable record that Java serialization can
 * carry. Every field starts null and is set independently, so readers must handle any entry being
 * absent.
 */
package com.sydavex.base.config

import java.io.Serializable

/**
 * Every parameter defaults to null, so the class can be built with no arguments or with only some
 * named fields. The data class's equals, hashCode and copy cover all fields, so changing a var
 * alters the hash.
 */
data class H5Link(
    var privacy: String? = null,
    var software: String? = null,
    var cscHome: String? = null,
    var cscIM: String? = null,
    var feedback: String? = null,
    var invoice: String? = null,
    var invoiceRedirect: String? = null,
    var certRedirect: String? = null,
    var contact: String? = null,
    var phoneProtect: String? = null,
    var coupon: String? = null,
    var trackShare: String? = null,
    var orderCancel: String? = null,
    var costDesc: String? = null,
    var costDescExtend: String? = null,
    var agreement: String? = null,
    var accountSafety: String? = null,
    var couponSelect: String? = null,
    var contactUs: String? = null,
    var recordAuth: String? = null,
    var privacyAudioProtocol: String? = null,
    var securityCall: String? = null,
    var licenseInfo: String? = null,
    var overTimeCompensationRule: String? = null,
    var personalInfo: String? = null,
    var thirdSDKMenu: String? = null,
    var systemPermissionList: String? = null,
    var orderCancelRule: String? = null,
    var rideRule: String? = null,
    var recommendManager: String? = null,
    var vehicleRules: String? = null,
    var privilegeNewcomers: String? = null,
    var walletAgreement: String? = null,
    var welfareInfo: String? = null,
    var opsIM: String? = null,
    var thirdSharedList: String? = null,
    var rideShareAgreement: String? = null,
    var rideSharePrivacy: String? = null
) : Serializable
