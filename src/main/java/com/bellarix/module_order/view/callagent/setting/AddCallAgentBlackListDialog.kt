/*
 * Shows a centred modal dialog where a phone number for the call-agent blacklist is typed in, or
 * filled in from contacts. onCreate looks up the views first and then wires the click handlers.
 * When the contacts link is tapped, openContactsListener runs, and the host can push the chosen
 * number and name back through updatePhone. Confirm checks three things in order: blank text,
 * fewer than 11 characters, then RegexManager.isRegularPhone. It shows the first failing hint and
 * stops; only a number that passes all three reaches confirmListener, and the dialog stays open.
 * The text watcher keeps the clear icon and the error hint in step with the field.
 */
package com.bellarix.module_order.view.callagent.setting

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.base.sensor.PassengerSensor
import com.sydavex.base.util.RegexManager
import com.bellarix.module_order.R
import com.bellarix.module_order.dialog.BaseGrayThemeDialog

class AddCallAgentBlackListDialog(context: Context) :
    BaseGrayThemeDialog(context),
    TextWatcher {

    private var ivClear: ImageView? = null
    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null
    private var tvContacts: TextView? = null
    private var etPhoneNo: EditText? = null
    private var groupError: Group? = null
    private var tvErrorHint: TextView? = null

    private var openContactsListener: (() -> Unit)? = null
    private var confirmListener: ((String, String) -> Unit)? = null
    /**
     * Contact name stored by the last updatePhone call; confirm passes "" in its place when it is
     * null.
     */
    private var name: String? = ""

    /**
     * initView must run before initListener, because the listeners attach to the views it looks
     * up; in the other order every ?. call would find null and do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_base_dialog_add_dai_jiao)
        initView()
        initListener()
    }

    private fun initListener() {
        ivClear?.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            // Setting empty text fires afterTextChanged, which hides this icon and clears any
            // error hint.
            etPhoneNo?.setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        btnCancel?.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            PassengerSensor.blacklistClick({ "取消" }, { null })
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        btnConfirm?.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            val phoneNo = etPhoneNo?.text?.toString() ?: ""
            if (phoneNo.isNullOrBlank()) {
                updateErrorHint("请输入乘车人号码")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Only a lower bound is checked here: "1380013800" (10 characters) stops at this step,
            // while 11 or more characters go on to the regex check.
            if (phoneNo.length < 11) {
                updateErrorHint("手机号应该是11位数字")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (!RegexManager.isRegularPhone(phoneNo)) {
                updateErrorHint("手机号码有误")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Hides any earlier error before the listener runs, since confirm does not dismiss the
            // dialog.
            updateErrorHint("")
            confirmListener?.invoke(phoneNo, name ?: "")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvContacts?.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            openContactsListener?.invoke()
            PassengerSensor.blacklistClick({ "通讯录" }, { null })
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initView() {
        ivClear = findViewById(R.id.module_base_iv_clear)
        btnCancel = findViewById(R.id.module_base_btn_cancel)
        btnConfirm = findViewById(R.id.module_base_btn_confirm)
        tvContacts = findViewById(R.id.module_base_tv_contacts)
        etPhoneNo = findViewById(R.id.module_base_et_phone_no)
        // The dialog is its own watcher, so afterTextChanged runs for every edit, including the
        // setText calls from updatePhone and the clear icon.
        etPhoneNo?.addTextChangedListener(this)
        groupError = findViewById(R.id.groupError)
        tvErrorHint = findViewById(R.id.tvErrorHint)
    }

    fun setOnOpenContactsListener(listener: () -> Unit) {
        this.openContactsListener = listener
    }

    fun setOnConfirmListener(listener: (String, String) -> Unit) {
        this.confirmListener = listener
    }

    /**
     * name is replaced even when phone is null, and the cursor is moved to the end of the new
     * text.
     */
    fun updatePhone(phone: String?, name: String?) {
        this.name = name
        etPhoneNo?.setText(phone ?: "")
        etPhoneNo?.setSelection(etPhoneNo?.length() ?: 0)
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the group's views, so the layout does not
     * shift when an error appears or clears.
     */
    fun updateErrorHint(hint: String?) {
        if (hint.isNullOrBlank()) {
            groupError?.visibility = View.INVISIBLE
        } else {
            groupError?.visibility = View.VISIBLE
        }
        tvErrorHint?.text = hint ?: ""
    }

    override fun onStart() {
        ArgusHookContractOwner.dispatchLifecycle(this, "onStart")
        super.onStart()
        val dm = DisplayMetrics()
        window?.windowManager?.defaultDisplay?.getMetrics(dm)
        // A default ColorDrawable is transparent, so only the layout's own background shows behind
        // the content.
        window!!.setBackgroundDrawable(ColorDrawable())
        setCanceledOnTouchOutside(false)
        // With both flags off, neither an outside tap nor back closes the dialog; only the cancel
        // button or a dismiss call from the host does.
        setCancelable(false)
        val params = window?.attributes
        params?.dimAmount = 0.5f
        params?.gravity = Gravity.CENTER
        // The width is 80% of the display, so a display 1080 px wide gives a dialog 864 px wide.
        params?.width = (dm.widthPixels * 0.8f).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Blank input clears the error, but non-blank text keeps an existing error until confirm
     * checks the number again.
     */
    override fun afterTextChanged(s: Editable?) {
        ivClear?.visibility = if (s != null && s.length > 0) View.VISIBLE else View.INVISIBLE
        if (s != null && s.isBlank()) {
            updateErrorHint("")
        }
    }

    override fun onStop() {
        super.onStop()
        ArgusHookContractOwner.dispatchLifecycle(this, "onStop")
    }
}
