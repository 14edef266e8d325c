package com.bellarix.module_order.widget

import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.sydavex.base.config.getInvoicesRedirect
import com.therouter.TheRouter

/**
 * Pages the finished-order card opens, grouped by the part of the app they belong to.
 */
object AppRouter {

    object Invoice {
        // Opens the invoice page for the order number.
        fun fetchInvoiceInfoAccordOrderNo(orderNo: String) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", "${getInvoicesRedirect()}&order_id=$orderNo")
                .navigation()
        }
    }

    object Order {
        fun goToLostAndFound(orderId: String) {
            TheRouter.build("sydavex://order/lostFound").withString("orderId", orderId).navigation()
        }
    }

    object HII {
        // Opens the bean's url in the web page under its title.
        fun goDialogWeb(bean: BaseStyleBean) {
            XlRouterProxy.newInstance("sydavex://webview/home")
                .put("url", bean.url)
                .put("title", bean.title)
                .navigation()
        }
    }
}
