/*
 * Screen for the personalised-ads switch. It first shows the locally stored value, then asks the
 * view model for the server value, and sends an update when the user toggles. Two LiveData objects
 * carry the results back. The detail result overwrites both the switch and the store, while the
 * update result either stores the new state or reverts the switch.
 */
package com.sydavex.mine.setting

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.config.getRecommendManager
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ActivityRecommendManagerBinding
import com.sydavex.util.XlNewKv

class RecommendManagerActivity : BaseVmActivity<SettingVm, ActivityRecommendManagerBinding>() {
    val adsPersonalizedSwitchDetailLiveData = MutableLiveData<Boolean>()
    val adsPersonalizedSwitchUpdateLiveData = MutableLiveData<Boolean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_manager
    }

    override fun initData(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.color_F2F3F4).init()
        // The stored value shows until the detail result arrives, and it is set before the change
        // listener exists.
        mBinding.scSwitch.isChecked =
            XlNewKv.getBooleanCommon("personalized_advertising_settings")
        adsPersonalizedSwitchDetailLiveData.observe(this@RecommendManagerActivity) {item ->
            item?.let {
                mBinding.scSwitch.isChecked = item
                XlNewKv.putCommon("personalized_advertising_settings", item)
            }
        }
        adsPersonalizedSwitchUpdateLiveData.observe(this@RecommendManagerActivity) {item ->
            item?.let {
                // The revert flips the switch in code, so the listener below sees it as unpressed
                // and does not send another update.
                if (item.not()) {
                    mBinding.scSwitch.isChecked = mBinding.scSwitch.isChecked.not()
                } else {
                    XlNewKv.putCommon("personalized_advertising_settings", mBinding.scSwitch.isChecked)
                }
            }
        }
        getRecommendManager().run {
            mBinding.textView3.text = title
            mBinding.textView4.text = content
        }
        mVM.adsPersonalizedSwitchDetail(adsPersonalizedSwitchDetailLiveData)
        mBinding.scSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            mVM.adsPersonalizedSwitchUpdate(isChecked, adsPersonalizedSwitchUpdateLiveData)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }


    }

}
