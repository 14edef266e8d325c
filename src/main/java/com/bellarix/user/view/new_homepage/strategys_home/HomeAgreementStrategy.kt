/*
 * Decides when a logged-in user must see a pending ride-share agreement for the current city,
 * either automatically on the home screen or as a gate before an action. It observes the login
 * state, loading flag and start-city id from the shared view model. A login change resets the
 * cached state, and a login or city change starts an automatic query. A city whose result has
 * nothing pending is marked signed in RideShareAgreementCache, so later checks skip the query. The
 * automatic dialog is queued through PriorityDialogManager, while the gate paths show it directly
 * and run the caller's callback once nothing is pending or the save succeeds.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.dialog.showAgreementDialog
import com.sydavex.base.manager.RideShareAgreementCache
import com.sydavex.base.strategy.IActivityFromFragment
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.foundation.ui.dialog.LoadingDialog
import com.sydavex.third.startup.XLStartupTrace
import com.sydavex.util.DevLog
import com.sydavex.util.showErrorMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.user.view.ads.DialogWeight
import com.bellarix.user.view.ads.PriorityDialogManager
import com.bellarix.user.view.ads.PriorityPopUpDialogTask
import com.bellarix.user.view.new_homepage.IMainBaseStrategy
import com.bellarix.user.view.new_homepage.vm.MainHomeVM
import com.bellarix.user.view.new_homepage.vm.MainShareVM

class HomeAgreementStrategy(
    private val delegate: IActivityFromFragment,
    private val vm: MainHomeVM,
    private val shareVM: MainShareVM?
) : IMainBaseStrategy() {

    /**
     * Set only when the automatic dialog is actually displayed; it blocks further automatic
     * queries until the login state emits again.
     */
    var homeAgreementShown = false
    /**
     * The city the last automatic query was started for, so repeated emissions of the same city do
     * not query twice.
     */
    private var queriedCityId: String? = null
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Every login emission clears the cache and both flags so a different account starts
        // fresh; a query follows only when the new state is logged in.
        shareVM?.loginState?.observe(owner) {
            RideShareAgreementCache.clear()
            homeAgreementShown = false
            queriedCityId = null
            if (it) autoQueryAgreementOnHome()
        }

        shareVM?.loading?.observe(owner) { isLoading ->
            if (isLoading) showLoading() else hideLoading()
        }

        // Every start-city change retries the automatic query; the guards inside drop repeats.
        shareVM?.startPoiCityId?.observe(owner) {
            autoQueryAgreementOnHome()
        }
    }

    private fun autoQueryAgreementOnHome() {
        if (homeAgreementShown) return
        if (!XLAccountManager.getInstance().isLoggedIn) return

        val cityId = resolveCityId()
        if (cityId.isNullOrEmpty()) return
        if (queriedCityId == cityId) return
        if (RideShareAgreementCache.isSigned(cityId)) return

        // Set before the asynchronous result arrives, so a second emission for the same city while
        // a query is in flight is ignored.
        queriedCityId = cityId
        queryAgreement(cityId) { agreementModel, errorMsg ->
            if (errorMsg.isNullOrEmpty()) {
                updateAndShowAgreement(agreementModel, cityId)
            } else {
                // allow the same city to be queried again after a failure
                queriedCityId = null
            }
        }
    }

    /**
     * Prefers the start-point city and falls back to the located city, e.g. a start city of ""
     * yields the located city's id.
     */
    private fun resolveCityId(): String? {
        val startPoiCityId = shareVM?.startPoiCityId?.value
        return if (!startPoiCityId.isNullOrEmpty()) startPoiCityId
        else LocalCommonRepository.getLocatedCity()?.cityId
    }

    private fun queryAgreement(
        cityId: String?,
        showLoading: Boolean = false,
        onResult: (AgreementListModel?, String?) -> Unit
    ) {
        // With a null shareVM no query is made and onResult is never called.
        shareVM?.userAgreementSignQuery(cityId, showLoading, onResult)
    }

    fun showLoading() {
        if (delegate.activity().isActivityFinished()) return
        // The dialog is created once and reused; with no activity the method returns without
        // creating it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(delegate.activity() ?: return)
        }
        try {
            loadingDialog?.takeIf { !it.isShowing }?.show()
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    fun hideLoading() {
        try {
            loadingDialog?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
            DevLog.logE(e)
        }
    }

    private fun updateAndShowAgreement(agreementModel: AgreementListModel?, cityId: String?) {
        // A null model marks nothing and shows nothing; only a non-null model with nothing pending
        // marks the city signed.
        if (agreementModel != null && !agreementModel.hasPendingAgreement()) {
            RideShareAgreementCache.markSigned(cityId)
        }
        if (agreementModel?.hasPendingAgreement() == true) {
            XLStartupTrace.interrupt("rideshare_agreement")
            PriorityDialogManager.pushDialog(PriorityPopUpDialogTask(DialogWeight.AGREEMENT, Any::class.java) {
                // The task runs when the manager reaches it, so the cache is checked again in case
                // a gate path signed this city meanwhile.
                if (RideShareAgreementCache.isSigned(cityId)) {
                    // The complete listener is invoked on both branches so the queue moves on.
                    PriorityDialogManager.getCompleteListener().invoke()
                } else {
                    homeAgreementShown = true
                    showPendingAgreementDialog(
                        agreementModel, "1", cityId,
                        onDismiss = {
                            PriorityDialogManager.getCompleteListener().invoke()
                        })
                }
            })
        }
    }

    /**
     * When logged out the callback is not run, so the action is blocked; non-ride-share orders
     * pass straight through.
     */
    fun rideShareTabIntercept(callback: () -> Unit) {
        if (!XLAccountManager.getInstance().isLoggedIn) return
        val currentOrderFrom = shareVM?.currentOrderFrom?.value
        if (currentOrderFrom != OrderFrom.RideShareOrder) {
            callback()
            return
        }
        interceptPendingAgreement("6", callback)
    }

    /**
     * Unlike the automatic path, this ignores homeAgreementShown and queriedCityId, and a failed
     * query does nothing.
     */
    fun interceptAgreement() {
        val cityId = resolveCityId()
        if (cityId.isNullOrEmpty()) return
        if (RideShareAgreementCache.isSigned(cityId)) return
        queryAgreement(cityId) { agreementModel, errorMsg ->
            if (errorMsg.isNullOrEmpty()) {
                if (agreementModel?.hasPendingAgreement() == true) {
                    showPendingAgreementDialog(agreementModel, "2", cityId)
                }else{
                    RideShareAgreementCache.markSigned(cityId)
                }
            }
        }
    }

    /**
     * The callback runs at once when the city is unknown or signed, the query fails, or nothing is
     * pending; otherwise it runs only after acceptance and a successful save.
     */
    private fun interceptPendingAgreement(source: String, callback: () -> Unit) {
        val cityId = resolveCityId()
        if (cityId.isNullOrEmpty()) {
            callback()
            return
        }
        if (RideShareAgreementCache.isSigned(cityId)) {
            callback()
            return
        }
        queryAgreement(cityId) { agreementModel, errorMsg ->
            if (!errorMsg.isNullOrEmpty()) {
                callback()
                return@queryAgreement
            }
            if (agreementModel?.hasPendingAgreement() == true) {
                showPendingAgreementDialog(agreementModel, source, cityId, onSigned = callback)
                return@queryAgreement
            }
            RideShareAgreementCache.markSigned(cityId)
            callback()
        }
    }

    private fun showPendingAgreementDialog(
        agreementModel: AgreementListModel,
        source: String,
        cityId: String?,
        onDismiss: (() -> Unit)? = null,
        onSigned: (() -> Unit)? = null
    ) {
        showAgreementDialog(
            delegate.activity(),
            agreementModel.title,
            agreementModel.modifyContent,
            agreementModel.getHighLightText(),
            agreementModel.getWebLinks(),
            source,
            agreementModel.getAgreementIds()
        ) {
            // onDismiss runs on every close before acceptance is checked, so the priority queue
            // advances either way.
            onDismiss?.invoke()
            if (!it) return@showAgreementDialog
            shareVM?.userAgreementSave(
                agreementModel.agreementList
            ) { success, msg ->
                if (success != true) {
                    // A failed save leaves the city unsigned and skips onSigned.
                    showErrorMessage(delegate.activity(), msg ?: "签署失败，请重试")
                    return@userAgreementSave
                }
                RideShareAgreementCache.markSigned(cityId)
                onSigned?.invoke()
            }
        }
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    /**
     * No data is handled; the strategy is driven by its observers and public methods.
     */
    override fun handle(vararg data: Any?) {
    }

}
