/*
 * Configures the TinyPinyin converter with the Chinese city dictionary, obtained through the given
 * Context.
 */
package com.sydavex.cityselector

import android.content.Context
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict

object CnPinYinHelper {

    fun init(context: Context) {
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)))
    }
}
