/*
 * Gates a caller-supplied action behind the ride-share agreement check for the current city.
 * agreementIntercept runs the action at once when interception is off, no city can be resolved, or
 * RideShareAgreementCache already marks the city signed. Otherwise it asks the view model whether
 * agreements are pending. A pending agreement opens a dialog, and acceptance is saved through the
 * view model before the city is cached as signed and the action runs.
 */
package com.bellarix.module_order.view.order_confirm.strategy

import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.dialog.showAgreementDialog
import com.sydavex.base.manager.RideShareAgreementCache
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.showErrorMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.module_order.databinding.ActivityOrderConfirmBinding
import com.bellarix.module_order.view.order_confirm.IOrderConfirmDelegate
import com.bellarix.module_order.view.order_confirm.IOrderConfirmStrategy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.OrderConfirmVM

class OrderAgreementStrategy(val delegate: IOrderConfirmDelegate) : IOrderConfirmStrategy() {

    override val mVM: OrderConfirmVM get() = delegate.vm()
    override val mBinding: ActivityOrderConfirmBinding get() = delegate.binding()
    override val activity: NewOrderConfirmActivity? get() = delegate.activity() as? NewOrderConfirmActivity

    override val phase: MainPhase get() = MainPhase.INIT


    override fun handle(vararg data: Any?) {
    }

    // ===== 协议拦截逻辑 =====

    // 优先使用起点城市，起点城市为空时回退到定位城市
    private fun resolveCityId(): String? {
        // The origin stop's cityId is used only when it is non-empty, so a stop with an empty
        // cityId falls back to the located city, just like a missing stop.
        val fromStop = mVM.fromStop.value as Stop?
        return fromStop?.cityId.takeIf { !it.isNullOrEmpty() } ?: LocalCommonRepository.getLocatedCity()?.cityId
    }

    fun agreementIntercept(source: String, needIntercept: Boolean = true, callback: () -> Unit) {
        if (!needIntercept) {
            callback()
            return
        }
        // Without a login the method returns without calling callback, so the action does not run.
        if (!XLAccountManager.getInstance().isLoggedIn()) return

        val cityId = resolveCityId()
        if (cityId.isNullOrEmpty()) {
            callback()
            return
        }

        // A cached signature skips the network query, and a city is cached only after a query or a
        // save confirms that nothing is pending.
        if (RideShareAgreementCache.isSigned(cityId)) {
            callback()
            return
        }

        // A failed query still lets the action proceed. A successful query with a null model or no
        // pending agreement marks the city as signed.
        mVM.userAgreementSignQuery(cityId) { model, success ->
            if (!success) {
                callback()
                return@userAgreementSignQuery
            }
            if (model != null && model.hasPendingAgreement()) {
                showPendingAgreementDialog(model, source, cityId, callback)
            } else {
                RideShareAgreementCache.markSigned(cityId)
                callback()
            }
        }
    }

    private fun showPendingAgreementDialog(
        model: AgreementListModel,
        from: String,
        cityId: String,
        callback: () -> Unit
    ) {
        showAgreementDialog(
            delegate.activity(),
            model.title,
            model.modifyContent,
            model.getHighLightText(),
            model.getWebLinks(),
            from,
            model.getAgreementIds()
        ) { isAgreed ->
            if (!isAgreed) return@showAgreementDialog
            // Declining the dialog ends before this point with no callback. A failed save shows
            // the returned message or a default text and likewise leaves the action unrun.
            mVM.userAgreementSave(model.agreementList) { saveSuccess, errorMsg ->
                if (!saveSuccess) {
                    showErrorMessage(delegate.activity(), errorMsg ?: "签署失败，请重试")
                    return@userAgreementSave
                }
                RideShareAgreementCache.markSigned(cityId)
                callback()
            }
        }
    }
}
