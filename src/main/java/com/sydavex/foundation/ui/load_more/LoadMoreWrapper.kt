package com.sydavex.foundation.ui.load_more

import com.sydavex.foundation.ui.view.adapter.BottomState

/**
 * @param data 此次请求的数据
 * @param isFail 是否访问失败
 * @param bottom 此次请求后的底部状态
 * @param msg 提示信息
 * @param hasLoadMore 是否有下一页数据，有下一页才能加载数据
 * @param empty 空原因
 */
data class LoadMoreWrapper<T>(
    val data: List<T>?,
    val isFail: Boolean,
    var bottom: BottomState,
    val msg: String,
    val hasLoadMore: Boolean,
    val extra: Any? = null,
    val empty: Int? = null
)
