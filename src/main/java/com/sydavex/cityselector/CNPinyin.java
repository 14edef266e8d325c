package com.sydavex.cityselector;

/**
 * One item of a pinyin-indexed list.
 */
public class CNPinyin<T extends CN> {

    public final T data;

    public CNPinyin(T data) {
        this.data = data;
    }
}
