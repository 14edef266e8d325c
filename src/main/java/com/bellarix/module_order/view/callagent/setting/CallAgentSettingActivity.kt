/*
 * Runs the call-agent settings screen, which shows a list of past passengers, a phone blacklist
 * and a switch that forbids calling on someone's behalf. Startup registers LiveData observers on
 * the view model, builds the two adapters, wires click listeners and then asks the view model for
 * both lists. Deletes go through a shared confirm dialog before reaching the view model. Adding a
 * blacklist entry goes through a dialog that the add-result observer and the contact-book result
 * both act on, so that dialog's field is state shared across these paths.
 */
package com.bellarix.module_order.view.callagent.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.gyf.immersionbar.ImmersionBar
import com.sydavex.base.sensor.PassengerSensor
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.util.ResUtil
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.CallAgentBlacklistVo
import com.bellarix.lib_common_base.model.CallAgentPassengerVo
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.ActivityCallAgentSettingBinding
import com.bellarix.module_order.view.callagent.canShowDialog
import com.bellarix.module_order.view.callagent.checkContactPermission
import com.bellarix.module_order.view.callagent.dataWrapper
import com.bellarix.module_order.view.callagent.dealContactBookData
import com.bellarix.module_order.view.callagent.openContactBook

class CallAgentSettingActivity : BaseVmActivity<CallAgentSettingVm, ActivityCallAgentSettingBinding>() {

    /**
     * Both adapters stay null until initAdapter runs, so every use goes through a safe call.
     */
    private var blackListAdapter: CallAgentBlackListAdapter? = null
    private var passengerHistoryAdapter: PassengerHistoryAdapter? = null

    override fun getLayoutId() = R.layout.activity_call_agent_setting

