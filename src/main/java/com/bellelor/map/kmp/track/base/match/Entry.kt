package com.bellelor.map.kmp.track.base.match

/**
 * An entry pairing a bounding rectangle with its data.
 */
data class Entry<T> constructor(val rectangle: Rectangle, val data: T)
