/*
 * Removes the temporary follow layout from the ads container when the user is not following; a
 * followed state changes nothing.
 */
package com.bellarix.user.view

import com.bellarix.module_order.databinding.FragmentMainHomeBinding

class FollowWxLayoutAction(
    private val binding: FragmentMainHomeBinding,
    private val manager: LauncherRenderManager
) : (Boolean) -> Unit {

    override fun invoke(isFollowed: Boolean) {
        if (!isFollowed) {
            binding.adsContent.removeView(manager.wxLayoutTemp)
        }
    }
}
