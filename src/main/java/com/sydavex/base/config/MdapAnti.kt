/*
 * Reads the anti_debug setting through HllConfigUtil as a string, with an empty default.
 */
@file:JvmName("MdapAntiKt")

package com.sydavex.base.config

import com.sydavex.third.config.mdap.HllConfigUtil

const val ANTI_DEBUG = "anti_debug"

/**
 * 反调试配置
 */
 fun getAntiStr(): String = HllConfigUtil.getValue("anti_debug", String::class.java, "")
