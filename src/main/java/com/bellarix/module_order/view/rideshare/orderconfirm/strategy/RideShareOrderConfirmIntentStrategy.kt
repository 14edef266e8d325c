/*
 * Copies the confirm activity's launch extras into the view model during the INIT phase and hands
 * the start and destination POI strings to the activity. mVM, mBinding, activity and intent are
 * re-read from the delegate on every access, so the strategy keeps no state of its own.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm.strategy

import android.content.Intent
import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.orderconfirm.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.orderconfirm.RideShareOrderConfirmVM

class RideShareOrderConfirmIntentStrategy(val delegate: IRideShareOrderConfirmDelegate)
    : IRideShareOrderConfirmStrategy() {
    override val mVM: RideShareOrderConfirmVM get() {
        return delegate.vm()
    }

    override val mBinding: ActivityRideShareOrderConfirmBinding get() {
        return delegate.binding()
    }

    override val activity: RideShareOrderConfirmActivity get() {
        return delegate.activity()
    }

    private val intent: Intent
        get() = delegate.activity().intent

    override fun handle(vararg data: Any?) {
        val fromPoi = intent.getStringExtra("fromPoi")
        val destPoi = intent.getStringExtra("destPoi")
        // A missing page_from falls back to 1, and a missing from_source falls back to an empty
        // string instead of null.
        mVM.pageFrom = intent.getIntExtra("page_from", 1)

        mVM.fromSource = intent.getStringExtra("from_source") ?: ""

        // -1 means the extra was not supplied, so selectCategory keeps its current value;
        // selected=3 sets it to 3.
        val selected = intent.getIntExtra("selected", -1)
        if (selected != -1) {
            mVM.selectCategory = selected
        }
        // Either POI is null when its extra is absent.
        activity.updateFromAndDest(fromPoi, destPoi)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }
}
