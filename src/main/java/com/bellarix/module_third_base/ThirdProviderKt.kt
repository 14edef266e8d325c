/*
 * Top-level factory that returns a new ThirdProvider on each call.
 */
@file:JvmName("ThirdProviderKt")

package com.bellarix.module_third_base

import com.bellarix.lib_common_base.module.IThirdProvider

fun createThirdProvider():IThirdProvider{
    return ThirdProvider()
}
