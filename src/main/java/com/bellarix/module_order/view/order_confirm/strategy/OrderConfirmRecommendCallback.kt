/*
 * Declares a callback that receives one boolean result through onResult(choose).
 */
package com.bellarix.module_order.view.order_confirm.strategy

interface OrderConfirmRecommendCallback {
  fun onResult(choose: Boolean)
}
