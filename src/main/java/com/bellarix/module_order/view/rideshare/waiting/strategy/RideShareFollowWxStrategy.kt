/*
 * Drives the WeChat official-account follow prompts on the rideshare waiting screen: an inline
 * follow banner plus two kinds of dialogs. On create it observes the view model's WeChat user
 * info, stores it globally in WxFollowHandle and shows or hides the banner; onResume requests that
 * info again, so the banner is re-evaluated whenever the screen returns. Banner exposure is
 * reported at most once per strategy instance. Dialogs are gated by the global follow rules and by
 * per-order flags in XlNewKv, and both are dismissed in onDestroy.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.view.followwechat.FollowWechatView
import com.sydavex.foundation.ui.isActivityFinished
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.dialog.GuideFollowWxDialog
import com.bellarix.module_order.dialog.GuideFollowWxDialogScene
import com.bellarix.module_order.dialog.OrderMatchingFollowWxDialog
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM

/**
 * desc   : 关注公众号
 */
class RideShareFollowWxStrategy(val delegate: IRideShareWaitingDelegate) : IRideShareWaitingStrategy() {

    /**
     * Lazy, so the dialog is built on first use; the dismiss in onDestroy counts as first use when
     * it was never shown.
     */
    private val orderMatchingFollowWxDialog: OrderMatchingFollowWxDialog by lazy {
        OrderMatchingFollowWxDialog(delegate.activity())
    }

    /**
     * Holds only the latest guide dialog; each showGuideFollowWxDialog call that gets past its
     * checks replaces it, so onDestroy dismisses only the most recent one.
     */
    private var followWxDialog: GuideFollowWxDialog? = null

    /**
     * Kept in memory only, so a new strategy instance reports the exposure again.
     */
    private var wxTipExpoFlag = false

    override val mVM: RideShareWaitingVM get() = delegate.vm()

    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()

    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mVM.wxUserInfo.observe(owner) {
            //同步微信用户信息到全局wxuserinfo
            WxFollowHandle.setWxPlatformUserInfo(it)
            // Evaluated after the fresh user info is stored, so the new info decides visibility.
            if (WxFollowHandle.shouldShowFollowWechatView()) {
                mBinding.clFollowWx.setVisible()
                // The report carries the order source, so with no order yet it is deferred to
                // onOrderInfoUpdate, which fires it once the banner is visible.
                if (delegate.vm().orderInfoValue() != null) {
                    wxTipExpo()
                }
            } else {
                mBinding.clFollowWx.setGone()
            }
        }

