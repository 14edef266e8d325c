package com.bellelor.map.kmp.common.core.model

/**
 * 运行平台
 */
enum class KMPPlatformType {
    ANDROID, IOS, MINI_PROGRAM
}
