/*
 * Log tag and minimum end-to-end distance shared by the airline handler.
 */
@file:JvmName("KMPAirlineOverlayHandlerKt")

package com.bellelor.map.kmp.airline.base.overlay

const val TAG = "KMPAirlineOverlayHandler"

const val MIN_DISTANCE_FOR_LINE = 20.0
