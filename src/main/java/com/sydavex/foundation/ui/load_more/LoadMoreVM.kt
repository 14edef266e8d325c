package com.sydavex.foundation.ui.load_more

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import com.sydavex.foundation.arch.BaseVm

/**
 * 在 VM 层封装 "加载更多"、"空视图"、"加载失败空视图" 所需的数据
 *
 */
open class LoadMoreVM<T> : BaseVm() {
    /**
     * Bound to the list. liveData carries each response, and the activity copies it into data.
     */
    val data = ObservableField<LoadMoreWrapper<T>>()            // 数据列表

    val liveData = MutableLiveData<LoadMoreWrapper<T>>()     // 发请求，赋 data
}
