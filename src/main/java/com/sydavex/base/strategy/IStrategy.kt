/*
 * Contract every managed strategy meets: a declared phase and a variadic handle entry point.
 */
package com.sydavex.base.strategy

interface IStrategy {
    /**
     * 标识策略执行阶段
     */
    val phase: MainPhase

    /**
     * 标识策略的具体功能目标
     */
    fun handle(vararg data: Any?)
}
