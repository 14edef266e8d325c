/*
 * Contact page that shows the customer-service number and email from config and binds three click
 * targets. The email row opens the dialer with the number, the phone text copies the email to the
 * clipboard, and the WeChat row opens a mini program from the followed-account info. Each handler
 * runs the Argus hook before delegating, and each helper ends with the Sensors click tracking.
 */
package com.sydavex.mine.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.cscEmail
import com.sydavex.base.config.cscTel
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.sensor.AccountSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ContactUsBinding
import com.sydavex.util.showNormalMessage

class ContactUsActivity : BaseVmActivity<BaseVm, ContactUsBinding>() {

    override fun getLayoutId() = R.layout.mine_activity_contact_us

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()
        // The WeChat text view is filled with the cscTel value.
        mBinding.tvWechat.text = cscTel()
        mBinding.tvEmail.text = cscEmail()

        mBinding.clContactEmail.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            callCustomerService(it)
        }

        mBinding.tvPhone.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            copyEmailToClipboard(it)
        }

        mBinding.clContactWechat.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            openOfficialAccount(it)
        }
    }
    private fun callCustomerService(view: View) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        val uri = Uri.parse("tel:" + cscTel())
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun copyEmailToClipboard(view: View) {
        val systemService = getSystemService(Context.CLIPBOARD_SERVICE)
        if (systemService == null) {
            // the click is still recorded when the cast below fails
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        val clipboard = systemService as ClipboardManager
        // The clip carries no label, only the email text.
        val clipData = ClipData.newPlainText(null, cscEmail())
        clipboard.setPrimaryClip(clipData)
        showNormalMessage("已复制")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun openOfficialAccount(view: View) {
        val wxPlatformUserInfo = WxFollowHandle.getWxPlatformUserInfo()
        // When no account info exists, nothing opens and no set_click event is sent. When the info
        // exists but has no lureUrl, the event is still sent.
        wxPlatformUserInfo?.let {
            it.lureUrl?.let { lureUrl ->
                WxShareUtils.openXLWxApplet(this, lureUrl, it.username)
            }
            AccountSensor.Builder()
                .putParams("module_name", "公众号")
                .build("set_click", false)
                .track()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
