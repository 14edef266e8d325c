/*
 * Fetches the IThirdDelegate implementation through TheRouter and returns it as nullable.
 */
package com.sydavex.third

import com.therouter.TheRouter

fun getThirdDelegate(): IThirdDelegate? {
    return TheRouter.get(IThirdDelegate::class.java)
}
