/*
 * Reads the start and destination POI strings and a page-origin number from the intent that
 * launched the confirm activity, and runs in the INIT phase. The origin goes to the view model and
 * both POI strings go to the activity. The view model, binding and activity are fetched from the
 * delegate on every access rather than held here.
 */
package com.bellarix.module_order.view.rideshare.strategy

import android.content.Intent
import com.sydavex.base.strategy.MainPhase
import com.bellarix.module_order.databinding.ActivityRideShareOrderConfirmBinding
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmDelegate
import com.bellarix.module_order.view.rideshare.IRideShareOrderConfirmStrategy
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmActivity
import com.bellarix.module_order.view.rideshare.RideShareOrderConfirmVM

class RideShareOrderConfirmIntentStrategy(val delegate: IRideShareOrderConfirmDelegate) :
    IRideShareOrderConfirmStrategy() {
    override fun getMVM(): RideShareOrderConfirmVM {
        return delegate.vm()
    }

    override fun getMBinding(): ActivityRideShareOrderConfirmBinding {
        return delegate.binding()
    }

    override fun getActivity(): RideShareOrderConfirmActivity {
        return delegate.activity()
    }

    /**
     * Reads the activity's current intent on each access, so handle sees whatever intent the
     * activity holds at that moment.
     */
    private val intent: Intent get() = delegate.activity().intent

    override fun handle(vararg data: Any?) {
        // getStringExtra gives null for an absent extra, and such nulls are passed to
        // updateFromAndDest unchanged.
        val fromPoi = intent.getStringExtra("fromPoi")
        val destPoi = intent.getStringExtra("destPoi")
        // If the launcher set no "page_from" extra, the origin defaults to 1.
        mVM.setPageFrom(intent.getIntExtra("page_from", 1))

        activity.updateFromAndDest(fromPoi, destPoi)
    }

    override val phase: MainPhase get(): MainPhase {
        return MainPhase.INIT
    }
}
