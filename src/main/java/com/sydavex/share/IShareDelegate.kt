/*
 * The top-level helpers ask the IShareDelegate registered with TheRouter and report false when
 * none is registered.
 */
package com.sydavex.share

import com.therouter.TheRouter

interface IShareDelegate {
    fun isShareEnabled(): Boolean
    fun isShareAvailable(): Boolean
}

fun isShareEnabled(): Boolean {
    return TheRouter.get(IShareDelegate::class.java)?.isShareEnabled() ?: false
}

fun isShareAvailable(): Boolean {
    return TheRouter.get(IShareDelegate::class.java)?.isShareAvailable() ?: false
}
