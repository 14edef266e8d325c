package com.bellelor.map.kmp.common.core.delagate.base

/**
 * KMPBaseDelegateUtils.getAppEnv returns PRD when no base delegate is configured.
 */
enum class KMPEnv {
    PRD, // 正式环境
    PRE, // 预发环境
    STG // 预生产测试环境
}
