/*
 * Supplies a nullable pair of doubles, read through ProviderManager.third.
 */
package com.bellarix.lib_common_base.module

interface IThirdProvider {

    fun getLatLng(): Pair<Double, Double>?

}
