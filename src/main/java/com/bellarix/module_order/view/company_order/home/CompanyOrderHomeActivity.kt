package com.bellarix.module_order.view.company_order.home

import android.os.Bundle
import android.view.View
import com.wellaria.zenverex.xluser.company.ICompanyPickSelect
import com.wellaria.zenverex.xluser.company.ICompanyPickSelectDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import com.wellaria.zenverex.xlmap.common.model.Stop
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.map.BaseMapActivity
import com.sydavex.base.util.LocalCommonRepository
import com.bellarix.lib_common_base.model.toOpenCityEntity
import com.sydavex.util.GsonUtil
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.EpInfoModel
import com.bellarix.lib_common_base.model.EpRuleListModelItem
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ModuleOrderActivityCompanyOrderHomeBinding
import com.bellarix.module_order.view.company_order.home.adapter.OrderRulesAdapter

/**
 * 企业打车首页: the company's notice, its car-use rules and the start address. With a rule picked,
 * tapping the address opens the destination search, which goes on to the company confirm page.
 * The start comes from the page it was opened with, else from the company pick panel
 * (ICompanyPickSelect in frameLayout), which locates the user.
 */
class CompanyOrderHomeActivity :
    BaseMapActivity<CompanyOrderHomeViewModel, ModuleOrderActivityCompanyOrderHomeBinding, ICompanyPickSelect>(),
    ICompanyPickSelectDelegate {

    override val containerId: Int get() = R.id.frameLayout

    override val clazz: Class<ICompanyPickSelect> get() = ICompanyPickSelect::class.java

    private var epId = ""
    private val ruleList = ArrayList<EpRuleListModelItem>()
    private var selectedRule: EpRuleListModelItem? = null

    override fun getLayoutId(): Int = R.layout.module_order_activity_company_order_home

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initExtra()
        initObserver()
        mCore?.updateOpenCityList(LocalCommonRepository.cityOpenList.map { it.toOpenCityEntity(OrderFrom.EPOrder) })
        mCore?.init(this, mVM.startPoi.value)
        mBinding.orderList.layoutManager = LinearLayoutManager(this)
        // The adapter reports the highlighted rule on every bind, so the first rule is picked
        // as soon as the list lays out.
        mBinding.orderList.adapter = OrderRulesAdapter(ruleList) { _, item -> selectedRule = item }
        mBinding.tvAddress.setOnClickListener { toPoiSearch() }
        mVM.getEpIndexMsg(epId)
        mVM.getEpIndexUnFinishOrder(epId)
        mVM.epUserRuleList(epId)
    }

    private fun initExtra() {
        // The home page passes the chosen company; deep links pass only its id.
        val epInfo = intent.getSerializableExtra(KEY_SELECT_EP_INFO) as? EpInfoModel
        epId = epInfo?.epId ?: intent.getStringExtra(KEY_EP_ID).orEmpty()
        intent.getStringExtra(KEY_START_POI)?.let {
            GsonUtil.fromJson(it, Stop::class.java)
        }?.let {
            mVM.startPoi.value = it
        }
    }

    private fun initObserver() {
        mVM.startPoi.observe(this) {
            mBinding.tvAddress.text = it?.name.orEmpty()
        }
        mVM.epIndexMsgModel.observe(this) {
            mBinding.tvTitle.text = it.title
            mBinding.tvDesc.text = it.desc
        }
        mVM.epRuleListModel.observe(this) { result ->
            ruleList.clear()
            result.data?.ruleList?.let { ruleList.addAll(it) }
            selectedRule = ruleList.firstOrNull()
            mBinding.noOrderLayout.visibility = if (ruleList.isEmpty()) View.VISIBLE else View.GONE
            mBinding.orderList.adapter?.notifyDataSetChanged()
            if (result.ret != 0) {
                showWarnMessage(this, result.msg)
            }
        }
        mVM.epUnFinishOrderModel.observe(this) { model ->
            mBinding.tvOrderAmountOrStatus.visibility =
                if (model.hasUnFinishOrder) View.VISIBLE else View.GONE
            mBinding.tvOrderAmountOrStatus.text =
                if (model.hasUnFinishOrder) getString(R.string.i18n_module_order_has_unfinish) else ""
            mBinding.tvOrderAmountOrStatus.setOnClickListener {
                XlRouterProxy.newInstance("sydavex://order/orderDetail")
                    .put("orderUuid", model.orderUuid)
                    .put("isEpOrder", true)
                    .put("epId", epId)
                    .navigation()
            }
        }
    }

    private fun toPoiSearch() {
        val rule = selectedRule
        if (rule == null) {
            showWarnMessage(this, "暂无可用的用车规则")
            return
        }
        if (!rule.isAllowUseCar) {
            showWarnMessage(this, "当前规则不允许用车")
            return
        }
        // Type 8 makes the search page go on to the company confirm page with the id and rule.
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put("start_stop", GsonUtil.toJson(mVM.startPoi.value))
            .put("from", 1)
            .put("order_from", OrderFrom.EPOrder.type)
            .put("select_type_destination", 8)
            .put("ep_id", epId)
            .put("ep_rule_json", GsonUtil.toJson(rule))
            .navigation(this)
    }

    override fun updateStartPointInfo(poiInfo: Stop?, poiDriectionType: Int) {
        poiInfo?.let { mVM.startPoi.value = it }
    }

    override fun onSelectCommonAddress(poiInfo: Stop?) {
    }

    override fun onClickStartAddress() {
    }

    override fun onClickEndAddress() {
        toPoiSearch()
    }

    override fun onClickAddCommonAddress(bundle: Bundle?) {
    }

    companion object {
        const val KEY_EP_ID = "epId"
        const val KEY_SELECT_EP_INFO = "key_select_ep_info"
        const val KEY_START_POI = "key_start_poi"
    }
}
