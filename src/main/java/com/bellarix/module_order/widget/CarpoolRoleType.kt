package com.bellarix.module_order.widget

/**
 * The user's role in a carpool order, as OrderInfoModel.userRole holds it.
 */
object CarpoolRoleType {
    // The order was placed by the logged-in user.
    const val isLogin = 1
}
