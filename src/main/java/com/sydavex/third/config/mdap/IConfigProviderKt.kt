/*
 * Fetches the IConfigProvider implementation through TheRouter and returns it as nullable.
 */
package com.sydavex.third.config.mdap

import com.therouter.TheRouter

fun getConfigProvider(): IConfigProvider? {
    return TheRouter.get(IConfigProvider::class.java)
}
