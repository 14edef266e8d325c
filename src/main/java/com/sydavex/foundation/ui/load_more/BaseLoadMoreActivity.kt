/*
 * A base activity for paged lists. It sets up the subclass's RecyclerView with a MultiTypeAdapter
 * and requests the next page when the user scrolls up to the fully visible last item or taps the
 * bottom item. Each result from mVM.liveData clears isRequesting, advances nextPage on success,
 * and is copied into mVM.data for rendering. Subclasses supply request, getRv and register.
 */
package com.sydavex.foundation.ui.load_more

import android.os.Bundle

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.view.adapter.BottomBinder
import com.sydavex.foundation.ui.view.adapter.BottomState
import com.sydavex.foundation.ui.view.adapter.EmptyBinder
import com.sydavex.foundation.ui.view.adapter.EmptyState

import me.drakeet.multitype.MultiTypeAdapter

abstract class BaseLoadMoreActivity<VM : LoadMoreVM<T>, T, Binding : ViewDataBinding> :
    BaseVmActivity<VM, Binding>() {

    /**
     * Starts at 1 and grows only on a successful result, so a failed page is requested again on
     * the next load.
     */
    var nextPage: Int = 1
    var isRequesting: Boolean = false
    var hasLoadMore: Boolean = true

    override fun initData(savedInstanceState: Bundle?) {

        getRv().apply {
            layoutManager = LinearLayoutManager(this@BaseLoadMoreActivity)
            adapter = MultiTypeAdapter().apply {
                // Tapping the empty or error item requests page 1 with the loading state shown.
                register(EmptyState::class.java, EmptyBinder {
                    request(1, true)
                })

                // Tapping the bottom item first switches it to LOAD_MORE, then requests nextPage
                // without the loading state.
                register(BottomState::class.java, BottomBinder {
                    change2LoadMore()
                    request(nextPage, false)
                })

                this@BaseLoadMoreActivity.register(this)
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Set by the last onScrolled call; dy > 0 means the content moved up.
                private var isSlidingUpward = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Scroll-triggered loads are skipped while isRequesting is set or after a
                    // result reported no more pages.
                    if (isRequesting || !hasLoadMore) return

                    // RecyclerView 滑动结束之后，回调
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滑动到底部，并且是上滑动作，才加载更多
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        // Requires the last item to be completely visible; for example, with 21
                        // items, position 20 must be fully on screen.
                        val isScrollBottom: Boolean =
                            manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                        if (isScrollBottom && isSlidingUpward) {
                            // A LOAD_YEAR bottom state blocks scroll-triggered loading.
                            if (mVM.data.get()?.bottom is BottomState.LOAD_YEAR) return
                            change2LoadMore()
                            request(nextPage, false)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    isSlidingUpward = dy > 0
                }
            })
        }


        // A failed result leaves nextPage and hasLoadMore unchanged but is still stored in data,
        // so the failure can be rendered.
        mVM.liveData.observe(this) { wrapper ->
            isRequesting = false
            if (!wrapper.isFail) {
                nextPage += 1
                hasLoadMore = wrapper.hasLoadMore
                handleSuccess(wrapper)
            }
            mVM.data.set(wrapper)
        }
    }

    /**
     * 发请求
     * [page] 当前要请求的页码
     * [showLoading] 是否展示加载状态
     */
    abstract fun request(page: Int, showLoading: Boolean)

    /**
     * 承载列表
     */
    abstract fun getRv(): RecyclerView

    /**
     * 注册 Adapter 绑定
     */
    abstract fun register(adapter: MultiTypeAdapter)

    /**
     * 加载数据成功。可以根据 it 的 hasLoadMore 判断是否是最后一页
     */
    open fun handleSuccess(it: LoadMoreWrapper<T>) {}

    private fun change2LoadMore() {
        val wrapper = mVM.data.get()
        // Already in LOAD_MORE, so there is nothing to change.
        if (wrapper?.bottom == BottomState.LOAD_MORE) return
        wrapper?.bottom = BottomState.LOAD_MORE
        mVM.data.set(wrapper)
        // set with the same wrapper instance does not notify observers, so notifyChange forces the
        // rebind.
        mVM.data.notifyChange()
    }
}
