package com.sydavex.base.constant.enums

/**
 * In declaration order the ordinals are INDEX 0, GIVE 1 and ME 2.
 */
enum class MainTab {
    INDEX,  // 首页
    GIVE,
    ME      // 个人页
}
