/*
 * Reads the launch intent's extras and seeds the waiting-page view model with the page source,
 * order uuid, request basic number and downgrade flag. All of this work happens in handle, and
 * onCreate only calls super. If both identifiers are missing, the activity warns and finishes
 * instead.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.databinding.ActivityRideShareWaitingBinding
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingDelegate
import com.bellarix.module_order.view.rideshare.waiting.IRideShareWaitingStrategy
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingVM
import com.bellarix.toast.user.showWarnMessage

class RideShareWaitingIntentStrategy(val delegate: IRideShareWaitingDelegate) : IRideShareWaitingStrategy() {
    private val intent: Intent
        get() = delegate.activity().intent

    override val mVM: RideShareWaitingVM
        get() = delegate.vm()
    override val mBinding: ActivityRideShareWaitingBinding
        get() = delegate.binding()
    override val activity: RideShareWaitingActivity
        get() = delegate.activity()

    override val phase: MainPhase
        get() = MainPhase.INIT

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun handle(vararg data: Any?) {
        var uuid = intent.getStringExtra("order_uuid")
        var basicno = intent.getStringExtra("request_basic_no")
        // A missing extra gives -1, which is passed unchanged to
        // RideShareWaitingPageFrom.fromOrdinal.
        val extraFrom = intent.getIntExtra("page_from", -1)
        mVM.pageFrom = RideShareWaitingPageFrom.fromOrdinal(extraFrom)
        // Either identifier alone is enough to continue; only when both are null or blank does the
        // page close.
        if (uuid.isNullOrBlank() && basicno.isNullOrBlank()) {
            activity.showWarnMessage("订单号为空，请重试")
            activity.finish()
            return
        }
        // A null uuid or basic number is stored as an empty string, so the view model never
        // receives null here.
        mVM.setOrderUuid(uuid ?: "")
        mVM.requestBasicNoOrigin = basicno ?: ""
        // When the extra is absent, downgrade defaults to true.
        mVM.isDowngradeOrigin = intent.getBooleanExtra("downgrade", true)
    }

}
