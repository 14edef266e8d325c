/*
 * Serves as the Tinker entry Application. It names TinkerApplicationLike as a string for
 * TinkerLoader to load as its delegate.
 */
package com.bellarix.app

import com.tencent.tinker.loader.app.TinkerApplication

open class XLApplication :TinkerApplication(
    15,
    "com.bellarix.app.TinkerApplicationLike",
    "com.tencent.tinker.loader.TinkerLoader",
    false,
    true
)
