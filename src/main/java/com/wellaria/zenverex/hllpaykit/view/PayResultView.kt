/*
 * Hosts one child screen at a time for a payment result flow, clearing all children before adding
 * the querying, confirm, success, no-result, unauthorized or failure screen. The querying screen
 * starts a countdown and asks the presenter for the result of the entity's pay token, and the
 * presenter answers through onResult or onError. The first answer that is not a success leads to
 * the confirm screen. Later such answers lead to the no-result screen if the user said they paid,
 * or close the window otherwise. setData should come before showQueryingLayout, or a null token is
 * queried.
 */
package com.wellaria.zenverex.hllpaykit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wellaria.zenverex.hllpaykit.entity.PayResultEntity
import com.wellaria.zenverex.hllpaykit.monitor.PayMonitor
import com.wellaria.zenverex.hllpaykit.presenter.IQueryPayResultView
import com.wellaria.zenverex.hllpaykit.presenter.QueryPayResultPresenter

class PayResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs), IQueryPayResultView {
    private var entity: PayResultEntity? = null
    private lateinit var presenter: QueryPayResultPresenter
    var hadPaySuccess = false//支付是否已经成功
    var listener: IPayResultListener? = null
    private var queryingView: QueryingView? = null
    private var payClicked = false//是否点击了支付按钮
    /**
     * One params object is shared by every child screen, so each fills this view.
     */
    private var layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    /**
     * True until the first result, error or countdown end is handled; it decides whether an answer
     * that is not a success shows the confirm screen or moves on.
     */
    private var firstQuery = true

    init {
        this.initPresenter()
    }

    fun setData(entity: PayResultEntity) {
        this.entity = entity
    }

    private fun initPresenter() {
        presenter = QueryPayResultPresenter(context)
        presenter.setView(this)
    }

    fun showQueryingLayout() {//查询订单
        this.removeAllViews()
        queryingView = QueryingView(context)
        addView(queryingView, layoutParams)
        queryingView?.startCountDown()
        queryingView?.listener = object : QueryingView.IQueryPayListener {
            override fun onFinish() {
                // The countdown ran out before a success answer, so the presenter is released and
                // a new one bound to this view is made before the user is asked to confirm.
                presenter.release()
                initPresenter()
                firstQuery = false
                showConfirmView()
            }
        }
        // The query starts right after the countdown, so whichever ends first decides the next
        // screen.
        presenter.queryResult(entity?.payToken)
    }

    fun showPaySuccessView() {
        hadPaySuccess = true
        this.removeAllViews()
        val view = SuccessPaidView(context)
        view.listener = object : SuccessPaidView.ICheckOrderDetailListener {
            override fun onCheckDetail() {
                listener?.checkDetail()
            }
        }
        addView(view, layoutParams)
    }

    private fun showConfirmView() {
        this.removeAllViews()
        val view = ConfirmPaidView(context)
        view.listener = object : ConfirmPaidView.IConfirmPayListener {
            override fun onPayResult(paid: Boolean) {
                // Records whether the user claimed to have paid; a later query that again fails to
                // succeed reads it.
                payClicked = paid
                showQueryingLayout()
            }

        }
        addView(view, layoutParams)
    }

    private fun showNoResultView() {
        this.removeAllViews()
        val view = NoResultPaidView(context)
        view.listener = object : NoResultPaidView.INoResultPayListener {
            override fun onClose() {
                listener?.onClose()
            }

            override fun onPayAgain() {
                firstQuery = false
                showQueryingLayout()
            }
        }
        addView(view, layoutParams)
    }

    fun showUnauthorizedView() {
        this.removeAllViews()
        val view = UnauthorizedView(context)
        view.listener = object : UnauthorizedView.ICheckOrderDetailListener {
            override fun onCheckDetail() {
                listener?.checkDetail()
            }
        }
        addView(view, layoutParams)
    }

    fun showFailureView() {
        this.removeAllViews()
        val view = FailurePaidView(context)
        view.listener = object : FailurePaidView.IPayFailureListener {
            // Retry closes the payment window rather than querying again.
            override fun onRetry() {
                listener?.onClose()
            }
        }
        addView(view, layoutParams)
    }

    override fun onResult(ret: Int, status: Int, msg: String?) {
        // Status 2 counts as success and stops the countdown, which also clears its listener so
        // onFinish cannot switch screens afterwards. Status 1 follows the first-query rule: with
        // firstQuery false and payClicked true it shows the no-result screen. Any other status
        // changes no screen but is still reported.
        if (status == 2) {
            queryingView?.stopCountDown()
            showPaySuccessView()
        } else if (status == 1) {
            if (firstQuery) {
                firstQuery = false
                showConfirmView()
            } else {
                if (payClicked) {
                    showNoResultView()
                } else {
                    listener?.onClose()
                }
            }
        }
        PayMonitor.reportPayResultCountEvent(ret.toString(), status.toString(), msg)
    }

    /**
     * Routes the same way as status 1 but does not stop the countdown, and it reports an empty
     * status.
     */
    override fun onError(ret: Int, msg: String?) {
        if (firstQuery) {
            firstQuery = false
            showConfirmView()
        } else {
            if (payClicked) {
                showNoResultView()
            } else {
                listener?.onClose()
            }
        }
        PayMonitor.reportPayResultCountEvent(ret.toString(), "", msg)
    }

    /**
     * Releases the presenter when the view leaves the window; init always assigns it, so the
     * lateinit read here is set.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.release()
    }

    interface IPayResultListener {
        fun onClose()//关闭支付窗口
        fun checkDetail()//查看订单详情
    }
}
