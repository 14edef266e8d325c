/*
 * Shows one inbox message. The id from the EXTRA_INBOX_ID extra goes to the view model's
 * getInboxInfo, and the inboxInfo observer puts the first entry's title in the toolbar and its
 * content in the body.
 */
package com.sydavex.mine.serviceNotice

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ServiceNoticeDetailActivityBinding

/**
 * @desc 服务通知/优惠活动详情
 */
class ServiceNoticeDetailActivity :
    BaseVmActivity<ServiceNoticeVm, ServiceNoticeDetailActivityBinding>() {

    companion object {
        const val EXTRA_INBOX_ID = "inbox_id"
    }

    override fun getLayoutId(): Int = R.layout.activity_service_notice_detail

    /**
     * The observer is registered before initExtraData triggers the request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        intiView()
        initListener()
        initObserve()
        initExtraData()
    }

    private fun initObserve() {
        // A null or empty result leaves the screen unchanged, and only element 0 is ever shown.
        mVM.inboxInfo.observe(this) {
            if (null != it && it.isNotEmpty()) {
                mBinding.toolbar.setTitle(it[0].title)
                mBinding.contentText.text = it[0].content
            }
        }
    }


    private fun intiView() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()

    }

    private fun initExtraData() {
        // A missing extra is sent as an empty string.
        mVM.getInboxInfo(intent.getStringExtra(EXTRA_INBOX_ID) ?: "")
    }

    private fun initListener() {}

}
