/*
 * Holds one current matching strategy and forwards layout and action calls to it. Because it is
 * itself a strategy, callers need not know which one is active. The five concrete strategies are
 * created lazily on first access and then reused, and all of them share the same binding and
 * delegate. Until setStrategy is called, layout and action do nothing.
 */
package com.bellarix.module_order.view.new_order_detail.matching

import com.bellarix.module_order.databinding.OrderMatchingBinding
import com.bellarix.module_order.view.new_order_detail.matching.strategy.ChangeDriverStrategy
import com.bellarix.module_order.view.new_order_detail.matching.strategy.DriverRejectStrategy
import com.bellarix.module_order.view.new_order_detail.matching.strategy.IOrderMatchingStrategy
import com.bellarix.module_order.view.new_order_detail.matching.strategy.LockFailStrategy
import com.bellarix.module_order.view.new_order_detail.matching.strategy.LockSuccessStrategy
import com.bellarix.module_order.view.new_order_detail.matching.strategy.MatchingStrategy

class OrderMatchingContext(
    val binding: OrderMatchingBinding,
    val delegate: IOrderMatching
) : IOrderMatchingStrategy {

    /**
     * Created once per context, so selecting it again through setStrategy reuses the same instance
     * along with any state it holds.
     */
    val matchingStrategy: MatchingStrategy by lazy {
        MatchingStrategy(binding, delegate)
    }

    val lockFailStrategy: LockFailStrategy by lazy {
        LockFailStrategy(binding, delegate)
    }

    val lockSuccessStrategy: LockSuccessStrategy by lazy {
        LockSuccessStrategy(binding, delegate)
    }

    val driverRejectStrategy: DriverRejectStrategy by lazy {
        DriverRejectStrategy(binding, delegate)
    }

    val changeDriverStrategy: ChangeDriverStrategy by lazy {
        ChangeDriverStrategy(binding, delegate)
    }


    fun name(): String {
        return "UserWaitContext"

    }

    /**
     * Stays null until setStrategy is called; each call replaces it outright, and nothing is done
     * to the strategy it replaces.
     */
    private var mStrategy: IOrderMatchingStrategy? = null

    fun setStrategy(strategy: IOrderMatchingStrategy) {
        mStrategy = strategy
    }



    override fun layout() {
        mStrategy?.layout()
    }

    // The arguments are forwarded to the strategy as separate values
    override fun action(vararg args: Any?) {
        mStrategy?.action(*args)
    }


}
