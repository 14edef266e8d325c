/*
 * Shows a follow prompt whose layout depends on the scene passed in, and reports exposure and
 * click events to HomeSensor. Construction inflates the layout and wires both buttons to the same
 * click handler. initialize stores the order type and callback, then checks WxFollowHandle and the
 * scene: it either fills one of two layouts and reports true, or reports false. The scene is saved
 * last, so the next call can tell whether it changed. Clicks do nothing until initialize has run
 * with a non-null scene.
 */
package com.sydavex.base.view.followwechat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import com.sydavex.base.R
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.FollowWechatScene
import com.sydavex.base.databinding.ModuleBaseLayoutFollowWechatBinding
import com.sydavex.base.extendkt.setClickListener
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.util.ResUtil

class FollowWechatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {

    private lateinit var binding: ModuleBaseLayoutFollowWechatBinding

    private var followWechatScene: FollowWechatScene? = null

    /**
     * Receives whether the prompt is shown; after a click it is called again with the current
     * shouldShowFollowWechatView result.
     */
    private var callback: ((Boolean) -> Unit)? = null

    /**
     * 订单类型
     */
    private var orderType: Int? = null

    init {
        // Inflated with attachToRoot true, so the layout becomes this view's child; it must be
        // assigned before initListener reads binding.
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.module_base_layout_follow_wechat,
                this,
                true
            )
        initListener()
    }

    fun initialize(
        scene: FollowWechatScene?,
        orderType: Int? = null,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // Stored before the visibility check, so a later click reports the latest order type even
        // when the prompt was hidden.
        this.orderType = orderType
        this.callback = callback
        // A null scene or a failed check skips both layouts and reports false.
        if (WxFollowHandle.shouldShowFollowWechatView() && scene != null) {
            when (scene) {
                FollowWechatScene.MainHome,
                FollowWechatScene.MsgCenter,
                FollowWechatScene.MsgCenter,
                FollowWechatScene.OrderMatching,
                FollowWechatScene.OrderOnGoing,
                FollowWechatScene.OrderWaitingToDepart,
                FollowWechatScene.OrderOnGoingRideShare,
                FollowWechatScene.OrderLoading,
                FollowWechatScene.OrderLoaded,
                FollowWechatScene.DriverCompleted,
                FollowWechatScene.SendBill,
                FollowWechatScene.OrderCompleted,
                FollowWechatScene.OrderCancelled,
                -> {
                    commonScene(scene, orderType)
                }
                FollowWechatScene.MainMine -> {
                    mainMineScene(scene, orderType)
                }
            }
            callback?.invoke(true)
        } else {
            callback?.invoke(false)
        }

        // Assigned after the branch so commonScene and mainMineScene compare against the previous
        // call's scene. For example, initialize(MainHome) twice reports exposure only once.
        followWechatScene = scene
    }

    private fun commonScene(scene: FollowWechatScene, orderType: Int?) {
        binding.clFollowWx.setVisible()
        binding.llOpenWx.setGone()
        binding.tvText.text = scene.title
        if (followWechatScene != scene) {
            reportRemindExpo(scene.pageName, orderType)
        }
    }

    private fun mainMineScene(scene: FollowWechatScene, orderType: Int?) {
        binding.clFollowWx.setGone()
        binding.llOpenWx.setVisible()
        // Falls back to empty text when there is no user info or lureMsg is null.
        binding.tvTips.text = WxFollowHandle.getWxPlatformUserInfo()?.lureMsg ?: ""
        if (followWechatScene != scene) {
            reportRemindExpo(scene.pageName, orderType)
        }
    }

    fun initListener() {
        binding.btAction.setClickListener {
            handleClickEvent()
        }
        binding.tvOpen.setClickListener {
            handleClickEvent()
        }
    }

    private fun handleClickEvent() {
        // Ignored until a non-null scene has been stored.
        val scene = followWechatScene ?: return
        // The refresh and click report run only when WxShareUtils calls back, not when the button
        // is tapped.
        openXLWxApplet(true, context) { _ ->
            callback?.invoke(WxFollowHandle.shouldShowFollowWechatView())
            reportRemindClick(ResUtil.getString(R.string.i18n_module_publish_message_open), scene.pageName, orderType)
        }
    }

    companion object {
        fun openXLWxApplet(
            recordClicks: Boolean = true,
            context: Context,
            callback: ((Boolean) -> Unit)? = null
        ) {
            // With no user info, nothing opens and the callback is never invoked.
            WxFollowHandle.getWxPlatformUserInfo()?.let {
                WxShareUtils.openXLWxApplet(context, it.lureUrl ?: "", it.username) { isOpen, _ ->
                    if (isOpen && recordClicks) {
                        WxFollowHandle.clickOpenWxNum++
                    }
                    callback?.invoke(isOpen)
                }
            }
        }

        fun reportRemindClick(moduleName: String, pageName: String, orderType: Int? = null) {
            HomeSensor.Builder().apply {
                putParams("page_name", pageName)
                putParams("module_name", moduleName)
                // order_type is left out when null, while reportRemindExpo always puts it.
                orderType?.let {
                    putParams("order_type", it)
                }
            }.build("wechat_remind_click").track()
        }

        fun reportRemindExpo(pageName: String, orderType: Int? = null) {
            HomeSensor.Builder().apply {
                putParams("page_name", pageName)
                putParams("order_type", orderType)
            }.build("wechat_remind_expo").track()
        }
    }

}
