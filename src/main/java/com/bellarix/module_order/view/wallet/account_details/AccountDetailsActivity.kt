/*
 * Shows a paged list of wallet flow records with pull-to-refresh, loading on scroll to the end,
 * and retry rows. Every fetch goes through requestData to mVM.payUserWalletFlowQuery. The
 * walletFlowsModel observer turns each result into a RefreshDataWrapper stored in mVM.data.
 * isRequesting, refreshPending, hasLoadMore and currentPage are shared by the observer, the scroll
 * listener, the row binders and Listener. Only requestData sets isRequesting, and only the
 * observer clears it. initView and initObserve run before the first page is requested.
 */
package com.bellarix.module_order.view.wallet.account_details

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.databinding.RVEmptyBindingUser
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.view.adapter.BottomBinder
import com.sydavex.foundation.ui.view.adapter.BottomState
import com.sydavex.foundation.ui.view.adapter.ClickBinder
import com.sydavex.foundation.ui.view.adapter.EmptyState
import com.sydavex.foundation.ui.view.listener.SingleClick
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.util.FastClickHelper
import com.sydavex.util.isObjectNotEmpty
import com.bellarix.lib_common_base.model.WalletFlowModel
import com.bellarix.lib_common_base.model.WalletFlowsModel
import com.bellarix.module_order.BR
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityMyWalletDetailListBinding
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class AccountDetailsActivity: BaseVmActivity<AccountDetailsViewModel, ActivityMyWalletDetailListBinding>() {

    /**
     * True from requestData until the observer gets a result. While it is set, further requestData
     * calls are dropped and onRefresh queues a reload instead.
     */
    private var isRequesting = false
    /**
     * Set by onRefresh when a request is already running. The observer consumes it to restart at
     * page 1.
     */
    private var refreshPending = false
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Becomes false after a successful page shorter than 20 items, and the scroll listener then
     * stops asking for more. A failed result leaves it unchanged.
     */
    private var hasLoadMore = true
    /**
     * Page number of the last request sent, starting at 1. Refresh and the empty-row reload reset
     * it to 1, and the scroll listener advances it.
     */
    private var currentPage = 1


    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet_detail_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.color_F4F4F4)
            .init()

        initView()
        initObserve()
        // Posting to the refresh layout runs the first request, with the spinner shown, only after
        // the observer has been registered.
        mBinding.refreshLayout.post {
            mBinding.refreshLayout.isRefreshing = true
            requestData(currentPage)
        }
    }

    private fun initObserve(){
        // Any result, even null or failed, clears isRequesting, so later fetches are never
        // blocked; the spinner stops unless a queued refresh starts.
        mVM.walletFlowsModel.observe(this) {
            if (it != null) {
                if (it.isSuccess()) {
                    // 满一页（20 条）时认为还有更多数据
                    hasLoadMore = (it.data?.list?.size ?: 0) == 20

                    // The first argument is true only for page 1. The footer is LOAD_MORE when
                    // another page is expected, otherwise LOAD_COMPLETE.
                    mVM.data.set(
                        RefreshDataWrapper(
                            currentPage == 1, it.data?.list?.toMutableList() ?: ArrayList(), hasLoadMore, false,
                            if (hasLoadMore) BottomState.LOAD_MORE else BottomState.LOAD_COMPLETE
                        )
                    )
                } else {
                    // A failure keeps any rows the response carried and marks the footer
                    // LOAD_ERROR, which the scroll listener reads so it can retry the same page.
                    mVM.data.set(
                        RefreshDataWrapper(
                            currentPage == 1, it.data?.list?.toMutableList() ?: ArrayList(), true, true, BottomState.LOAD_ERROR
                        )
                    )
                }
            }
            isRequesting = false
            if (refreshPending) {
                refreshPending = false
                currentPage = 1
                requestData(currentPage)
            } else {
                mBinding.refreshLayout.isRefreshing = false
            }
        }
    }

    private fun initView() {
        mBinding.refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(this,R.color.color_FF4553),
            ContextCompat.getColor(this,R.color.color_EB3F4C),
            ContextCompat.getColor(this,R.color.color_FFA2A9),
        )

        // Rows are matched by item class: wallet records, the footer state and the empty/error
        // state each get their own binder.
        adapter.register(WalletFlowModel::class.java, DetailBinder { _, _, _, _ ->

        })

        // Tapping the footer retries currentPage without advancing it. After a failure, that is
        // the page that failed.
        adapter.register(BottomState::class.java, BottomBinder {
            change2LoadMore()
            requestData(currentPage)
        })

        // The empty/error row's reload starts again from page 1.
        adapter.register(EmptyState::class.java, EmptyBinder {
            currentPage = 1
            requestData(currentPage)
        })

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            /**
             * RecyclerView 滑动状态变化时的回调
             * @param recyclerView RecyclerView 对应控件
             * @param newState 滑动状态：有 SCROLL_STATE_IDLE 、SCROLL_STATE_DRAGGING、SCROLL_STATE_SETTLING 3种状态
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(
                    recyclerView, newState
                )
                // This guard runs before the state test, so no load starts while a request is
                // running or after the last page.
                if (isRequesting || !hasLoadMore) return
                //当滑动状态为空闲状态的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    //获取最后一个完全显示的itemPosition
                    val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = layoutManager.itemCount

                    //判断是否滑动到了最后一个 条目
                    if (lastItemPosition == itemCount - 1 && isSlidingUpward) {
                        // Reads the footer of the current wrapper. A null wrapper counts as not
                        // failed.
                        val lastFailed = (mVM.data.get() as RefreshDataWrapper<WalletFlowModel>?)?.bottom == BottomState.LOAD_ERROR
                        change2LoadMore()
                        // The page number moves forward before the request, so a failure leaves it
                        // pointing at the page that failed, which the next attempt fetches again.
                        if (!lastFailed) currentPage += 1
                        requestData(currentPage)
                    }
                }
            }

            // Updated on every scroll step. dy > 0 means the content moved toward later items.
            private var isSlidingUpward = false
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 如果dy>0则表示向上滑动，否则则表示向下滑动
                isSlidingUpward = dy > 0
            }
        })
    }

    /**
     * Switches the footer to LOAD_MORE by editing the current wrapper in place. It does nothing if
     * the footer already shows LOAD_MORE.
     */
    private fun change2LoadMore(){
        val wrapper = mVM.data.get() as RefreshDataWrapper<WalletFlowModel>?
        if (wrapper?.bottom != BottomState.LOAD_MORE) {
            wrapper?.bottom = BottomState.LOAD_MORE
            mVM.data.set(wrapper)
            // notifyChange is called explicitly because set receives the same wrapper object that
            // was just changed.
            mVM.data.notifyChange()
        }
    }

    /**
     * Only one request runs at a time: a call made while isRequesting is set is dropped, not
     * queued. The result arrives through the walletFlowsModel observer.
     */
    fun requestData(pageNumber: Int) {
        if (isRequesting) return
        isRequesting = true
        mVM.payUserWalletFlowQuery(pageNumber)
    }

    /**
     * Supplies the layout's binding variables: the view model and a new Listener.
     */
    override fun getInitVariable(): SparseArray<Any> {
        val sparseArray = SparseArray<Any>()
        sparseArray.put(BR.viewModel, mVM)
        sparseArray.put(BR.listener, Listener())
        return sparseArray
    }

    inner class Listener() {
        /**
         * A refresh requested mid-request is deferred, not lost. The observer sees refreshPending,
         * resets to page 1 and fetches again, leaving the spinner on.
         */
        fun onRefresh() {
            // Pull-to-refresh always reloads from page 1, after any running request has finished.
            if (isRequesting) {
                refreshPending = true
                return
            }
            currentPage = 1
            requestData(currentPage)
        }
    }

    /**
     * Binds one wallet record row with its type name, time and signed amount.
     */
    class DetailBinder(single: SingleClick<WalletFlowModel>) : ClickBinder<WalletFlowModel, DetailBinder.DetailListHolder>(single) {
        inner class DetailListHolder(val view: View) :
            RecyclerView.ViewHolder(view) {
            val tvTitle: TextView = view.findViewById(R.id.tvTitle)
            val tvTime: TextView = view.findViewById(R.id.tvTime)
            val tvAmount: TextView = view.findViewById(R.id.tvAmount)
        }

        /**
         * The supplied inflater goes unused, because createHolder inflates from the parent's
         * context without attaching.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DetailListHolder {
            return createHolder(inflater, parent)
        }

        override fun onBindViewHolder2(holder: DetailListHolder, item: WalletFlowModel) {
            bindItem(holder, item)
        }

        protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): DetailListHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.module_order_wallet_detail_list_item, parent, false)
            return DetailListHolder(view)
        }

        protected fun bindItem(holder: DetailListHolder, item: WalletFlowModel) {
            holder.tvTitle.text = item.bizTypeName
            holder.tvTime.text = item.time
            // Only positive amounts get a leading plus, and zero or negative amounts are shown as
            // fen2YuanPrice returns them. For example, 150 fen becomes "+" followed by
            // fen2YuanPrice of 150.
            holder.tvAmount.text = if (item.changeAmountFen > 0) "+${item.changeAmountFen.fen2YuanPrice()}" else "${item.changeAmountFen.fen2YuanPrice()}"
        }
    }

    /**
     * Draws the placeholder row. Empty shows the no-records message and icon, and Error shows a
     * reload button that calls click.
     */
    inner class EmptyBinder(private val click: View.OnClickListener) :
        ItemViewBinder<EmptyState, EmptyHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyHolder {
            val binding = RVEmptyBindingUser.inflate(inflater, parent, false)
            return EmptyHolder(binding)
        }

        override fun onBindViewHolder(holder: EmptyHolder, item: EmptyState) {
            if (item is EmptyState.Empty) {
                holder.binding.titleText.text = "抱歉当前暂无账户明细"
                holder.binding.emptyIcon.setImageResource(R.drawable.module_order_account_detail_empty_icon)
            } else if (item is EmptyState.Error) {
                holder.binding.reloadButton.visibility = View.VISIBLE
                // An empty error text keeps whatever title the layout already has.
                if (item.text.isObjectNotEmpty()) {
                    holder.binding.titleText.text = item.text
                }
                // Rapid repeat taps are filtered by FastClickHelper before the reload callback
                // runs.
                holder.binding.reloadButton.setOnClickListener { v: View? ->
                    if (FastClickHelper.getInstance().isFastClick(v)) return@setOnClickListener
                    click.onClick(v)
                }
                holder.binding.emptyIcon.setImageResource(R.mipmap.lib_common_network_err_user)
            }
        }

    }

    /**
     * Keeps the inflated binding so onBindViewHolder can reach its views.
     */
    inner class EmptyHolder(val binding: RVEmptyBindingUser) :
            RecyclerView.ViewHolder(binding.root)
}
