/*
 * Chooses the replacer given to PrivacyInterfaceReplacerHookSeed. setup builds a chain:
 * RelPrivacyInterfaceReplacer, wrapped by SpPrivacyInterfaceReplacer with the preferences and
 * switches, wrapped by MemoryPrivacyInterfaceReplacer with the time limits.
 * setupBlankPrivacyInterface passes BlankPrivacyInterfaceReplacer instead.
 */
package com.bellarix.privacyinterface.replacer

import android.content.SharedPreferences

import com.bellarix.privacyinterface.replacer.local.BlankPrivacyInterfaceReplacer
import com.bellarix.privacyinterface.replacer.local.MemoryPrivacyInterfaceReplacer
import com.bellarix.privacyinterface.replacer.local.RelPrivacyInterfaceReplacer
import com.bellarix.privacyinterface.replacer.local.SpPrivacyInterfaceReplacer

import kotlin.jvm.JvmStatic

object PrivacyInterfaceReplaceManager {

    /** 是否开启打印log */
    var enableLog: Boolean = false

    /**
     * 初始化
     * @param defaultLimitTime 敏感方法默认缓存时间，单位ms
     * @param replacerLimitTime 提供给实现方自行设置，根据某些方法的调用情况自行设置细粒度缓存时间，单位ms
     * @param sharedPreferences 用来做缓存的sp
     * @param iCacheFileEnable 用来配置是否需要使用缓存的实现方。
     * */
    @JvmStatic
    fun setup(
        defaultLimitTime: Long = 20000,
        replacerLimitTime: ReplacerLimitTime? = null,
        sharedPreferences: SharedPreferences?,
        iCacheFileEnable: ICacheFileEnable
    ) {
        // The memory layer is outermost and alone receives defaultLimitTime and replacerLimitTime.
        // The preferences layer sits between it and RelPrivacyInterfaceReplacer.
        PrivacyInterfaceReplacerHookSeed.setReplacer(MemoryPrivacyInterfaceReplacer(
            SpPrivacyInterfaceReplacer(
                RelPrivacyInterfaceReplacer,
                sharedPreferences,
                iCacheFileEnable
            ),
            defaultLimitTime,
            replacerLimitTime
        ))
    }

    @JvmStatic
    fun setupBlankPrivacyInterface() {
        PrivacyInterfaceReplacerHookSeed.setReplacer(BlankPrivacyInterfaceReplacer)
    }

}
