/*
 * Builds the ordered list of strategies for the order detail screen, all sharing one delegate, and
 * exposes it as AbsStrategyManager.strategy. The list is filled once in init, shaped by the
 * launching intent's downgrade extra and the navi2StartPoint config. Nothing in this class changes
 * it afterward. OrderManager.notify visits the strategies in this insertion order.
 */
package com.bellarix.module_order.view.new_order_detail

import com.sydavex.base.config.navi2StartPoint
import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.BargainStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.BottomCardStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.ChangeAddressStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.DialogManagerStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.DoubleSIMStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.InitStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.IntentStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.MapStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.MqttStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.Navi2StartPoiStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderCarStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderDetailOneMoreOrderStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderDetailPayStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderEndStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderMatchingAddCategoryStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderMatchingAdditionalStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderMatchingStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.OrderServiceStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.RideSharePickOrderStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.RideShareUnPayStatusStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.SecurityCenterStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.StationMsgStrategy
import com.bellarix.module_order.view.new_order_detail.strategys.UICardChangeStrategy

class OrderStrategyManager constructor(delegate: IOrderDetailDelegate) : AbsStrategyManager() {

    /**
     * Despite its name this is a list. The strategy getter returns this same instance, so any
     * change made through strategy alters it.
     */
    private val map = ArrayList<IStrategy>()

    override val strategy: ArrayList<IStrategy> get(): ArrayList<IStrategy> {
        return map
    }

    init {
        // A missing extra defaults to true, so a launch without "downgrade" registers
        // OrderMatchingAdditionalStrategy.
        val isDowngrade = delegate.activity().intent.getBooleanExtra("downgrade", true)
        map.add(InitStrategy(delegate))
        map.add(IntentStrategy(delegate))
        map.add(MapStrategy(delegate))
        map.add(MqttStrategy(delegate))
        map.add(OrderCarStrategy(delegate))
        map.add(UICardChangeStrategy(delegate))
        map.add(OrderMatchingStrategy(delegate))
        // Exactly one of the two matching add-on strategies is registered.
        if (isDowngrade) {
            map.add(OrderMatchingAdditionalStrategy(delegate))
        }else {
            map.add(OrderMatchingAddCategoryStrategy(delegate))
        }
        map.add(RideShareUnPayStatusStrategy(delegate))
        map.add(BargainStrategy(delegate))
        // OrderManager looks this strategy up to decide whether to keep polling once the user has
        // boarded.
        map.add(OrderServiceStrategy(delegate))
        map.add(OrderEndStrategy(delegate))
        map.add(OrderDetailPayStrategy(delegate))
        map.add(BottomCardStrategy(delegate))
        // OrderManager looks this strategy up to handle a cancelled multi-category order.
        map.add(SecurityCenterStrategy(delegate))
        map.add(DialogManagerStrategy(delegate))
        map.add(ChangeAddressStrategy(delegate))


        // The comparison with true treats a null enable as disabled.
        if (navi2StartPoint().enable == true) {
            map.add(Navi2StartPoiStrategy(delegate))
        }
        //多订
        map.add(OrderDetailOneMoreOrderStrategy(delegate))
        map.add(DoubleSIMStrategy(delegate))
        map.add(StationMsgStrategy(delegate))
        map.add(RideSharePickOrderStrategy(delegate))
    }
}
