package com.bellarix.module_order.view.callagent.add

import android.content.Intent
import android.os.Bundle
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.showWarnMessage
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityCallAgentAddPassengerBinding
import com.bellarix.module_order.view.callagent.REQUEST_CODE_CONTACT
import com.bellarix.module_order.view.callagent.checkContactPermission
import com.bellarix.module_order.view.callagent.dealContactBookData
import com.bellarix.module_order.view.callagent.openContactBook
import com.bellarix.module_order.view.order_confirm.PassengerInfo

/**
 * 代叫 添加乘车人: name and phone typed in or taken from the contact book; a valid pair goes back to
 * the caller as "passenger_info" (with the "whence" it was opened with).
 */
class AddPassengerActivity : BaseVmActivity<AddPassengerVm, ActivityCallAgentAddPassengerBinding>() {

    override fun getLayoutId() = R.layout.activity_call_agent_add_passenger

    override fun initData(savedInstanceState: Bundle?) {
        mVM.whence = intent.getIntExtra("whence", 1)
        (intent.getSerializableExtra("passenger_info") as? PassengerInfo)?.let {
            mBinding.etPassengerName.setText(it.name)
            mBinding.etPassengerPhone.setText(it.phone)
            mBinding.cbContactPassengerFirst.isChecked = it.priority == 0
        }
        mBinding.tvContacts.setOnClickListener {
            checkContactPermission(this, { openContactBook() }, {})
        }
        mBinding.btnConfirm.setOnClickListener {
            val name = mBinding.etPassengerName.text.toString().trim()
            val phone = mBinding.etPassengerPhone.text.toString().trim()
            mVM.updateCallPassengerFirst(mBinding.cbContactPassengerFirst.isChecked)
            mVM.commit(phone, name, { showWarnMessage(this, it) }) {
                setResult(RESULT_OK, Intent().putExtra("whence", mVM.whence)
                    .putExtra("passenger_info", PassengerInfo(name, phone, mVM.priorityContact)))
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CONTACT && resultCode == RESULT_OK && data != null) {
            val (phone, name) = dealContactBookData(data)
            mBinding.etPassengerPhone.setText(phone.orEmpty())
            mBinding.etPassengerName.setText(name.orEmpty())
        }
    }
}
