/*
 * These are the footer states of a paged list; only LOAD_YEAR carries its own completion text.
 */
package com.sydavex.foundation.ui.view.adapter

sealed class BottomState {
    object LOAD_MORE : BottomState() // 加载更多
    object LOAD_ERROR : BottomState() // 加载失败
    object LOAD_COMPLETE : BottomState() // 加载完成
    data class LOAD_YEAR(val text: String) : BottomState() // 加载完成-年份
}
