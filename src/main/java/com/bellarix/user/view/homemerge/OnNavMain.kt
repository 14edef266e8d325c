/*
 * Callback interface with a single no-argument method, onNavToMain.
 */
package com.bellarix.user.view.homemerge

interface OnNavMain {
    fun onNavToMain()
}
