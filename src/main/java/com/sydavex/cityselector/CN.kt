package com.sydavex.cityselector

/**
 * An item with a Chinese name, to be sorted and indexed by its pinyin.
 */
interface CN {
    fun chinese(): String?
}
