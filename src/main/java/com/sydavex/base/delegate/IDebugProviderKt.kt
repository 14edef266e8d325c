/*
 * Looks up the IDebugProvider through TheRouter, so callers must handle a null result.
 */
package com.sydavex.base.delegate

import com.therouter.TheRouter

fun getDebugProvider(): IDebugProvider? {
    return TheRouter.get(IDebugProvider::class.java)
}
