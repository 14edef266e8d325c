/*
 * Drives the invite-driver panel of the ride-share waiting screen. On create it observes two VM
 * streams. Invitation detail results are cached in model and rendered. Invite results with ret 0
 * show a toast, refresh the detail, send tracking and ask the follow-wx strategy to show its guide
 * dialog. The button click sends tracking and calls the VM invite. Rendering maps inviteStatus to
 * the title, subtitle and button, and runs again on order info updates because some subtitles
 * depend on payment status.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.BillPayStatus
import com.sydavex.base.constant.enums.ProductType
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.strategy.MainPhase
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.UserOrderInvitationDetailModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.lib_common_base.model.orderIdsForTrack
import com.bellarix.lib_common_base.model.orderTypeForTrack
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.GuideFollowWxDialogScene
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.module_order.view.rideshare.waiting.trackToast
import com.bellarix.module_order.view.rideshare.waiting.trackWaitPageClick
import com.bellarix.widget.button.ButtonStatus

/**
 * VM, binding and activity are fetched from the delegate on every access, so the only reference
 * this class keeps is the delegate itself.
 */
class RideShareWaitingInviteDriverStrategy(val delegate: IRideShareWaitingDelegate) :
    IRideShareWaitingStrategy() {
    override val mVM: RideShareWaitingVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()
    override val activity: RideShareWaitingActivity
        get() = delegate.activity()
    override val phase: MainPhase
        get() = MainPhase.INIT
    /**
     * Last successful invitation detail, null until the first success arrives; a failed or empty
     * result keeps the previous value, and rendering does nothing while it is null.
     */
    private var model: UserOrderInvitationDetailModel? = null
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mVM.invitationDetailModel.observe(owner) {
            if (it.isSuccess()) {
                it.data?.let {
                    model = it
                    updateInvitationInfo()
                }
            }
            // Runs after every emission, successful or not, so a new detail request follows each
            // result.
            activity.userOrderInvitationDetail()
        }
        mVM.inviteResult.observe(owner) {
            // Only ret 0 counts as success; any other value is ignored here, so no toast or
            // refresh happens.
            if (it.ret == 0) {
                val toast = ResUtil.getString(R.string.i18n_ride_share_invite_driver_success)
                mBinding.inviteDriverToast.show(toast)
                activity.userOrderInvitationDetail(0)
                trackToast(orderIdsForTrack(mVM.orderInfoValue()), toast, ProductType.findByName(mVM.orderInfoValue()?.productType), mVM.orderInfoValue()?.orderSourcePage)
                // obtainSpecific may return null, in which case the safe call skips the guide
                // dialog.
                val strategy = delegate.activity().strategyManager.obtainSpecific(RideShareFollowWxStrategy::class.java)
                strategy?.showGuideFollowWxDialog(GuideFollowWxDialogScene.RIDESHARE_WAIT_INVITATION)
            }
        }
        // The tracked text is whatever the button shows at click time, which updateInvitationInfo
        // sets per status.
        mBinding.btnInviteDriver.setClickListener {
            trackWaitPageClick(orderIdsForTrack(mVM.orderInfoValue()), mBinding.btnInviteDriver.text.toString(), orderTypeForTrack(mVM.orderInfoValue()), mVM.orderInfoValue()?.orderSourcePage)
            mVM.userOrderInvite()
        }
    }

    override fun handle(vararg data: Any?) {
    }

    /**
     * Renders the cached invitation again because the subtitles for statuses 2 and 4 depend on the
     * order's payment status.
     */
    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        super.onOrderInfoUpdate(model)
        updateInvitationInfo()
    }

    private fun updateInvitationInfo() {
        model?.let {
            val (title, subTitle) = getTitleByStatus(it.inviteStatus, it.inviteCount)
            mBinding.tvInviteDriverTitle.text = title
            mBinding.tvInviteDriverSubTitle.text = subTitle

            val (status, text) = getButtonInfoByStatus(it.inviteStatus)
            mBinding.btnInviteDriver.text = text
            // Only ButtonStatus.Normal enables the button, so statuses 2 and 4 disable it, while
            // 1, 3 and any other value, null included, leave it clickable.
            mBinding.btnInviteDriver.isEnabled = status == ButtonStatus.Normal
        }
    }

    /**
     * Statuses 1 and 3 show a driver-count title with the count highlighted; 2 and 4 share one
     * title and choose the subtitle by payment state; any other value, null included, clears both
     * texts. Example: with status 1 and count 5, the substring "5名" is colored if the formatted
     * title contains it.
     */
    private fun getTitleByStatus(status: Int?, count: Int?): Pair<CharSequence, CharSequence> = when (status) {
        1 -> {
            val title =
                ResUtil.getString(R.string.i18n_ride_share_driver_around_count, count)
            val subTitle =
                ResUtil.getString(R.string.i18n_ride_share_invite_driver_response_quickly)
            Pair(buildSpannableString(title, "${count}名"), subTitle)
        }

        2 -> {
            val title =
                ResUtil.getString(R.string.i18n_ride_share_invite_driver_success_wait_patiently)
            if (isPaymentCompleted()) {
                val subTitle =
                    ResUtil.getString(R.string.i18n_ride_share_auto_confirm_when_receive_invitation)
                Pair(title, subTitle)
            } else {
                val subTitle =
                    ResUtil.getString(R.string.i18n_ride_share_response_more_quickly_after_pay)
                Pair(title, subTitle)
            }
        }

        3 -> {
            val title =
                ResUtil.getString(R.string.i18n_ride_share_driver_around_count_2, count)
            val subTitle =
                ResUtil.getString(R.string.i18n_ride_share_invite_again_response_quickly)
            Pair(buildSpannableString(title, "${count}名"), subTitle)
        }

        4 -> {
            val title =
                ResUtil.getString(R.string.i18n_ride_share_invite_driver_success_wait_patiently)
            if (isPaymentCompleted()) {
                val subTitle =
                    ResUtil.getString(R.string.i18n_ride_share_auto_confirm_when_receive_invitation)
                Pair(title, subTitle)
            } else {
                val subTitle =
                    ResUtil.getString(R.string.i18n_ride_share_response_more_quickly_after_pay)
                Pair(title, subTitle)
            }
        }

        else -> Pair("", "")
    }

    /**
     * Status 3 and the fallback use inline literals rather than string resources, and 2 and 4
     * share the disabled "had invited" text.
     */
    private fun getButtonInfoByStatus(status: Int?): Pair<ButtonStatus, String> = when (status) {
        1 -> Pair(
            ButtonStatus.Normal,
            ResUtil.getString(R.string.i18n_ride_share_waiting_invite_driver)
        )

        2, 4 -> Pair(
            ButtonStatus.Disable,
            ResUtil.getString(R.string.i18n_ride_share_waiting_had_invited)
        )

        3 -> Pair(ButtonStatus.Normal, "继续邀请")

        else -> Pair(ButtonStatus.Normal, "一键邀请")
    }

    /**
     * False when order info is null, since null never equals the success value.
     */
    private fun isPaymentCompleted(): Boolean =
        mVM.orderInfoValue()?.billPayStatus == BillPayStatus.PAY_SUCCESS.value

    /**
     * Colors only the first occurrence of highLight, and returns the plain text unchanged when it
     * is absent. Example: content "ab5名c" with highLight "5名" gives startIndex 2 and a span over
     * indices 2 up to 4 (end exclusive).
     */
    private fun buildSpannableString(content: String, highLight: String): CharSequence {
        val span = SpannableString(content)
        val startIndex = content.indexOf(highLight)
        if (startIndex == -1) {
            return span
        }
        span.setSpan(
            ForegroundColorSpan(Color.parseColor("#F67600")),
            startIndex,
            startIndex + highLight.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return span
    }
}
