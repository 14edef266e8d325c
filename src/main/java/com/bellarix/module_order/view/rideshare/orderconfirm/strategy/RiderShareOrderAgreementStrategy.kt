/*
 * Decides whether a ride-share order may proceed by checking that the user has signed the
 * ride-share agreement for the relevant city, and reports the outcome through a Boolean callback.
 * The view model, binding and activity are fetched from the delegate on each access. The flow
 * resolves a city id, then checks the signed-city cache, then queries the view model for pending
 * agreements. When agreements are pending it shows a dialog, saves the agreements on acceptance
 * and marks the city as signed.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import com.sydavex.base.dialog.showAgreementDialog
import com.sydavex.base.manager.RideShareAgreementCache
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.showErrorMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM

/**
 * 拼车下单协议拦截策略。
 *
 * 流程:
 *  1. [rideShareAgreementIntercept] 触发；已登录时按当前城市查询协议签署状态
 *  2. 协议未签 → 弹出协议弹窗
 *  3. 用户同意 → 调 userAgreementSave 保存 → [RideShareAgreementCache.markSigned] → 回调 true
 *  4. 用户拒绝 → 回调 false
 */
class RiderShareOrderAgreementStrategy(
    val delegate: IRideShareOrderConfirmDelegate
) : IRideShareOrderConfirmStrategy() {
    /**
     * Each getter forwards to the delegate on every read instead of caching, so the strategy uses
     * whatever the delegate returns at that moment.
     */
    override val mVM: RideShareOrderConfirmVM get() = delegate.vm()
    override val mBinding: ActivityRideShareOrderConfirmBinding get() = delegate.binding()
    override val activity: RideShareOrderConfirmActivity get() = delegate.activity()

    override val phase: MainPhase get() = MainPhase.INIT

    /**
     * handle does nothing here; the agreement flow runs only through rideShareAgreementIntercept.
     */
    override fun handle(vararg data: Any?) {
    }

    private fun resolveCityId(): String? {
        // 优先按用户当前下单的城市（From 站 cityId）查询协议，
        // 为空时才回退到定位城市 LocalCommonRepository.getLocatedCity()
        val fromCityId = mVM.fromStop.value?.cityId
        // takeIf treats an empty from-stop id the same as null, so the elvis falls back to the
        // located city; if both are missing the result is null.
        return fromCityId.takeIf { it.isNullOrEmpty().not() }
            ?: LocalCommonRepository.getLocatedCity()?.cityId
    }

    /**
     * 拼车下单前协议拦截，未登录时不回调。
     *
     * @param callback 协议流程回调: true 继续下单，false 用户拒绝协议
     */
    fun rideShareAgreementIntercept(callback: (Boolean) -> Unit) {
        if (XLAccountManager.getInstance().isLoggedIn().not()) return
        val cityId = resolveCityId()
        if (cityId.isNullOrEmpty()) {
            // 城市未获取到 → 直接放行
            callback(true)
            return
        }

        // 缓存命中快速通过:已签过协议 → 不再查询
        if (RideShareAgreementCache.isSigned(cityId)) {
            callback(true)
            return
        }

        // The query result arrives through a lambda; each branch except the pending one calls the
        // callback right away, while the pending branch leaves that to the dialog and the save
        // result.
        mVM.userAgreementSignQuery(cityId) { model, success ->
            when {
                // query 自身失败 → 不阻断下单
                success.not() -> callback(true)
                // 协议已签(hasPendingAgreement=false) → 直接通过 + 缓存
                model == null || model.hasPendingAgreement().not() -> {
                    // A successful query with a null model is treated like having nothing pending,
                    // so the city is cached and later intercepts return before querying.
                    RideShareAgreementCache.markSigned(cityId)
                    callback(true)
                }
                // 未签 → 弹协议窗
                else -> showPendingAgreementDialog(model, cityId, callback)
            }
        }
    }

    private fun showPendingAgreementDialog(
        model: AgreementListModel,
        cityId: String,
        callback: (Boolean) -> Unit
    ) {
        // The dialog receives the model's title, modified content, highlight text, web links and
        // agreement ids; its lambda receives the user's choice.
        showAgreementDialog(
            delegate.activity(),
            model.title,
            model.modifyContent,
            model.getHighLightText(),
            model.getWebLinks(),
            "5",
            model.getAgreementIds()
        ) { isAgree ->
            if (isAgree.not()) {
                // 用户拒绝 → 回调 false
                callback(isAgree)
                return@showAgreementDialog
            }
            // Acceptance is reported only after the whole agreementList has been saved
            // successfully.
            mVM.userAgreementSave(model.agreementList) { success, errorMsg ->
                if (success.not()) {
                    // On failure an error is shown, using a default message when errorMsg is null,
                    // and the callback is not invoked for this attempt.
                    showErrorMessage(delegate.activity(), errorMsg ?: "签署失败，请重试")
                    return@userAgreementSave
                }
                // 协议签署成功 → 写入缓存
                RideShareAgreementCache.markSigned(cityId)
                // isAgree is true at this point because the refusal branch has already returned.
                callback(isAgree)
            }
        }
    }
}
