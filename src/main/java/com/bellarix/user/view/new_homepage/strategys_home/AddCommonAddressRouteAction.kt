/*
 * Navigation action that opens the common-address selection route, passing the bundle under
 * "commonAddress" and using the activity as the navigation context.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import android.os.Bundle
import com.bellarix.lib_common_base.module.route.XlRouterProxy

internal class AddCommonAddressRouteAction(
    private val bundle: Bundle?,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        // With a null bundle the let block is skipped and no navigation happens.
        bundle?.let {
            XlRouterProxy.newInstance("sydavex://setting/selectCommonAddress")
                .put("commonAddress", it)
                .navigation(activity)
        }
    }
}
