/*
 * Runs a category recommendation step before an order is confirmed. beforeConfirmOrder stores the
 * caller's callback and asks the view model to compute a recommendation. The recommendCategory
 * observer set up in onCreate then either shows the recommendation dialog with that callback or
 * reports false straight away. onCreate must run before results arrive, and beforeConfirmOrder
 * must run before them for the callback to be set.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.strategy.MainPhase
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmRecommendDialog
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

class OrderConfirmRecommendStrategy(val delegate: IOrderConfirmDelegate) :
  IOrderConfirmStrategy() {

  /**
   * One dialog instance is reused for every recommendation this strategy shows.
   */
  private val dialog = OrderConfirmRecommendDialog()
  /**
   * Holds the callback from the latest beforeConfirmOrder call; each call replaces it, and while
   * it is null a result that needs no dialog notifies nobody.
   */
  private var callback: OrderConfirmRecommendCallback? = null

  override val mVM get() = delegate.vm()

  override val mBinding get() = delegate.binding()

  override val activity get() = delegate.activity() as? NewOrderConfirmActivity

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    // The observer is tied to the screen's lifecycle, so it is removed when the screen is
    // destroyed. The alive check guards dialog.show.
    mVM.recommendCategory.observe(owner) { categoryDescInfo ->
      val activity = activity
      // A dialog is shown only when the recommendation asks for a popup and the screen is alive;
      // any other result, including null, counts as not choosing.
      if (categoryDescInfo != null
        && categoryDescInfo.isNeedPopUpRecommendCate()
        && activity != null
        && ActivityUtils.isActivityAlive(activity)
      ) {
        dialog.show(
          activity, mBinding.root,
          callback, categoryDescInfo,
          mVM.priceCalcResult()?.priceCalcId ?: "", mVM.fromStop.value?.cityId ?: ""
        )
      } else {
        callback?.onResult(false)
      }
    }
  }

  fun beforeConfirmOrder(
    priceCalcId: String,
    checkedCategoryInfos: List<MultiCategoryInfo>,
    callback: OrderConfirmRecommendCallback
  ) {
    this.callback = callback
    mVM.recommendCategory(priceCalcId, checkedCategoryInfos)
  }

  override val phase: MainPhase get(): MainPhase {
    return MainPhase.INIT
  }

  override fun handle(vararg data: Any?) {

  }
}
