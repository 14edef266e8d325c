/*
 * Serializable holder for a launcher delay time that defaults to 100.
 */
package com.sydavex.base.config

import java.io.Serializable

data class InitMapView(var launcherDelayTime: Long? = 100) : Serializable
