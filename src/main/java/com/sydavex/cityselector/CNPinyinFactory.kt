package com.sydavex.cityselector

object CNPinyinFactory {

    /**
     * Wraps each item for the pinyin-indexed list, in the given order. A null list gives null.
     */
    fun <T : CN> createCNPinyinList(list: List<T>?): MutableList<CNPinyin<T>>? =
        list?.mapTo(ArrayList()) { CNPinyin(it) }
}
