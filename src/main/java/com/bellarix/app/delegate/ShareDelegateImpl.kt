/*
 * Answers share checks by forwarding to two config flags: availability to the image flag and
 * enablement to the thumb flag.
 */
package com.bellarix.app.delegate

import com.sydavex.base.config.shareRecycleImage
import com.sydavex.base.config.shareRecycleThumb
import com.sydavex.share.IShareDelegate

internal class ShareDelegateImpl : IShareDelegate {
    override fun isShareAvailable(): Boolean {
        return shareRecycleImage()
    }

    override fun isShareEnabled(): Boolean {
        return shareRecycleThumb()
    }
}
