/*
 * Shows a report screen for an order and submits a ticket. onCreate reads a Call110Model from the
 * intent, asks SecInit.provider for the location, then wires up the views. The location callback
 * stores the address in mReportAddress, and the call button later passes it to
 * Call110VM.saveTicket along with the order fields and any checked cause. The button's tag records
 * whether a cause must be chosen, and only initView sets it.
 */
package com.bellarix.security.ui.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bellarix.security.R
import com.bellarix.security.adapter.Call110CauseAdapter
import com.bellarix.security.databinding.SecActivityCallPoliceBinding
import com.bellarix.security.module.Call110Model
import com.bellarix.security.service.SecInit
import com.bellarix.security.utils.ClickUtil
import com.bellarix.security.vm.Call110VM
import kotlin.LazyThreadSafetyMode

/**
 * 110报警页
 */
class Call110Activity : AppCompatActivity() {
    /**
     * Null until setContentView runs in onCreate, so every view access goes through a safe call.
     */
    var mBinding: SecActivityCallPoliceBinding? = null
    private val mVModel: Call110VM by viewModels()
    private var mCall110Model: Call110Model? = null
    /**
     * Set only by the location callback. If that callback has not fired when the button is
     * clicked, saveTicket receives null.
     */
    private var mReportAddress: String? = null

    /**
     * Created on first access from the main thread, so no locking is used.
     */
    private val mAdapter: Call110CauseAdapter by lazy(LazyThreadSafetyMode.NONE) {
        Call110CauseAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.sec_activity_call_police)
        // This must run before initView, because the car info text and isShowCause both read
        // mCall110Model.
        getModelIntent()
        initLocation(false)
        initView()
    }

    private fun initView() {
        mCall110Model?.let {
            // When all three fields are null the text is two spaces, which isNullOrBlank treats as
            // empty, so the car info bar is hidden.
            mBinding?.tvCarInfo?.text =
                "${it.licensePlate ?: ""} ${it.vehicleColor ?: ""} ${it.vehicleSubtype ?: ""}"
        }
        //车辆信息不存在隐藏车辆信息栏
        val carInfoTxt = mBinding?.tvCarInfo?.text?.toString()
        if (carInfoTxt.isNullOrBlank()) {
            mBinding?.apply {
                tvCarInfo.visibility = View.GONE
                tvCarTag.visibility = View.GONE
                viewLocationLine.visibility = View.GONE
            }
        }

        mBinding?.flBtnCall110?.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            // A checked cause counts only while the cause list is visible. Otherwise the cause
            // sent is null and falls back to empty strings.
            val isShow = mBinding?.llOptionCause?.visibility == View.VISIBLE
            val currentLastCause = if (isShow) {
                mAdapter.data.firstOrNull { model -> model.isChecked }
            } else {
                null
            }
            val tag = mBinding?.flBtnCall110?.tag
            // A true tag means the list was shown, so a choice is required. A false or unset tag
            // lets the ticket go without a cause.
            if (tag == true && currentLastCause == null) {
                SecInit.provider?.showToast("请选择报警原因")
                return@setOnClickListener
            }
            // Missing order fields fall back to an empty orderId and an orderStatus of 0.
            mVModel.saveTicket(
                orderId = mCall110Model?.orderId ?: "",
                orderStatus = mCall110Model?.orderStatus ?: 0,
                causeId = currentLastCause?.causeId ?: "",
                cause = currentLastCause?.cause ?: "",
                isEpOrder = mCall110Model?.isEpOrder,
                epId = mCall110Model?.epId,
                reportAddress = mReportAddress
            )
        }

        mBinding?.ivBack?.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            finish()
        }

        mBinding?.tvPermissionTryAgain?.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            // Asks the provider for location again with permissionTryAgain set to true.
            initLocation(true)
        }

        //展示选择原因列表
        val causeList = SecInit.provider?.causeList()
        if (isShowCause() && !causeList.isNullOrEmpty()) {
            mBinding?.flBtnCall110?.tag = true
            mBinding?.tvCall110?.setBackgroundResource(R.drawable.sec_btn_call_police_unenable)
            mBinding?.llOptionCause?.visibility = View.VISIBLE
            mBinding?.recyclerCause?.apply {
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(this@Call110Activity)
                adapter = mAdapter
                // The adapter gets the same list instance that the click listener changes, so
                // isChecked updates appear once the rows are notified.
                mAdapter.setNewData(causeList)
            }
            // Tapping the checked row unchecks it and leaves nothing selected. Tapping any other
            // row makes it the only checked one. Example: row 1 is checked and row 3 is tapped;
            // row 1 is notified and cleared, then row 3 is set and notified.
            mAdapter.setOnItemClickListener { itemCause ->
                val lastCause = causeList.getOrNull(itemCause)
                val isClickLastCause = (lastCause != null && lastCause.isChecked)
                if (isClickLastCause) {
                    causeList.getOrNull(itemCause)?.isChecked = false
                    mAdapter.notifyItemChanged(itemCause)
                    // Only the background switches to the unenable drawable. Clicks still reach
                    // the button listener, which shows the toast.
                    mBinding?.tvCall110?.setBackgroundResource(R.drawable.sec_btn_call_police_unenable)
                } else {
                    causeList.forEachIndexed { index, model ->
                        if (model.isChecked) {
                            // The row is notified before its flag is cleared, and the rebind reads
                            // the flag's new value.
                            mAdapter.notifyItemChanged(index)
                        }
                        model.isChecked = index == itemCause
                    }
                    mAdapter.notifyItemChanged(itemCause)
                    mBinding?.tvCall110?.setBackgroundResource(R.drawable.sec_btn_call_police)
                }
            }
        } else {
            mBinding?.llOptionCause?.visibility = View.GONE
            mBinding?.flBtnCall110?.tag = false
        }

    }

    private fun getModelIntent() {
        try {
            // The as? cast yields null for a missing or mistyped extra. mCall110Model then stays
            // null, so the car bar is hidden and isShowCause returns true.
            mCall110Model = intent.getSerializableExtra("cal110Model") as? Call110Model
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    private fun initLocation(permissionTryAgain: Boolean) {
        SecInit.provider?.initLocation(this, permissionTryAgain) { grantStatus, address ->
            mBinding?.tvPermissionTryAgain?.apply {
                visibility =
                    if (PackageManager.PERMISSION_DENIED == grantStatus) View.VISIBLE else View.GONE
            }
            mBinding?.tvCurrentLocation?.text = address
            mReportAddress = address
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // ClickUtil is a shared instance, so it is released here along with the provider's
        // lifecycle hook.
        ClickUtil.getInstance().release()
        SecInit.provider?.onDestroyLifecycle()
    }


    /**
     * 根据订单状态判断是否显示报警原因
     */
    private fun isShowCause(): Boolean {
        // A null status, for example when there is no model, shows the list. Any status other than
        // 7 shows it as well.
        val orderState = mCall110Model?.orderStatus
        if (orderState == null) {
            return true
        }
        return orderState != 7
    }
}
