/*
 * Contract for a component that can show and hide a loading indicator.
 */
package com.sydavex.foundation.arch

interface ILoading {
    fun showLoading()

    fun hideLoading()
}
