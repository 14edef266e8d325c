/*
 * Marks a component whose manager strategies can reach by casting the activity or fragment.
 */
package com.sydavex.base.strategy

interface StrategyManagerOwner {
    val strategyManager: AbsStrategyManager
}
