/*
 * Factory function that builds a new CategoryViewManager bound to the given activity on each
 * invocation.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.widget.multicategory.CategoryViewManager

class CategoryViewManagerFactory(private val activity: NewOrderConfirmActivity) :
    () -> CategoryViewManager {
    override operator fun invoke(): CategoryViewManager {
        return CategoryViewManager(activity)
    }
}
