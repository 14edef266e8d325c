/*
 * Hosts the common-address list screen on the map base activity. initData lets the base set up
 * first, then hands this activity to the core as its delegate. The core reports request start and
 * end, which show and hide the loading view, and add or edit clicks. Both kinds of click open the
 * select screen with the given bundle under "commonAddress", from inside the
 * XLUserManager.hasLogin callback.
 */
package com.bellarix.module_order.view.commonaddress.manage

import android.os.Bundle
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressList
import com.wellaria.zenverex.xlmap.address.page.delegate.ICommonAddressListDelegate
import com.sydavex.base.map.BaseMapActivity
import com.sydavex.base.usermanager.XLUserManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityManageOftenAddressBinding

class ManageCommonAddressActivity :
    BaseMapActivity<ManageCommonAddressVm, ActivityManageOftenAddressBinding, ICommonAddressList>(),
    ICommonAddressListDelegate {

    override fun getLayoutId(): Int = R.layout.activity_manage_often_address

    override val containerId: Int get() = R.id.flContainer

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initCommonAddressCore()
    }

    private fun initCommonAddressCore() {
        // mCore is nullable, so if the base has not provided one, init is silently skipped.
        mCore?.init(this)
    }

    override fun onRequestStart() {
        showLoading()
    }

    override fun onRequestEnd() {
        hideLoading()
    }

    override fun onClickAddCommonAddress(bundle: Bundle?) {
        XLUserManager.hasLogin(this) {
            // A null bundle navigates nowhere. Inside run, this is the Bundle, so the activity has
            // to be named explicitly as the navigation context.
            bundle?.run {
                XlRouterProxy.newInstance("sydavex://setting/selectCommonAddress")
                    .put("commonAddress", this).navigation(this@ManageCommonAddressActivity)
            }
        }
    }

    override fun onClickEditCommonAddress(bundle: Bundle?) {
        XLUserManager.hasLogin(this) {
            bundle?.run {
                XlRouterProxy.newInstance("sydavex://setting/selectCommonAddress")
                    .put("commonAddress", this).navigation(this@ManageCommonAddressActivity)
            }
        }
    }

    override val clazz: Class<ICommonAddressList> get() = ICommonAddressList::class.java
}
