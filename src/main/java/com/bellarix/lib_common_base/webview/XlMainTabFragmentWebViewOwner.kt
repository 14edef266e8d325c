package com.bellarix.lib_common_base.webview

import com.wellaria.zenverex.uniweb.jsbridge.common.owner.FragmentWebViewOwner
import com.therouter.TheRouter

class XlMainTabFragmentWebViewOwner(original: FragmentWebViewOwner) :
    XlFragmentWebViewOwner(original) {
    /**
     * Closing goes to the main home route rather than just finishing this page.
     */
    override fun closeCurrentWebView() {
        TheRouter.build("sydavex://home/main").navigation()
    }
}
