/*
 * Shows a refreshable list of inbox messages for one category taken from the launch intent:
 * special offers (1) or service notices (2). The category is stored on the view model first,
 * because the toolbar title, the right-hand help entry and the empty-state artwork all branch on
 * it. Requests go through the view model's getInboxList. Results come back through the inboxList,
 * listTrackData and networkStatus observers, which fill the adapter, switch the empty state and
 * send tracking events. Item taps open their link by URI, and inbox detail links are completed
 * with the item's inbox id.
 */
package com.sydavex.mine.serviceNotice

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.sydavex.base.config.getCustomerService
import com.sydavex.base.uri.XlUriManager
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ActivityServiceNoticeBinding
import com.sydavex.util.GsonUtil
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.widget.toolbar.IToolbarCallback
import com.sydavex.base.sensor.IMSensor

class ServiceNoticeActivity : BaseVmActivity<ServiceNoticeVm, ActivityServiceNoticeBinding>() {
    companion object {
        /**
         * Intent extra key holding the category int. When it is absent the category is 0, which
         * gives an empty title and no help entry.
         */
        const val EXTRA_CATEGORY = "category"
    }

    private val adapter by lazy { ServiceNoticeAdapter() }
    override fun getLayoutId(): Int = R.layout.activity_service_notice

    /**
     * initExtraData runs first so that mVM.category is set before initView reads it for the help
     * entry and before any observer callback reads it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initExtraData();
        initData();
        initListener();
        initObserver();
        initRv()
        initView()
    }

    private fun initData() {
        mVM.getInboxList()
    }



    private fun initView() {
        //初始化状态栏
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.xl_white).init()
        //是否展示右侧常见问题入口-以及文案
        mBinding.xlToolbar.showRightText(getCustomerService()?.commonProblemHelp?.isOpen == true && mVM.category==1)
        mBinding.xlToolbar.setRightText(getCustomerService()?.commonProblemHelp?.name)
        //初始化下拉刷新
        mBinding.smartRefreshLayout.setRefreshHeader(ClassicsHeader(this))
        mBinding.smartRefreshLayout.setRefreshFooter(ClassicsFooter(this))
        //重新加载
        mBinding.btnServiceRefresh.setOnClickListener {
            mVM.getInboxList()
        }
    }

    private fun initRv() {
        mBinding.rvServiceNotice.adapter = adapter
        adapter.setOnItemClickListener {
            if (null != it) {
                // The default link is written back onto the model itself, so later taps on the
                // same item treat it as the item's own clickUrl.
                if (it.clickUrl.isNullOrEmpty() && it.contentType.equals("1")) {
                    it.clickUrl =
                        "xluri-u://melvavex.com/tiny/index?path=/pages/inbox/detail&inboxid="
                }
                var url = it.clickUrl
                // Any link starting with the inbox detail prefix gets the inbox id appended, and
                // other links open unchanged. For example, a contentType "1" item with no link and
                // inboxId "42" opens the prefix ending in inboxid=42.
                if (it.clickUrl?.startsWith("xluri-u://melvavex.com/tiny/index?path=/pages/inbox/detail&inboxid=") == true
                ) {
                    url = it.clickUrl + it.inboxId
                }
                XlUriManager.openUri(url, this)
                // Each tap is tracked as user_message, with null id, title or type sent as empty
                // strings.
                IMSensor.Builder().putParams("inboxid", it.inboxId ?: "")
                    .putParams("message_title", it.title ?: "")
                    .putParams("message_type", it.msgType ?: "")
                    .build("user_message").track()



            }
        }
    }

    private fun initObserver() {
        // Any non-null result finishes both the refresh and the load-more, so the header and
        // footer stop whichever one started the request. An empty list shows the empty-data view
        // and hides the list, with image and wording chosen by category.
        mVM.inboxList.observe(this) {
            //请求完成-展示或隐藏空态
            if (null != it) {
                mBinding.smartRefreshLayout.finishRefresh()
                mBinding.smartRefreshLayout.finishLoadMore()
                adapter.setData(it)
                mBinding.emptyData.visibility =
                    if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
                mBinding.btnServiceRefresh.visibility =
                    if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (mVM.category == 1) {
                    mBinding.moduleImImageview2.setImageResource(R.drawable.ic_special_offer)
                    mBinding.tvImNetworkErr.text =
                        ResUtil.getString(R.string.i18n_special_offer)
                } else {
                    mBinding.moduleImImageview2.setImageResource(R.drawable.ic_service_notice_empty)
                    mBinding.tvImNetworkErr.text =
                        ResUtil.getString(R.string.i18n_notice_empty)
                }
                //无数据时隐藏列表
                mBinding.smartRefreshLayout.visibility =
                    if (it.isNullOrEmpty()) View.GONE else View.VISIBLE

            }

        }
        // An empty list is reported as the string "0". Otherwise message_list is a JSON array of
        // inboxid and message_type pairs, one per item.
        mVM.listTrackData.observe(this) { data ->
            if (data?.isEmpty() == true) {
                IMSensor.Builder().putParams("message_list", "0")
                    .build("user_message_expo").track()
            } else {
                IMSensor.Builder().putParams("message_list", GsonUtil.toJson(data.map {
                    mutableMapOf(
                        "inboxid" to it.inboxId,
                        "message_type" to it.msgType
                    )
                }))
                    .build("user_message_expo").track()

            }
        }
        // The failure image and text are set on every emission, but they are seen only when false
        // makes the empty view visible; true hides it.
        mVM.networkStatus.observe(this) {
            mBinding.emptyData.visibility = if (it) View.GONE else View.VISIBLE
            mBinding.moduleImImageview2.setImageResource(R.drawable.ic_price_calc_fail)
            mBinding.tvImNetworkErr.text = ResUtil.getString(R.string.i18n_network_abort)
        }
    }

    private fun initListener() {
        // Pull-to-refresh calls getInboxList() with no argument, while load-more passes false.
        mBinding.smartRefreshLayout.setOnRefreshListener {
            mVM.getInboxList()
        }
        mBinding.smartRefreshLayout.setOnLoadMoreListener {
            mVM.getInboxList(false)
        }
        //toolbar回调
        mBinding.xlToolbar.setOnListener(object : IToolbarCallback {
            // Opens the common-problem help page through the web view route, passing empty strings
            // when the config or its fields are missing.
            override fun onRightText(v: View) {
                //跳转H5-带title-带url
                XlRouterProxy.newInstance("sydavex://webview/home")
                    .put("title", getCustomerService()?.commonProblemHelp?.name ?: "")
                    .put("url", getCustomerService()?.commonProblemHelp?.url ?: "")
                    .navigation(this@ServiceNoticeActivity)
            }

        })
    }

    private fun initExtraData() {
        mVM.category = intent.getIntExtra(EXTRA_CATEGORY, 0)
        mBinding.xlToolbar.setTitle(
            when (mVM.category) {
                1 -> {
                    "优惠活动"
                }
                2 -> {
                    "服务通知"
                }
                else -> {
                    ""
                }
            }
        )
    }

    enum class ServiceNotice {
        INBOX_LIST_SUCCESS,
        INBOX_LIST_FAIL
    }

}
