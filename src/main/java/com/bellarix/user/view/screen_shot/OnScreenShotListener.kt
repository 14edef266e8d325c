/*
 * Callback that receives the file path of each detected screenshot.
 */
package com.bellarix.user.view.screen_shot

interface OnScreenShotListener {
    fun onShot(path: String)
}
