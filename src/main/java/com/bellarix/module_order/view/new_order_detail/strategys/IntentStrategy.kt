/*
 * Copies the launch intent's extras into the view model at the INIT phase, giving each missing
 * extra a default such as an empty string, 0, false or -1. When neither an order uuid nor a
 * request number is present, it shows a toast and finishes the activity.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.toast.driver.showNormalText

class IntentStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy() {

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }

    override fun handle(vararg data: Any?) {
        // The downgrade extra defaults to true, so a missing extra sets isDowngradeOrigin to true.
        delegate.vm().isDowngradeOrigin = delegate.activity().intent.getBooleanExtra("downgrade",true)
        delegate.vm().requestNo = delegate.activity().intent.getStringExtra("requestBasicNo")?:""
        delegate.vm().setOrderUuid(delegate.activity().intent.getStringExtra("orderUuid")?:"")
        // requestNo and the uuid have to be set first because this check reads them back from the
        // view model; either one alone is enough to pass.
        if (delegate.vm().orderUuid.value.isNullOrEmpty() && delegate.vm().getRequestBasicNo().isEmpty()) {
            offline("initExtraData orderUuid =${delegate.activity().intent.getStringExtra("orderUuid")} 订单id为空")
            showNormalText(delegate.activity(), "订单加载异常，请从我的行程中重新打开")
            // finish() does not return from handle, so the remaining extras are still copied after
            // it.
            delegate.activity().finish()
        }
        delegate.vm().needFeeDetail.value =  delegate.activity().intent.getIntExtra(
            "needFeeDetail",
            0
        )
        offline("initExtraData orderUuid =${delegate.activity().intent.getStringExtra("orderUuid")}")
        delegate.vm().pageFrom.value =  delegate.activity().intent.getIntExtra(
            "page_from",
            0
        )
        delegate.vm().inStatePage =  delegate.activity().intent.getIntExtra(
            "IN_STATE_PAGE",
            0
        )
        delegate.vm().startAddr =  delegate.activity().intent.getStringExtra("startAddr")?:""
        delegate.vm().endAddr =  delegate.activity().intent.getStringExtra("endAddr")?:""
        delegate.vm().realPayFee =  delegate.activity().intent.getIntExtra("realPayFee",0)
        delegate.vm().backtoorderTime =  delegate.activity().intent.getLongExtra("currTime",0)
        delegate.vm().isEpOrder =  delegate.activity().intent.getBooleanExtra("isEpOrder", false)
        delegate.vm().jumpWaitingPage =  delegate.activity().intent.getBooleanExtra("jumpWaitingPage", false)
        delegate.vm().epId =  delegate.activity().intent.getStringExtra("epId")?:""
        delegate.vm().isUserBid =  delegate.activity().intent.getBooleanExtra("isUserBid", false)
        // A missing orderStatus extra is stored as -1.
        val statusValue =  delegate.activity().intent.getIntExtra("orderStatus",-1)
        delegate.vm().orderStatus.value = statusValue
        delegate.vm().isMultiCategory = delegate.activity().intent.getBooleanExtra("isMultiCategory",false)
    }
}
