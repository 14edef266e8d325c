/*
 * Shows the user's trip records as a paged RecyclerView list. It supports pull-to-refresh, paging
 * when the user scrolls to the end, moving on to the next year's records, single and batch
 * deletion, and routing to an order's detail or ride-share waiting page. The activity drives
 * ScheduleVm: requestList asks for a page, the orders LiveData delivers it, and the observer
 * updates the page counter, the load-more flag and the binder's selection data, while travelDel
 * results trim the adapter's items. ScheduleBinder renders order rows and reports taps, delete
 * requests and selection changes back here, while BottomBinder and EmptyBinder render the footer
 * and the empty or error rows. initData must run initViews before initListener, because
 * initListener assigns callbacks on the binder that initViews creates.
 */
package com.sydavex.mine.schedule

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.therouter.TheRouter
import com.sydavex.base.config.getInvoice
import com.sydavex.base.config.invoice
import com.sydavex.base.constant.enums.OrderAgainType
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.RideShareWaitingPageFrom
import com.sydavex.base.databinding.RVEmptyBindingUser
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.sensor.ScheduleDelSensor
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.foundation.ui.view.adapter.BottomBinder
import com.sydavex.foundation.ui.view.adapter.BottomState
import com.sydavex.foundation.ui.view.adapter.EmptyState
import com.sydavex.foundation.vo.RefreshDataWrapper
import com.sydavex.mine.BR
import com.sydavex.mine.databinding.ScheduleFmBinding
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.isObjectNotEmpty
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.OrderItemVO
import com.bellarix.lib_common_base.module.route.OrderWaitingNavigator
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.widget.OneMoreOrderView
import com.bellarix.widget.button.ButtonStatus
import com.bellarix.widget.toolbar.IToolbarCallback
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import com.sydavex.mine.R

class ScheduleActivity : BaseVmActivity<ScheduleVm, ScheduleFmBinding>(), IScheduleDelegate {

    /**
     * Created in initViews; nullable, so calls made before then are skipped instead of crashing.
     * Its selectList is what batch delete sends to the view model.
     */
    private var scheduleBinder: ScheduleBinder? = null
    /**
     * Kept between delete requests on single rows; cleared after its action is tapped, so the next
     * request builds a new one.
     */
    private var scheduleDeleteDialog: ScheduleDeleteDialog? = null
    private var scheduleDeleteConfirmDialog: CommonDialog2? = null
    private var scheduleDeleteGuideDialog: ScheduleDeleteGuideDialog? = null
    private val adapter = MultiTypeAdapter()
    /**
     * True while rows are in selection mode; in this mode row taps do not navigate and single
     * delete is not offered.
     */
    private var isEditMode = false
    /**
     * Uuid of an order to bring into view once it appears in the loaded data; null or empty means
     * no scroll is pending.
     */
    private var pendingScrollToOrderUuid: String? = null
    /**
     * Number of pages loaded since the pending scroll was queued; scrollToPendingOrder gives up
     * once this reaches 3.
     */
    private var pendingScrollLoadedPages = 0

    /**
     * Handles "order again" requests coming from rows; created lazily, added as a lifecycle
     * observer in initObserve and removed in onDestroy.
     */
    private val oneMoreStrategy: ScheduleOneMoreStrategy by lazy { ScheduleOneMoreStrategy(this) }
    override fun getLayoutId() = R.layout.module_base_activity_schedule

    override fun initData(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.color_F4F4F4)
            .init()

