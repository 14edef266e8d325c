/*
 * Android implementation of Platform, reporting the fixed identifier "android".
 */
package com.bellelor.map.kmp.common

class AndroidPlatform : Platform {
    override val platform: String = "android"
}
