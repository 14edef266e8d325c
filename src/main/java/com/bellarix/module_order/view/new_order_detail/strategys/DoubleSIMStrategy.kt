/*
 * Runs the call-by-virtual-number flow on the order detail screen. Both the progress layout's
 * netPhoneCallBack and the input dialog's confirm button go through handleDoubleSIM, which sets
 * the isUpdatePhone flag and asks the view model for a virtual number. The answer comes back
 * asynchronously through the virtualCallModels LiveData observed in onCreate, and
 * backNetPhoneResult routes it. With an empty number it opens a confirm dialog that can lead to an
 * input dialog; with a typed number it closes the dialogs and dials. handleOrder closes any open
 * dialog when the order reaches one of five ending statuses.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import com.sydavex.base.constant.enums.OrderStatus
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.base.strategy.MainPhase
import com.sydavex.base.view.XEditText
import com.sydavex.util.FastClickHelper
import com.sydavex.util.PhoneUtil
import com.sydavex.util.ResUtil
import com.sydavex.util.showSuccessMessage
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.R
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.new_order_detail.INewOrderDetailStrategy
import com.bellarix.module_order.view.new_order_detail.IOrderDetailDelegate
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.module_order.view.new_order_detail.OrderObserver
import com.bellarix.toast.user.showLong

class DoubleSIMStrategy(val delegate: IOrderDetailDelegate) : INewOrderDetailStrategy(),
    OrderObserver {

    /**
     * Written before each request and read by the observer when a result arrives, so a result is
     * judged by the flag of the most recent call rather than the call that caused it.
     */
    private var isUpdatePhone = false
    /**
     * The dialog returned by show(), kept so dismissDialog and the confirm dialog's positive
     * button can close it.
     */
    private var updatePhoneDialogDismiss: AlertDialog? = null
    private var updatePhoneDialog: SydaVexAlertDialogBuilder? = null
    /**
     * The shown input dialog; its positive-button listener is attached to this instance after
     * show().
     */
    private var inputPhoneDialogShow: AlertDialog? = null

    /**
     * Registers both entry points; without this call neither netPhoneCallBack nor result handling
     * is connected.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        delegate.binding().lOrderProgressLayout.netPhoneCallBack = {
            handleDoubleSIM(it)
        }
        delegate.vm().virtualCallModels.observe(owner) {
            backNetPhoneResult(it, isUpdatePhone)
        }
    }

    override val phase: MainPhase get() = MainPhase.NORMAL
    override fun targetStatus() = listOf(10000)

    fun handleDoubleSIM(callPhone: String) {
        // For example, "" sets the flag to true (confirm mode), while "13800000000" sets it to
        // false.
        isUpdatePhone = callPhone == ""
        getVirtualCall(callPhone)
    }

    /**
     * Only starts the request; the result is delivered later through virtualCallModels, not
     * returned here.
     */
    private fun getVirtualCall(callPhone: String = "") {
        delegate.vm().virtualPhone(callPhone)
    }

    private fun backNetPhoneResult(
        it: WrapperResult<VirtualCallModels?>,
        isUpdatePhone: Boolean
    ) {
        // Without loaded order info, the result is dropped with no dialog, message or tracking.
        val orderInfoValue = delegate.vm().orderInfoValue ?: return
        val data = it.data
        // Branches are checked in order, so an empty virtual number in confirm mode goes to the
        // input dialog even when ret is 0; otherwise ret 0 counts as success and any other code
        // shows msg as a warning.
        when {
            it.data?.virtualPhone.isNullOrEmpty() && isUpdatePhone -> {
                //端上轮训号码异常，直接拿司机的电话只能替代
                data?.virtualPhone = orderInfoValue.driverPhoneNo
                // With "" as the old number, submitting empty text matches it and shows the
                // same-number warning instead of the format warning.
                createInputPhoneDialog("")
            }
            it.ret == 0 -> {
                // Overwrites the order's driverPhoneNo with the returned userPhone whenever one is
                // present.
                it.data?.userPhone?.let { userPhone ->
                    orderInfoValue.driverPhoneNo = userPhone
                }
                if (isUpdatePhone) {
                    // On success in confirm mode, userPhone and virtualPhone must both be
                    // non-null, or the !! throws.
                    createUpdatePhoneDialog(
                        it.data?.userPhone!!,
                        it.data?.virtualPhone!!,
                        it.data?.canUpdate
                    )
                } else {
                    // Both dialogs are closed before dialing, so the input dialog does not stay
                    // open after a successful change.
                    dismissDialog()
                    showSuccessMessage(delegate.activity(), "修改成功")
                    val virtualPhone = it.data?.virtualPhone
                    val callPhone = PhoneUtil.callPhone(virtualPhone)
                    // The no-SIM toast needs a non-empty number and a false return from callPhone;
                    // for "" it never shows.
                    if (virtualPhone.isNullOrEmpty().not() && callPhone.not()) {
                        showLong(R.string.lib_common_no_sim)
                    }
                }

            }
            else -> {
                showWarnMessage(delegate.activity(), it.msg.toString())
            }
        }
        // Tracking happens only in non-confirm mode, whether the request failed or not; an empty
        // msg is reported as the success text.
        if (!isUpdatePhone) {
            HomeSensor.traceModifyVirtualNumResult(
                orderInfoValue.orderId,
                if (it.msg.isNullOrEmpty()) "修改成功" else it.msg
            )
        }
    }

    private fun createUpdatePhoneDialog(userPhone: String, virtualPhone: String, canUpdate: Int?) {
        val orderInfoValue = delegate.vm().orderInfoValue ?: return
        val layoutView =
            LayoutInflater.from(delegate.activity())
                .inflate(R.layout.module_order_finish_update_phone, null)

        layoutView?.findViewById<TextView>(R.id.module_order_finish_update_phone_p)?.text = userPhone
        val imageButton =
            layoutView?.findViewById<ImageView>(R.id.module_order_finish_update_phone_imageButton)
        // Any value other than 1, null included, hides the edit button, so the user can only call
        // the shown number.
        if (canUpdate != 1) {
            imageButton.setGone()
        } else {
            imageButton.setVisible()
        }

        //更新号码
        imageButton?.setOnClickListener {
            HomeSensor.traceDoubleSimPopupClick(orderInfoValue.orderId, "修改拨出号码")
            // Passing the current number lets the input dialog reject re-entering that same
            // number.
            createInputPhoneDialog(userPhone)
        }

        updatePhoneDialog = SydaVexAlertDialogBuilder(delegate.activity()).apply {
            setTitle("使用该手机号加密呼叫")
            setView(layoutView)
            // Not cancelable, so only the two buttons close it.
            setCancelable(false)
            setNegativeButton("取消") { dialog, which ->
                HomeSensor.traceDoubleSimPopupClick(orderInfoValue.orderId, "取消")
            }
            setPositiveButton("立即呼叫") { dialog, which ->
                HomeSensor.traceDoubleSimPopupClick(orderInfoValue.orderId, "立即呼叫")
                // The status is checked again at click time because the order may have moved on
                // since the dialog opened; the dialog closes and the warning appears after a
                // delay.
                if (isCanFixPhone().not()) {
                    updatePhoneDialogDismiss?.dismiss()
                    showDelayMessage(ResUtil.getString(R.string.module_order_order_status_change_retry))
                    return@setPositiveButton
                }
                val callPhone = PhoneUtil.callPhone(virtualPhone)
                if (virtualPhone.isNotEmpty() && callPhone.not()) {
                    showLong(R.string.lib_common_no_sim)
                }
            }
        }

        // show() returns the AlertDialog, and apply logs one exposure event before it is stored
        // for later dismissal.
        updatePhoneDialogDismiss = updatePhoneDialog?.show().apply {
            HomeSensor.traceDoubleSimPopupExpo(orderInfoValue.orderId)
        }
    }

    /**
     * Builds the dialog for typing a new calling number; userPhone is the number it must differ
     * from.
     */
    private fun createInputPhoneDialog(userPhone: String) {
        val orderInfoValue = delegate.vm().orderInfoValue ?: return

        val layoutView =
            LayoutInflater.from(delegate.activity())
                .inflate(R.layout.module_order_finish_input_phone, null)
        val editText =
            layoutView?.findViewById<XEditText>(R.id.module_order_finish_update_phone_et_phone)
        val noInputView = layoutView?.findViewById<TextView>(R.id.et_phone_hint)
        val activity: NewOrderDetailActivity = delegate.activity()
        val inputPhoneDialog = SydaVexAlertDialogBuilder(delegate.activity()).apply {
            setView(layoutView)
            setCancelable(false)
            setNegativeButton("取消") { dialog, which ->
                val inputMethodManager =
                    delegate.activity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(editText?.windowToken, 0)
                orderInfoValue.orderId?.let { HomeSensor.traceModifyVirtualNumClick(it, "取消") }
            }
            // The click handler is replaced after show() so the dialog stays open on invalid input
            setPositiveButton("确认并呼叫") { dialog, which ->

            }
        }

        orderInfoValue.orderId?.let { HomeSensor.traceModifyVirtualNumExpo(it) }

        // Focus is set up before show() so the field is ready for typing when the dialog appears.
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
        editText?.setDisableClear(true)

        inputPhoneDialogShow = inputPhoneDialog.show()

        // Set after show() because getButton returns the button only once the dialog exists; this
        // listener replaces the builder's, so the dialog stays open unless dismissed here or
        // through the result path.
        inputPhoneDialogShow?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { view ->
            if (FastClickHelper.getInstance().isFastClick(view, 2000)) return@setOnClickListener
            if (isCanFixPhone().not()) {
                dismissDialog()
                showDelayMessage(ResUtil.getString(R.string.module_order_order_status_change))
                return@setOnClickListener
            }
            // Compares the raw text with the old number, while the length check below uses textEx.
            if (userPhone == editText?.text.toString()) {
                showWarnMessage(activity, ResUtil.getString(R.string.module_order_new_old_phone))
                return@setOnClickListener
            }
            orderInfoValue.orderId?.let { HomeSensor.traceModifyVirtualNumClick(it, "确认并呼叫") }
            val inputPhone = editText?.textEx
            // Exactly 11 characters are required; a valid number re-enters handleDoubleSIM with a
            // non-empty value, so the flag turns false and the result path dials and closes both
            // dialogs.
            if (!inputPhone.isNullOrEmpty() && inputPhone.length == 11) {
                handleDoubleSIM(inputPhone)
            } else {
                showWarnMessage(activity, "请输入正确的手机号")
            }
        }


        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // With no text, the hint view shows and the field takes the hint's width with start
            // gravity; once there is text, the hint hides and the field wraps its content,
            // centered. The height always follows the hint's height.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    editText?.gravity = Gravity.START
                    noInputView?.visibility = View.VISIBLE
                    editText?.layoutParams?.width = noInputView?.layoutParams?.width!!
                    editText?.layoutParams?.height = noInputView?.layoutParams?.height!!
                } else {
                    noInputView?.visibility = View.GONE
                    editText?.gravity = Gravity.CENTER_HORIZONTAL
                    editText?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    editText?.layoutParams?.height = noInputView?.layoutParams?.height!!
                }
            }
        })
    }

    /**
     * True only for the five ongoing or loaded statuses listed; each comparison reads the current
     * status again.
     */
    private fun isCanFixPhone(): Boolean {
        return (OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING || OrderStatusManager.currentOrderStatus() == OrderStatus.ON_GOING_RIDE_SHARE || OrderStatusManager.currentOrderStatus() == OrderStatus.LOADING || OrderStatusManager.currentOrderStatus() == OrderStatus.ORDER_LOADED || OrderStatusManager.currentOrderStatus() == OrderStatus.DRIVER_COMPLETED)
    }

    /**
     * Either reference may be null or already dismissed; the ?. calls skip null ones.
     */
    fun dismissDialog() {
        updatePhoneDialogDismiss?.dismiss()
        inputPhoneDialogShow?.dismiss()
    }

    override fun handle(vararg data: Any?) {}
    /**
     * Statuses are compared by their value field against the order's orderStatus, and any match
     * closes both dialogs.
     */
    override fun handleOrder(orderInfo: OrderInfoModel) {
        if (listOf(
                OrderStatus.UNPAID_CANCELED.value,
                OrderStatus.ORDER_TIMEOUT.value,
                OrderStatus.DRIVER_REJECTED.value,
                OrderStatus.SERVICE_CANCELED.value,
                OrderStatus.USER_CANCELLED.value
            ).contains(orderInfo.orderStatus)
        ) {
            dismissDialog()
        }
    }

    /**
     * Posts the warning 500 ms later on the root view, so it appears after the dialog that was
     * just dismissed.
     */
    private fun showDelayMessage(str: String) {
        delegate.binding().root.postDelayed({
            showWarnMessage(delegate.activity(), str)
        }, 500)
    }
}
