/*
 * TheRouter service that supplies the driver toast background drawable id.
 */
package com.bellarix.toast.driver

interface IDriverToastDelegate {
    fun getBackgroundResId():Int
}
