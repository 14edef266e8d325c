/*
 * Phases a strategy can declare; the manager's phase runs cover only INIT and DELAY.
 */
package com.sydavex.base.strategy

enum class MainPhase {
    INIT,
    DELAY,
    NORMAL
}