    /**
     * The adapters are built before initData sends the list requests, so results delivered to the
     * observers find adapters in place.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initObserver()
        initAdapter()
        initListener()
        initData()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.xl_white)
            .init()
    }

    private fun initObserver() {
        mVM.blackList.observe(this) {
            updateBlackList(it)
        }
        mVM.historyList.observe(this) {
            mBinding.passengerHistoryLayout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            updateHistoryAdapter(it)
        }
        // When forbidding is on, the add entry and the blacklist are hidden; the divider becomes
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        mVM.forbidCallAgentLiveData.observe(this) {
            // Setting isChecked here also fires the switch's change listener; that listener passes
            // button.isPressed, which is false for this update from code.
            mBinding.forbidCallSwitch.isChecked = it
            mBinding.addBlackListLayout.visibility = if (it) View.GONE else View.VISIBLE
            mBinding.blackListView.visibility = if (!it) View.VISIBLE else View.GONE
            mBinding.dividerView.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
        // The first lambda closes the add dialog after a successful add. An error is only shown
        // when it is a Pair: its first element goes to tracking and its second to the dialog hint.
        mVM.addBlacklistLiveData.observe(this) {
            dataWrapper(it, { data ->
                PassengerSensor.blacklistClick({ "确认添加黑名单" }, { "" })
                dismissAddBlackListDialog()
            }, { error ->
                if (error is Pair<*, *>) {
                    // A second element that is not a String gives a null hint.
                    addBlackListDialog?.updateErrorHint(error.second as? String)
                    PassengerSensor.blacklistClick({ "确认添加黑名单" }, { "${error.first}" })
                }
            })
        }
    }

    private fun initAdapter() {
        passengerHistoryAdapter = PassengerHistoryAdapter()
        passengerHistoryAdapter?.setOnDelListener { position, data ->
            canShowDialog {
                val title = ResUtil.getString(R.string.i18n_call_agent_del_history_passenger)
                val msg = ResUtil.getString(R.string.i18n_call_agent_del_passenger)
                showDelConfirmDialog(title, msg, {
                    PassengerSensor.passengerSetClick({ "乘车人弹窗_取消" })
                },{
                    // Both the row position and its item go to the view model, so it can drop the
                    // right row.
                    mVM.delPassenger(position, data)
                    PassengerSensor.passengerSetClick({ "乘车人弹窗_删除" })
                })
            }
            PassengerSensor.passengerSetClick({ "删除历史乘车人" })
        }
        mBinding.passengerHistoryList.adapter = passengerHistoryAdapter

        blackListAdapter = CallAgentBlackListAdapter()
        blackListAdapter?.setOnDelListener { position, data ->
            canShowDialog {
                val title = ResUtil.getString(R.string.i18n_call_agent_del_black_list)
                // getStringFormat may return null, hence the empty-string fallback below.
                val msg = ResUtil.getStringFormat(R.string.i18n_call_agent_del_black_list_confirm, data.toPhoneNo)
                showDelConfirmDialog(title, msg ?: "", {
                    PassengerSensor.passengerSetClick({ "黑名单弹窗_取消" })
                },{
                    mVM.delBlackList(position, data)
                    PassengerSensor.passengerSetClick({ "黑名单弹窗_删除" })
                })
            }
            PassengerSensor.passengerSetClick({ "删除黑名单" })
        }
        mBinding.blackListView.adapter = blackListAdapter
    }

    private fun initListener() {
        mBinding.addBlackListLayout.setOnClickListener {
            canShowDialog {
                showAddBlackListDialog()
            }
            PassengerSensor.passengerSetClick({ "添加黑名单" })
        }
        mBinding.forbidCallSwitch.setOnCheckedChangeListener { button, isChecked ->
            mVM.updateForbidCallAgent(button.isPressed, isChecked)
            PassengerSensor.passengerSetClick({ if (isChecked) "开启禁止" else "关闭禁止" })
        }
    }

    private fun initData() {
        mVM.getPassengerList()
        mVM.getBlacklist()
    }

    private fun updateBlackList(list: List<CallAgentBlacklistVo>) {
        blackListAdapter?.update(list)
        // The list parameter is non-null, so only emptiness decides whether the divider shows.
        mBinding.dividerLine.visibility = if (list.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateHistoryAdapter(list: List<CallAgentPassengerVo>) {
        passengerHistoryAdapter?.update(list)
    }

    /**
     * This field is written by showAddBlackListDialog, cleared by dismissAddBlackListDialog, and
     * read by the add-result observer and onActivityResult.
     */
    private var addBlackListDialog: AddCallAgentBlackListDialog? = null
    private fun showAddBlackListDialog() {
        // Each call builds a new dialog and overwrites the reference without dismissing any
        // earlier one.
        addBlackListDialog = AddCallAgentBlackListDialog(this)
        addBlackListDialog?.setOnOpenContactsListener {
            checkContactPermission(this, {
                openContactBook()
            }, { })
        }
        addBlackListDialog?.setOnConfirmListener { phone, name ->
            mVM.addBlackList(phone, name)
        }
        addBlackListDialog?.show()
    }

    private fun dismissAddBlackListDialog() {
        if (addBlackListDialog?.isShowing == true) {
            addBlackListDialog?.dismiss()
        }
        // After the reference is cleared, a late contact-book result finds no dialog and is
        // dropped.
        addBlackListDialog = null
    }

    private var delConfirmDialog :AlertDialog?= null
    private fun showDelConfirmDialog(title: String?, msg: String?, cancel: () -> Unit, confirm: () -> Unit) {
        // The builder is created with setCancelable(false), so the dialog closes only through its
        // buttons.
        delConfirmDialog = SydaVexAlertDialogBuilder(this)
            .setTitle(title ?: "")
            .setMessage(msg ?: "")
            .setCancelable(false)
            .setNegativeButton(ResUtil.getString(R.string.i18n_cancel)) { dialog, which ->
                cancel()
            }
            .setPositiveButton(ResUtil.getString(R.string.i18n_sure)) { dialog, which ->
                confirm()
                // Only the confirm path clears delConfirmDialog; after a cancel the stale
                // reference stays until the next show replaces it.
                dismissDelConfirmDialog()
            }
            .show()
    }

    private fun dismissDelConfirmDialog() {
        if (delConfirmDialog?.isShowing == true) {
            delConfirmDialog?.dismiss()
        }
        delConfirmDialog = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // contact picked from the contact book
        if (requestCode == 10001 && resultCode == RESULT_OK && data != null) {
            // The pair's first and second elements are passed to updatePhone in that order. If the
            // add dialog has already been dismissed, the safe call drops the result.
            val info = dealContactBookData(data)
            addBlackListDialog?.updatePhone(info.first, info.second)
        }
    }
}
