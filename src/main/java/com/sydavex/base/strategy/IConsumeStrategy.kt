package com.sydavex.base.strategy

/**
 * Still run by handleDelay when its phase is DELAY.
 */
interface IConsumeStrategy //标记接口：实现此接口的策略不会在 handleInit 中被调用
