/*
 * Builds the About page. It shows the installed version and, when UpgradeJudge holds version info,
 * the available version in red, with a red-dot exposure event. Clicks on its rows open the version
 * notes, the upgrade dialog, a licence web page, the contact page and the ICP link. Each click
 * handler calls the Argus hook first and ends with the Sensors auto-track call, including when it
 * returns early. The upgrade helper is initialised in initData, which comes before any click can
 * reach showUpgradeDialog.
 */
package com.sydavex.mine.setting

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.therouter.TheRouter
import com.sydavex.base.config.getIcpConfig
import com.sydavex.base.config.getLicenseLink
import com.sydavex.base.sensor.sensorRedDotClick
import com.sydavex.base.sensor.sensorRedDotExpo
import com.sydavex.base.sensor.sensorUpdatePopupExpo
import com.sydavex.foundation.arch.BaseVm
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.AboutUsBinding
import com.sydavex.upgrade.UpgradeJudge
import com.sydavex.upgrade.UpgradeTinToy
import com.sydavex.util.XlNewKv
import com.sydavex.util.getAppVersionName
import com.bellarix.lib_common_base.module.route.XlRouterProxy

class AboutUsActivity : BaseVmActivity<BaseVm, AboutUsBinding>() {

    /**
     * Created once per activity instance, and it must be initialised before the version-update row
     * shows its dialog.
     */
    private val upgradeTinToy = UpgradeTinToy.create()

    override fun getLayoutId() = R.layout.mine_activity_about_us

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()
        mBinding.tvVersion.text = getAppVersionName()

        upgradeTinToy.init(this, getProvider(), this, "关于我们")

        // Read once here. The update-row click bases its early return on this captured value,
        // while the popup label and the red-dot flags read UpgradeJudge.appVersionInfo again at
        // click time.
        val appInfo = UpgradeJudge.appVersionInfo
        if (appInfo != null) {
            mBinding.tvLatestVersion.text = appInfo.version
            mBinding.tvLatestVersion.setTextColor(
                mBinding.root.context.resources.getColor(
                    R.color.color_FF4553
                )
            )
            sensorRedDotExpo(appInfo.upgradeType, "关于我们")
        } else {
            // With no new version the arrow is hidden and the version text loses its right margin.
            // Assigning layoutParams back to itself requests a new layout, so the changed margin
            // takes effect.
            mBinding.ivArrowUpdate.visibility = View.GONE
            (mBinding.tvLatestVersion.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0
            mBinding.tvLatestVersion.layoutParams = mBinding.tvLatestVersion.layoutParams
        }

        mBinding.clVersionDes.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            TheRouter.build("sydavex://setting/about_us/version_des").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mBinding.clVersionUpdate.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            // Without version info captured at start, the row does nothing except the tracking
            // call.
            if (appInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            upgradeTinToy.showUpgradeDialog(this)
            //开启弹框曝光神策埋点
            sensorUpdatePopupExpo(
                {
                    // The label is computed from the current upgradeType: "force" selects the
                    // forced-upgrade label, and anything else, including null, selects the
                    // optional one.
                    if (UpgradeJudge.appVersionInfo?.upgradeType == "force") "强制升级" else "可选升级"
                }, { "关于我们" }
            )
            sensorRedDotClick(appInfo.upgradeType, "检查版本")

            // 检查版本点击后，是否还有红点，并设置红点展示标记
            if ((UpgradeJudge.hasNewVersion.value == true) and (UpgradeJudge.appVersionInfo?.upgradeType == "weak")) {
                XlNewKv.putCommon(
                    "has_shown_red_dot_drawer_${this.getAppVersionName()}_${UpgradeJudge.appVersionInfo?.version}",
                    true
                )
                XlNewKv.putCommon(
                    "has_shown_red_dot_${this.getAppVersionName()}_${UpgradeJudge.appVersionInfo?.version}",
                    true
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBinding.clCredentialsInfo.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            XlRouterProxy
                .newInstance("sydavex://webview/home")
                .put("title", "证照信息")
                .put("url", getLicenseLink()).navigation(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBinding.clContactUs.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            TheRouter.build("sydavex://setting/about_us/contact_us").navigation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mBinding.tvIcpConfig.text = getIcpConfig().icpName.toString()
        mBinding.tvIcpConfig.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            // The config is read again on each click. A null or empty link skips navigation, but
            // the click is still tracked.
            if (getIcpConfig().icpLink?.isNotEmpty() == true) {
                XlRouterProxy
                    .newInstance("sydavex://webview/home")
                    .put("url", getIcpConfig().icpLink).navigation(this)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