        initExtra()
        // initViews must come before initListener, since the binder callbacks set there use
        // scheduleBinder?. and would be silently skipped if the binder did not exist yet.
        initViews()
        initObserve()
        initListener()
        orderRecordExpo()
    }

    private fun initListener() {
        // Posted to the view's queue so the spinner is shown once the layout is attached; this
        // also starts the first page load on screen open.
        mBinding.swipeRefresh.post {
            mBinding.swipeRefresh.isRefreshing = true
            requestList(true)
        }
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Direction of the last scroll delta: dy > 0 means the content moved toward its end.
            private var isSlidingUpward = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging starts only when the list comes to rest, no request is in flight and the
                // view model reports more data.
                if (!mvm.isRequesting && mvm.hasLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = layoutManager.itemCount
                    // The last adapter position must be fully visible (with 21 items, position
                    // 20). Combined with isSlidingUpward, this skips loading when the last
                    // movement was back toward the top.
                    if (lastCompletelyVisibleItemPosition == itemCount - 1) {
                        if (isSlidingUpward) {
                            // Switches the footer to its loading state before the request goes
                            // out.
                            change2LoadMore()
                            requestList(false)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isSlidingUpward = dy > 0
            }
        })
        mBinding.selectAll.setOnClickListener {

            // Applies the checkbox state to every row through the binder.
            scheduleBinder?.allSelect(mBinding.selectAll.isChecked)
            OrderSensor.Builder().putParams(
                "module_name",
                if (mBinding.selectAll.isChecked) "本页全选" else "取消全选"
            ).build("moreorder_cancel_click").trace()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Keeps the select-all checkbox and the delete button in step with the binder's selection:
        // the button is enabled only while at least one row is selected, so a count of 0 disables
        // it.
        scheduleBinder?.selectStatusCallBack = { isSelectAll: Boolean, count: Int ->
            mBinding.selectAll.isChecked = isSelectAll
            if (count > 0) {
                mBinding.btDel.setButtonStatus(ButtonStatus.Normal)
            } else {
                mBinding.btDel.setButtonStatus(ButtonStatus.Disable)
            }
        }

        // Forwards the row's "order again" type and item to the strategy.
        scheduleBinder?.oneMoreCallback = { type: OrderAgainType, item: OrderItemVO ->
            oneMoreStrategy.request(type, item)
        }

        // Asks for confirmation and shows the current selection size first. The positive button
        // passes a copy of the selection to travelDelete, or an empty list when there is no
        // binder, so a later clear of the binder's list does not change what is sent.
        mBinding.btDel.setOnClickListener { view ->
            SydaVexAlertDialogBuilder(this)
                .setTitle("删除行程")
                .setMessage("你将删除${scheduleBinder?.selectList?.size}条行程记录，删除后不能恢复，你将不能再查看这些订单")
                .setCancelable(true)
                .setNegativeButton("取消") { dialog, _ ->
                    dialog?.dismiss()
                }
                .setPositiveButton("确认") { dialog, _ ->
                    mvm.travelDelete(scheduleBinder?.selectList?.toList() ?: emptyList())
                    dialog?.dismiss()
                }.show()
            // Tracked when the delete button is tapped, whether or not the deletion is then
            // confirmed.
            OrderSensor.Builder().putParams("module_name", "删除")
                .build("moreorder_cancel_click").trace()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    private fun initObserve() {
        // Lets the strategy follow this activity's lifecycle; it is removed again in onDestroy.
        lifecycle.addObserver(oneMoreStrategy)
        // Every response, whatever its code, clears the in-flight flag and stops the refresh
        // spinner before the state code is examined.
        mvm.orders.observe(this) { (code, result) ->
            mvm.isRequesting = false
            mBinding.swipeRefresh.isRefreshing = false
            when (code) {
                ScheduleState.SUCC.ordinal -> {
                    // On success the wrapper becomes the bound data, and its list is handed to the
                    // binder so selection can cover the loaded rows.
                    val data = result as RefreshDataWrapper<OrderItemVO>
                    mvm.data.set(data)
                    scheduleBinder?.let {
                        val items = mvm.data.get()?.list ?: arrayListOf()
                        it.addAllSelect(
                            items as MutableList<OrderItemVO>
                        )
                    }
                    mvm.updateCanShowGuide()
                    // Page bookkeeping happens only for responses that did not fail. A load-more
                    // moves currentPage up by one (2 becomes 3), while a refresh or a cross-year
                    // load resets it to 1 and clears the cross-year flag.
                    if (!data.isFail) {
                        mvm.currentPage =
                            if (!data.isRefresh && !mvm.isCrossYearLoading) mvm.currentPage + 1 else 1
                        mvm.isCrossYearLoading = false
                    }
                    // An empty first page leaves nothing to edit, so the operation bar and the
                    // right text are hidden.
                    if (mvm.currentPage == 1 && data.list.isEmpty()) {
                        mBinding.toolbar.showRightActionIcon(true)
                        mBinding.toolbar.showRightText(false)
                        mBinding.clOperation.visibility = View.GONE
                    }
                    // A failed response keeps load-more enabled, so the next scroll to the end can
                    // try again.
                    mvm.hasLoadMore = data.isFail || data.hasLoadMore
                    // While a scroll target is pending, each loaded page is counted and the search
                    // runs after a 100 ms delay, once the list has had a chance to update.
                    if (!pendingScrollToOrderUuid.isNullOrEmpty()) {
                        pendingScrollLoadedPages++
                        mBinding.recyclerView.postDelayed({ scrollToPendingOrder() }, 100L)
                    }
                }

                ScheduleState.FAIL.ordinal -> {

                }
            }
        }

        // Any order status broadcast triggers a full refresh from page 1; the payload is not used.
        LiveEventBus.get("order_status_update", Int::class.java).observe(this) {
            requestList(true)
        }

        // On success the list is trimmed and status 1 is reported. On failure a warning is shown,
        // the remembered row position is reset to -1, and status 0 is reported with the response's
        // ret as the error code.
        mvm.travelDel.observe(this) { rs ->
            val (code, _) = rs
            when (code) {
                ScheduleState.DEL_SUCC.ordinal -> {
                    travelDelSuccess()
                    deleteOrderRequestStatus(1)
                }

                ScheduleState.DEL_FAIL.ordinal -> {
                    showWarnMessage(this, "删除失败")
                    mvm.delPos.postValue(-1)
                    deleteOrderRequestStatus(0, rs.ret.toString())
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun initViews() {
        // Enterprise order lists get no toolbar actions, so batch delete is never offered there.
        if (!mvm.isEpOrder) {
            // When invoice() is true, the right icon opens a menu with invoice and batch delete
            // entries; otherwise the right text alone toggles edit mode.
            if (invoice()) {
                mBinding.toolbar.setRightActionIcon(resources?.getDrawable(R.drawable.module_base_appbar_icon_more))
                mBinding.toolbar.setOnListener(object : IToolbarCallback {
                    override fun onRightAction(v: View) {
                        OrderSensor.Builder().putParams("module_name", "更多").build("my_travel_click")
                            .trace()
                        val viewGroup = LayoutInflater.from(this@ScheduleActivity)
                            .inflate(R.layout.del_order_pop_layout, null)
                        // Transparent background and a focusable window, so the menu draws only
                        // its own layout and takes input while it is open.
                        val popWindow = PopupWindow(this@ScheduleActivity).apply {
                            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            isFocusable = true
                            contentView = viewGroup
                        }
                        popWindow.showAsDropDown(v, 0, 0, Gravity.START)
                        viewGroup.findViewById<TextView>(R.id.tvInvoice).apply {
                            setOnClickListener {
                                popWindow.dismiss()
                                OrderSensor.Builder().putParams("module_name", "开发票")
                                    .build("my_travel_click").trace()
                                // Opens the invoice page through the webview route, using the URL
                                // from getInvoice.
                                XlRouterProxy.newInstance("sydavex://webview/home")
                                    .put("url", getInvoice())
                                    .put("title", getString(R.string.i18n_invoice))
                                    .navigation(this@ScheduleActivity)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                            }
                        }
                        viewGroup.findViewById<TextView>(R.id.tvDel).apply {
                            setOnClickListener {
                                popWindow.dismiss()
                                OrderSensor.Builder().putParams("module_name", "批量删除")
                                    .build("my_travel_click").trace()
                                // Entering edit mode: rows become selectable, the right text
                                // becomes the cancel action, and the operation bar appears with
                                // nothing selected and delete disabled. notifyDataSetChanged then
                                // rebinds every row in the new mode.
                                isEditMode = true
                                scheduleBinder?.isEditMode = true
                                mBinding.toolbar.showRightActionIcon(true)
                                mBinding.toolbar.showRightText(true)
                                mBinding.toolbar.setRightText("取消")
                                mBinding.clOperation.visibility = View.VISIBLE
                                mBinding.selectAll.isChecked = false
                                mBinding.btDel.setButtonStatus(ButtonStatus.Disable)
                                adapter.notifyDataSetChanged()
                                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            }
                        }
                    }

                    // The right text acts only in edit mode; taps outside it are ignored.
                    override fun onRightText(v: View) {
                        if (isEditMode) {
                            resetMode()
                            OrderSensor.Builder().putParams("module_name", "取消")
                                .build("moreorder_cancel_click").trace()
                        }
                    }
                })
            } else {
                // Without the invoice menu, the right text flips edit mode on and off, and clean
                // drops the selection when leaving it.
                mBinding.toolbar.setRightText("批量删除")
                mBinding.toolbar.setOnListener(object : IToolbarCallback {
                    override fun onRightText(v: View) {
                        if (isEditMode) {
                            isEditMode = false
                            scheduleBinder?.isEditMode = false
                            scheduleBinder?.clean()
                            mBinding.toolbar.setRightText("批量删除")
                            adapter.notifyDataSetChanged()
                        } else {
                            isEditMode = true
                            scheduleBinder?.isEditMode = true
                            mBinding.toolbar.setRightText("取消")
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
        mBinding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(this@ScheduleActivity, R.color.color_FF4553),
            ContextCompat.getColor(this@ScheduleActivity, R.color.color_EB3F4C),
            ContextCompat.getColor(this@ScheduleActivity, R.color.color_FFA2A9),
        )
        // The first callback is a row tap, which opens the order only outside edit mode; the
        // second offers deletion of that single order.
        scheduleBinder = ScheduleBinder({ item, index, holder, isSelect ->
            if (!isEditMode) {
                item?.let { handleItemClick(it) }
            }
        }, { item, index, holder, imageView, it ->
            if (item != null && listOf(2, 3, 4, 5, 11, 17).contains(item.orderStatus) && !mvm.isEpOrder && !isEditMode) {
                showDialog {
                    showScheduleDelDialog(it, item, index)
                }

            }
        })
        // Registers the order row binder; the non-null assertion holds because the binder was
        // assigned just above.
        adapter.register(
            OrderItemVO::class.java, scheduleBinder!!
        )

        // A footer tap loads the next year's records, but only when the footer is not already
        // complete and the view model allows a cross-year query.
        adapter.register(BottomState::class.java, BottomBinder {
            if (BottomState.LOAD_COMPLETE != mvm.data.get()?.bottom && mvm.canQueryNextYear()) {
                change2LoadMore()
                requestList(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        })

        // The error row's reload button refreshes from page 1; the empty row's subtitle loads the
        // next year's records when allowed.
        adapter.register(EmptyState::class.java, EmptyBinder({
            requestList(true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }, {
            if (mvm.canQueryNextYear()) {
                change2LoadMore()
                requestList(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }))

        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        mBinding.recyclerView.adapter = adapter
        // Shared hook that returns the uuid of the order at the first visible position. It returns
        // null when that position is out of range or is not an order row. It captures this
        // activity and is reset to null in onDestroy.
        OneMoreOrderView.onGetRememberOrderUuid = {
            val lm = mBinding.recyclerView.layoutManager as? LinearLayoutManager
            val firstPos = lm?.findFirstVisibleItemPosition() ?: -1
            if (firstPos >= 0 && firstPos < adapter.items.size) {
                (adapter.items[firstPos] as? OrderItemVO)?.orderUuid
            } else null
        }

        // Shows the delete guide whenever the view model posts true, except for enterprise lists.
        mvm.canShowGuide.observe(this) {
            if (it && !mvm.isEpOrder) {
                showDialog { showScheduleDelGuideDialog(it) }

            }
        }
    }

    /**
     * Leaves edit mode, clears the selection and hides both toolbar actions and the operation bar;
     * used after cancel and after a successful delete made in edit mode.
     */
    private fun resetMode() {
        isEditMode = false
        scheduleBinder?.isEditMode = false
        scheduleBinder?.clean()
        mBinding.toolbar.showRightText(false)
        mBinding.toolbar.showRightActionIcon(false)
        mBinding.clOperation.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

    private fun initExtra() {
        // Read in initData before any request is made; a missing epId becomes an empty string.
        mvm.isEpOrder = intent.getBooleanExtra("isEpOrder", false)
        mvm.epId.value = intent.getStringExtra("epId") ?: ""
    }

    /**
     * status is 1 for success and 0 for failure; errorCode stays empty on success.
     */
    private fun deleteOrderRequestStatus(status: Int, errorCode: String = "") {
        OrderSensor.Builder().putParams("isSuccess", status)
            .putParams("error_code", errorCode)
            .build("delete_order_request_status").trace()
    }

    private fun travelDelSuccess() {
        showSuccessMessage(this, "删除成功")
        // A single delete leaves its adapter position in delPos. That row is removed if the
        // position is still inside the list, and delPos then goes back to -1.
        val pos = mvm.delPos.value
        if (pos != null && pos != -1) {
            if (adapter.items.size > pos) {
                adapter.items.removeAt(pos)
            }
            mvm.delPos.postValue(-1)
        }
        // Batch delete: every order row whose uuid matches a selected order is removed, so
        // selecting two rows drops both wherever they sit.
        adapter.items.removeAll { item ->
            item is OrderItemVO && scheduleBinder?.selectList?.any {
                it.orderUuid == item.orderUuid
            } == true
        }
        // resetMode already calls notifyDataSetChanged, so only the path outside edit mode
        // notifies here.
        if (isEditMode) {
            resetMode()
        } else {
            adapter.notifyDataSetChanged()
        }
        // 行程记录展示减少到6条以下时，再次去请求20条记录
        if (adapter.items.size < 6) {
            // Calls the view model directly, so requestList's guards, page calculation and
            // selection clearing do not apply.
            mvm.requestList(true, page = 1, 20)
        }
    }

    private fun handleItemClick(itemVO: OrderItemVO) {
        // Derives the ride-share and enterprise flags from the row's orderFrom, and passes a null
        // multi-category flag as false.
        OrderSensor.Builder().putParams("module_name", "行程卡片").build("my_travel_click").trace()
        val isRideShareOrder = OrderFrom.isRideShareOrder(OrderFrom.parseType(itemVO.orderFrom))
        handleJumpPage(
            isRideShareOrder = isRideShareOrder,
            orderUuid = itemVO.orderUuid,
            orderStatus = itemVO.orderStatus,
            isEPOrder = OrderFrom.isEPOrder(OrderFrom.parseType(itemVO.orderFrom)),
            epId = itemVO.epId,
            isMultiCategory = itemVO.isMultiCategory ?: false,
            requestBasicNo = itemVO.requestBasicNo,
            waitingPickUpPageStyleType = itemVO.waitingPickUpPageStyleType
        )
    }

    private fun handleJumpPage(
        isRideShareOrder: Boolean,
        orderUuid: String?,
        orderStatus: Int?,
        isEPOrder: Boolean,
        epId: String?,
        isMultiCategory: Boolean,
        requestBasicNo: String?,
        waitingPickUpPageStyleType: String? = null
    ) {
        // 统一通过OrderWaitingNavigator决策是否跳转到拼车等待页
        if (OrderWaitingNavigator.shouldNavigateToRideShareWaiting(
                orderStatus, isMultiCategory, waitingPickUpPageStyleType, isRideShareOrder
            )
        ) {
            // downgrade is true when no waiting-page style type was given (null or empty).
            OrderWaitingNavigator.navigateToRideShareWaiting(
                orderUuid, RideShareWaitingPageFrom.SCHEDULE.ordinal, requestBasicNo,
                waitingPickUpPageStyleType.isNullOrEmpty()
            )
            // Returning here keeps the detail page from opening as well.
            return
        }
        jumpToOrderDetailPage(
            orderUuid,
            orderStatus,
            isEPOrder,
            epId,
            isMultiCategory,
            requestBasicNo,
            waitingPickUpPageStyleType.isNullOrEmpty()
        )
    }

    /**
     * 跳转到订单详情页
     */
    private fun jumpToOrderDetailPage(
        orderUuid: String?,
        orderStatus: Int?,
        isEPOrder: Boolean,
        epId: String?,
        isMultiCategory: Boolean,
        requestBasicNo: String?,
        downgrade: Boolean
    ) {
        // Opened with request code 1000. orderStatus falls back to -1 when unknown, while
        // IN_STATE_PAGE carries the raw status, which may be null.
        XlRouterProxy.newInstance("sydavex://order/orderDetail")
            .put("orderUuid", orderUuid)
            .put("needFeeDetail", 1)
            .put("page_from", 1)
            .put("requestBasicNo", requestBasicNo)
            .put("isMultiCategory", isMultiCategory)
            .put("orderStatus", orderStatus ?: -1)
            .put("IN_STATE_PAGE", orderStatus)
            .put("intercept_security_text", true)
            .put("isEpOrder", isEPOrder)
            .put("epId", epId)
            .put("downgrade", downgrade)
            .navigation(this, 1000)
    }

    /**
     * Supplies the layout's binding variables: the view model, and a Listener whose onRefresh
     * reloads from page 1.
     */
    override fun getInitVariable(): SparseArray<Any> {
        return SparseArray<Any>().apply {
            put(BR.vmId, mvm)
            put(BR.modelId, Listener())
        }
    }

    inner class Listener {
        fun onRefresh() {
            requestList(true)
        }
    }

    /**
     * Puts the footer into its loading state only if it is not already there. notifyChange makes
     * observers refresh even though the same wrapper instance is set back.
     */
    private fun change2LoadMore() {
        val mCurrentItems = mvm.data.get()
        if (mCurrentItems?.bottom != BottomState.LOAD_MORE) {
            mCurrentItems?.bottom = BottomState.LOAD_MORE
            mvm.data.set(mCurrentItems)
            mvm.data.notifyChange()
        }
    }

    /**
     * Single entry point for paging: it does nothing while a request is in flight, and it skips a
     * load-more when there is neither a next page nor a next year to query.
     */
    fun requestList(isRefresh: Boolean) {
        if (mvm.isRequesting) return
        if (!isRefresh && !mvm.hasLoadMore && !mvm.canQueryNextYear()) return

        // A refresh drops the current selection and the set of orders already exposed by
        // OneMoreOrderView.
        if (isRefresh) {
            scheduleBinder?.clean()
            OneMoreOrderView.clearExposedOrderUuids()
        }
        mvm.isRequesting = true
        // A load-more within the current year asks for currentPage + 1 (page 2 leads to page 3); a
        // refresh or a cross-year load asks for page 1.
        val requestPageIndex = if (!isRefresh && !mvm.canQueryNextYear()) {
            mvm.currentPage + 1
        } else 1
        mvm.requestList(isRefresh, requestPageIndex, 20)
    }

    /**
     * Runs the action only while the activity is alive, since showing a dialog on a finishing or
     * destroyed activity fails.
     */
    private fun showDialog(action: (Activity) -> Unit) {
        if (!isFinishing && !isDestroyed) {
            action(this@ScheduleActivity)
        }
    }

    private fun showScheduleDelDialog(activity: Activity, data: OrderItemVO, pos: Int) {
        // Reuses the cached dialog but replaces its listener on every call, so it acts on the row
        // that was just chosen.
        if (scheduleDeleteDialog == null) {
            scheduleDeleteDialog = ScheduleDeleteDialog(activity)
        }
        // Tapping the action opens the confirmation step, tracks the click and discards this
        // dialog.
        scheduleDeleteDialog?.setOnClickListener {
            showScheduleDelConfirmDialog(activity, data, pos)
            ScheduleDelSensor.trace({ "" }, { data.orderStatus.toString() }, { data.orderUuid },
                { "order_cancel_click" })
            scheduleDeleteDialog?.dismiss()
            scheduleDeleteDialog = null
        }
        scheduleDeleteDialog?.show()
        // Exposure is tracked each time the dialog is shown.
        ScheduleDelSensor.trace(
            { "删除" },
            { data.orderStatus.toString() },
            { data.orderUuid },
            { "order_cancel_expo" })
    }

    private fun showScheduleDelConfirmDialog(activity: Activity, data: OrderItemVO, pos: Int) {
        // Any previous confirmation dialog is dismissed and cleared first, so a fresh one is built
        // with this row's data and position.
        scheduleDeleteConfirmDialog?.takeIf { it.isShowing }?.dismiss()
        scheduleDeleteConfirmDialog = null
        if (scheduleDeleteConfirmDialog == null) {
            scheduleDeleteConfirmDialog = CommonDialog2(
                activity,
                ResUtil.getString(R.string.i18n_schedule_del_hint),
                ResUtil.getString(R.string.i18n_schedule_del_msg),
                ResUtil.getString(R.string.i18n_schedule_del),
                ResUtil.getString(R.string.i18n_cancel),
                object : CommonDialog2.DialogListener {
                    override fun onPositiveClick(dialog: Dialog?) {
                        // The row position is stored before the delete request, so
                        // travelDelSuccess can remove that exact row.
                        mvm.delPos.postValue(pos)
                        mvm.travelDelete(listOf(data))
                        dialog?.dismiss()
                        scheduleDeleteConfirmDialog = null
                        ScheduleDelSensor.trace(
                            { "删除" },
                            { data.orderStatus.toString() },
                            { data.orderUuid },
                            { "order_cancel_popup" })
                    }

                    override fun onNegativeClick(dialog: Dialog?) {
                        ScheduleDelSensor.trace(
                            { "取消" },
                            { data.orderStatus.toString() },
                            { data.orderUuid },
                            { "order_cancel_popup" })
                    }

                }
            )
        }
        scheduleDeleteConfirmDialog?.show()
    }

    private fun showScheduleDelGuideDialog(activity: Activity) {
        if (scheduleDeleteGuideDialog == null) {
            // On dismiss, the guide stores false under its storage key.
            scheduleDeleteGuideDialog = ScheduleDeleteGuideDialog(activity).apply {
                setOnDismissListener {
                    XlNewKv.putEnv("schedule_del_guide", false)
                }
            }
        }
        scheduleDeleteGuideDialog?.show()
    }

    /**
     * Tracked once per screen creation, from initData.
     */
    private fun orderRecordExpo() {
        CommonSensor.Builder()
            .putParams("module_name", "我的行程")
            .putParams("from_source", if (mvm.isEpOrder) "1" else "0")
            .build("order_record_expo")
            .track()
    }

    /**
     * Tracked on every onResume, naming either the enterprise list or the personal list.
     */
    private fun myTravelExpo() {
        CommonSensor.Builder()
            .putParams("page_name", if (mvm.isEpOrder) "企业行程" else "我的行程")
            .build("my_travel_expose")
            .track()
    }

    fun binding(): ScheduleFmBinding = mBinding

    override fun vm(): ScheduleVm = mvm

    /**
     * 在当前列表中查找 pendingScrollToOrderUuid 对应的订单并滚动到该位置。
     * 找不到则加载下一页继续查找，最多翻3页，兜底回到列表顶部。
     */
    private fun scrollToPendingOrder() {
        // Stops if the activity is closing, since this runs from a delayed post.
        if (isFinishing || isDestroyed) return
        val targetUuid = pendingScrollToOrderUuid
        if (targetUuid.isNullOrEmpty()) return
        val allData = adapter.items
        val position = allData.indexOfFirst {
            it is OrderItemVO && it.orderUuid == targetUuid
        }
        // Found: the row is scrolled to the top edge of the list and the pending state is cleared.
        if (position >= 0) {
            pendingScrollToOrderUuid = null
            pendingScrollLoadedPages = 0
            val lm = mBinding.recyclerView.layoutManager as? LinearLayoutManager
            lm?.scrollToPositionWithOffset(position, 0)
        } else if (pendingScrollLoadedPages >= 3) {
            pendingScrollToOrderUuid = null
            pendingScrollLoadedPages = 0
            val lm = mBinding.recyclerView.layoutManager as? LinearLayoutManager
            lm?.scrollToPositionWithOffset(0, 0)
        } else if (mvm.hasLoadMore) {
            requestList(false)
        } else {
            // No more data to load: the target is dropped without scrolling.
            pendingScrollToOrderUuid = null
            pendingScrollLoadedPages = 0
        }
    }

    override fun activity(): ScheduleActivity = this

    override fun onResume() {
        super.onResume()
        myTravelExpo()
        // A uuid handed over by OneMoreOrderView is taken once and becomes the scroll target. A
        // refresh restarts the search from page 1; if a request is already running, its result
        // starts the search instead.
        OneMoreOrderView.consumeNavigatedInvoiceUuid()?.let { uuid ->
            pendingScrollToOrderUuid = uuid
            pendingScrollLoadedPages = 0
            if (!mvm.isRequesting) {
                requestList(true)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the strategy, the shared uuid hook, the exposure record, the pending scroll
        // state and any dialog still showing, so none of them keeps referring to this activity.
        lifecycle.removeObserver(oneMoreStrategy)
        OneMoreOrderView.onGetRememberOrderUuid = null
        OneMoreOrderView.clearExposedOrderUuids()
        pendingScrollToOrderUuid = null
        pendingScrollLoadedPages = 0
        scheduleDeleteDialog?.takeIf { it.isShowing }?.dismiss()
        scheduleDeleteDialog = null
        scheduleDeleteConfirmDialog?.takeIf { it.isShowing }?.dismiss()
        scheduleDeleteConfirmDialog = null
        scheduleDeleteGuideDialog?.takeIf { it.isShowing }?.dismiss()
        scheduleDeleteGuideDialog = null
    }

    /**
     * click serves the error row's reload button; onSubtitleListener serves the empty row's
     * clickable subtitle.
     */
    inner class EmptyBinder(
        private val click: View.OnClickListener,
        private val onSubtitleListener: View.OnClickListener? = null,
    ) :
        ItemViewBinder<EmptyState, EmptyHolder>() {
        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: EmptyHolder, item: EmptyState) {
            // Empty state: the reload button is hidden; the title, the action button and the
            // subtitle are set only from what the item supplies.
            if (item is EmptyState.Empty) {
                holder.binding.reloadButton.visibility = View.GONE
                holder.binding.titleText.visibility = View.VISIBLE
                // The title is replaced only when the item has text; otherwise the view keeps the
                // text it already shows.
                if (item.text.isObjectNotEmpty()) {
                    holder.binding.titleText.text = item.text
                }
                // isShowBtn is nullable, so only an explicit true shows the button, which
                // navigates to item.routerPath.
                if (item.isShowBtn == true) {
                    holder.binding.releaseScheduleButton.visibility = View.VISIBLE
                    holder.binding.releaseScheduleButton.setOnClickListener {
                        TheRouter.build(item.routerPath).navigation()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else {
                    holder.binding.releaseScheduleButton.visibility = View.GONE
                }

                if (item.clickableText.isObjectNotEmpty()) {
                    holder.binding.subtitleText.visibility = View.VISIBLE
                    holder.binding.subtitleText.text = item.clickableText
                    holder.binding.subtitleText.setOnClickListener {
                        // Repeated fast taps are tracked but do not reach the listener.
                        if (FastClickHelper.getInstance().isFastClick(it)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                            return@setOnClickListener
                        }
                        onSubtitleListener?.onClick(it)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                } else {
                    holder.binding.subtitleText.visibility = View.GONE
                }
                holder.binding.emptyIcon.setImageResource(R.mipmap.lib_common_my_schedule)
            } else if (item is EmptyState.Error) {
                holder.binding.reloadButton.visibility = View.VISIBLE
                holder.binding.titleText.visibility = View.VISIBLE
                holder.binding.releaseScheduleButton.visibility = View.GONE
                holder.binding.subtitleText.visibility = View.GONE
                if (item.text.isObjectNotEmpty()) {
                    holder.binding.titleText.text = item.text
                }
                holder.binding.reloadButton.setOnClickListener {
                    if (FastClickHelper.getInstance().isFastClick(it)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    click.onClick(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                holder.binding.emptyIcon.setImageResource(R.mipmap.lib_common_network_err_user)
            }
        }

        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ): EmptyHolder {
            // Inflated with attachToParent set to false, because RecyclerView attaches item views
            // itself.
            val binding = RVEmptyBindingUser.inflate(inflater, parent, false)
            return EmptyHolder(binding)
        }
    }

    inner class EmptyHolder(val binding: RVEmptyBindingUser) : RecyclerView.ViewHolder(binding.root)
}
