/*
 * Screen that lists the app's permission explanations. initData builds the adapter and attaches it
 * to the RecyclerView from the binding. A tap on any row opens this app's details page in system
 * settings, whichever permission the row shows.
 */
package com.sydavex.mine.setting.systempermission

import android.os.Bundle
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ActivitySystemPermissionBinding
import com.bellarix.llandroidutilcode.util.AppUtils

class SystemPermissionActivity : BaseVmActivity<SystemPermissionVm, ActivitySystemPermissionBinding>() {

    private lateinit var adapter: SystemPermissionAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_system_permission
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = SystemPermissionAdapter {
            AppUtils.launchAppDetailsSettings()
        }
        mBinding.rvSystemPermission.adapter = adapter
    }
}