        mBinding.clFollowWx.setClickListener {
            //一定是未关注
            FollowWechatView.openXLWxApplet(false, delegate.activity())
            // The order source may be null if the order has not loaded yet.
            FollowWechatView.reportRemindClick(
                "", ResUtil.getString(R.string.i18n_follow_wechat_scene_order_matching),
                delegate.vm().orderInfoValue()?.orderFrom
            )
        }
    }

    fun wxTipExpo() {
        if (wxTipExpoFlag == false) {
            FollowWechatView.reportRemindExpo(
                ResUtil.getString(R.string.i18n_follow_wechat_scene_order_matching),
                delegate.vm().orderInfoValue()?.orderFrom
            )
        }
        // Set unconditionally, so every later call is a no-op.
        wxTipExpoFlag = true
    }

    /**
     * 等待接单：关注公众号底部弹窗，每个订单只弹出一次
     */
    fun showFollowWxBottomDialog(): Boolean {
        // 是否需要展示关注公众号
        if (!WxFollowHandle.shouldShowFollowWechatView()) {
            return false
        }
        // 是否超出关注弹窗展示的频率
        if (WxFollowHandle.exceededTheLimit()) {
            return false
        }
        // 本次订单是否需要展示  本地是否存储关注弹窗的状态 若已展示过则不需展示
        val orderUuid = delegate.vm().orderInfoValue()?.resolveOrderOnlyId() ?: ""
        if (isCallbackShown(orderUuid)) {
            return false
        }
        // The callback either opens the applet or, on any other choice, finishes the activity and
        // leaves the waiting screen.
        orderMatchingFollowWxDialog.show(
            delegate.vm().orderInfoValue()?.orderFrom,
            delegate.vm().orderInfoValue()?.orderId ?: "",
            delegate.binding().root
        ) { openWechat ->
            if (openWechat) {
                FollowWechatView.openXLWxApplet(false , delegate.activity())
            } else {
                delegate.activity().finish()
            }
        }

        // 记录本订单已展示
        markCallbackShown(delegate.vm().orderInfoValue()?.resolveOrderOnlyId() ?: "")
        // True tells the caller a dialog was requested; every false path shows nothing.
        return true
    }

    /**
     * 等待接单：弹出引导关注公众号弹窗
     */
    fun showGuideFollowWxDialog(scene: GuideFollowWxDialogScene) {
        // 是否需要展示关注公众号
        if (!WxFollowHandle.shouldShowFollowWechatView()) {
            return
        }
        // 是否超出关注弹窗展示的频率
        if (WxFollowHandle.exceededTheLimit()) {
            return
        }
        // 本次订单邀请好友弹窗 是否需要展示   本地是否存储关注弹窗的状态 若已展示过则不需展示
        if (scene == GuideFollowWxDialogScene.RIDESHARE_WAIT_INVITATION) {
            val orderUuid = delegate.vm().orderInfoValue()?.resolveOrderOnlyId() ?: ""
            if (isInvitationShown(orderUuid)) {
                return
            }
        }

        // Marked before the finish check below, so a finishing activity still uses up this order's
        // single invitation showing.
        if (scene == GuideFollowWxDialogScene.RIDESHARE_WAIT_INVITATION) {
            // 记录本订单邀请好友弹窗已展示
            markInvitationShown(delegate.vm().orderInfoValue()?.resolveOrderOnlyId() ?: "")
        }

        followWxDialog = GuideFollowWxDialog(delegate.activity(), scene, delegate.vm().orderInfoValue()?.orderFrom)
        // The dialog is already built and stored, but it is not shown on a finished activity.
        if (delegate.activity().isActivityFinished()) {
            return
        }
        followWxDialog?.show()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshes the info observed in onCreate, e.g. after returning from the WeChat applet, so
        // the banner can update.
        mVM.getWxPlatformUserinfo()
    }

    override fun onOrderInfoUpdate(model: OrderInfoModel) {
        super.onOrderInfoUpdate(model)
        // Only a visible banner counts as exposed; the flag keeps it to one report.
        if (mBinding.clFollowWx.visibility == View.VISIBLE) {
            wxTipExpo()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        followWxDialog?.dismiss()
        orderMatchingFollowWxDialog.dismiss()
    }

    companion object {

        // 关注公众号弹窗展示记录  避免重复展示
        private const val KEY_RIDE_SHARE_FOLLOW_WX_DIALOG_CALLBACK = "xl.ride_share_follow_wx_dialog_callback"

        fun markCallbackShown(orderUuid: String) {
            // Key is prefix, underscore, order id: id "A1" gives
            // "xl.ride_share_follow_wx_dialog_callback_A1".
            XlNewKv.putEnv(KEY_RIDE_SHARE_FOLLOW_WX_DIALOG_CALLBACK + "_${orderUuid}", true)
        }

        fun isCallbackShown(orderUuid: String): Boolean {
            return XlNewKv.getBooleanEnv(KEY_RIDE_SHARE_FOLLOW_WX_DIALOG_CALLBACK + "_${orderUuid}")
        }

        // 邀请好友弹窗展示记录 避免重复展示
        private const val KEY_RIDE_SHARE_FOLLOW_WX_DIALOG_INVITATION = "xl.ride_share_follow_wx_dialog_invitation"

        fun markInvitationShown(orderUuid: String) {
            // A separate prefix keeps the invitation flag independent of the follow-dialog flag
            // for the same order.
            XlNewKv.putEnv(KEY_RIDE_SHARE_FOLLOW_WX_DIALOG_INVITATION + "_${orderUuid}", true)
        }

        fun isInvitationShown(orderUuid: String): Boolean {
            return XlNewKv.getBooleanEnv(KEY_RIDE_SHARE_FOLLOW_WX_DIALOG_INVITATION + "_${orderUuid}")
        }
    }
}
