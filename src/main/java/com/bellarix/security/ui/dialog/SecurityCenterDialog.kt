/*
 * Shows an order's security status in a bottom dialog, rendered either as cards or as a staged
 * list by an IStatusAdapter that setCenterType chooses. Callers pick the type, attach a Listener,
 * show the dialog with showDialog, and then push page data through either setData overload while
 * the dialog is showing. Each setData call rebuilds the shared mCards or mLists, hands them to the
 * adapter, and sends one order_security_status analytics event per created view. Footer buttons
 * forward action codes to the Listener, and the companion object builds the analytics events.
 */
package com.bellarix.security.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.bellarix.security.R
import com.bellarix.security.config.isAwait
import com.bellarix.security.config.isGo
import com.bellarix.security.config.isOver
import com.bellarix.security.databinding.SecDialogSecurityCenterBinding
import com.bellarix.security.module.SecurityFunctionModel
import com.bellarix.security.module.SecurityListModel
import com.bellarix.security.module.SecurityPageModel
import com.bellarix.security.utils.ClickUtil
import com.bellarix.sensors.core.XLSensors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * setCenterType must be called before the view is created, because onViewCreated and onStart only
 * reach the adapter through a non-null statusAdapter.
 */
class SecurityCenterDialog : DialogFragment() {
    /**
     * Rebuilt from scratch on every card update; the same list instance is handed to the adapter
     * each time.
     */
    private val mCards = mutableListOf<SecurityFunctionModel>()
    /**
     * Rows of the list layout, cleared and refilled in stage order 1, 2, 3 on every list update.
     */
    private val mLists = mutableListOf<SecurityListModel>()
    private var statusAdapter: IStatusAdapter? = null
    private var mListener: Listener? = null

    private var _mBinding: SecDialogSecurityCenterBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field, so every click handler and
     * onPause depend on the view having been created.
     */
    private val mBinding get() = _mBinding!!
    /**
     * Set back to true in onCreateView, so the analytics report in setData fires once per created
     * view, not once per fragment instance.
     */
    private var isFirstOpen = true

    private fun initWindow() {
        val fragment = dialog
        // Window features have to be requested before the dialog's content is set, which is why
        // this runs from onCreateView.
        fragment?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (fragment != null) {
            val window = fragment.window
            if (window != null) {
                window.decorView.setPadding(0, 0, 0, 0)
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                val mHeight = resources.displayMetrics.heightPixels
                // The sheet takes 85% of the screen height; for example, a 2000 px tall display
                // gives a 1700 px window, anchored to the bottom.
                lp.height = (mHeight * 0.85).toInt()
                lp.gravity = Gravity.BOTTOM
                window.attributes = lp
                window.setDimAmount(0.7f)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setWindowAnimations(R.style.SecurityCenter_Animation_BottomInBottomOut_Style)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.sec_dialog_security_center, null, false)
        initWindow()
        isFirstOpen = true
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Passes the activity and the binding to the chosen adapter; with no type set, this does
        // nothing.
        statusAdapter?.create(activity, mBinding)
    }

    fun setCenterType(type: Int) {
        // Only 1 (list) and 2 (cards) are handled; any other value keeps the current adapter,
        // which is null unless a type was set earlier.
        when(type){
            2 -> {
                statusAdapter= CardStatusAdapter()
            }
            1 ->{
                statusAdapter= ListStatusAdapter()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Lets the adapter draw its default state before any data arrives.
        statusAdapter?.handlerNormal()
    }

    override fun onResume() {
        super.onResume()
        mListener?.onResume()

    }
    override fun onPause() {
        super.onPause()
        mBinding.banner.pause()
    }
    private fun initView() {
        mBinding.tvShare.setOnClickListener {
            // Each handler drops clicks that ClickUtil reports as fast repeats, then passes the
            // Listener an action code and a map of the tapped label's current text.
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            mListener?.onAction(
                2,
                mapOf(Pair("site", "底部"), Pair("title", mBinding.tvShare.text.toString()))
            )
        }
        mBinding.llPolice.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            mListener?.onAction(
                1,
                mapOf(
                    Pair("site", "底部"),
                    Pair("title", mBinding.tvPolice.text.toString())
                )
            )
        }
        mBinding.tvCallLine.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            mListener?.onAction(
                4,
                mapOf(Pair("site", "底部"), Pair("title", mBinding.tvCallLine.text.toString()))
            )
        }
        mBinding.ivClose.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            dismissAllowingStateLoss()
        }
        // Taps on the root view also close the dialog.
        mBinding.root.setOnClickListener {
            if (ClickUtil.getInstance().isFastClick(it)) return@setOnClickListener
            dismissAllowingStateLoss()
        }
    }

    fun setListener(listener: Listener) {
        mListener = listener
        // The listener reaches the adapter only if setCenterType ran first; a type set later does
        // not receive it.
        statusAdapter?.setListener(listener)
    }

    fun setData(
        userId: String,
        orderUUID: String,
        realOrderStatus: Int,
        securityOrderStatus: Int,
        data: SecurityPageModel?
    ) {
        // Updates that arrive while the dialog is hidden are dropped entirely, including the
        // analytics report.
        if (!this.isShowing()) return
        if (data == null) {
            statusAdapter?.handlerError()
            return
        }
        when (statusAdapter) {
            is ListStatusAdapter -> {
                setListData(userId, securityOrderStatus, data, realOrderStatus)
            }
            is CardStatusAdapter -> {
                setCardData(userId, data.safetyHomePageVOList)
            }
        }
        // The strategy type comes from the last stay entry; with no stay data it is -1, which
        // getPolicyTypeName reports under its fallback name.
        val trafficPolicyType = data.abnormalStayVO?.stayList?.lastOrNull()?.strategyType ?: -1
        if (isFirstOpen){
            if(isShowing()){
                reportOrderSecurityStatus(orderUUID, realOrderStatus, trafficPolicyType)
            }
            isFirstOpen = false
        }
    }

    /**
     * Same flow as the overload above, but forwards orderFrom so that setListData can pick the
     * text for the first stage.
     */
    fun setData(
        userId: String,
        orderUUID: String,
        orderStatus: Int,
        securityOrderStatus: Int,
        data: SecurityPageModel?,
        orderFrom: Int,
    ) {
        if (!this.isShowing()) return
        if (data == null) {
            statusAdapter?.handlerError()
            return
        }
        when (statusAdapter) {
            is ListStatusAdapter -> {
                setListData(userId, securityOrderStatus, data, orderStatus, orderFrom)
            }
            is CardStatusAdapter -> {
                setCardData(userId, data.safetyHomePageVOList)
            }
        }
        val trafficPolicyType = data.abnormalStayVO?.stayList?.lastOrNull()?.strategyType ?: -1
        if (isFirstOpen){
            if(isShowing()){
                reportOrderSecurityStatus(orderUUID, orderStatus, trafficPolicyType)
            }
            isFirstOpen = false
        }
    }

    /**
     * An empty or null function list counts as an error, and the adapter shows its error state
     * instead of cards.
     */
    private fun setCardData(userId: String, data: List<SecurityFunctionModel>?) {
        if (data.isNullOrEmpty()) {
            statusAdapter?.handlerError()
            return
        }
        mCards.clear()
        // When an animation is due, only the first card's animStat is cleared and the adapter is
        // asked to animate; otherwise every card's animStat is set to true.
        if (checkNeedAnim(userId, data)) {
            data.getOrNull(0)?.animStat = false
            mCards.addAll(data)
            statusAdapter?.handlerCard(true, mCards)
        } else {
            mCards.addAll(data.map { it?.animStat = true;it })
            statusAdapter?.handlerCard(false, mCards)
        }
        // Registers the footer click listeners again; each call replaces the previous listeners on
        // the same views.
        initView()
    }

    private fun setListData(
        userId: String,
        securityOrderStatus: Int,
        data: SecurityPageModel,
        realOrderStatus: Int,
        orderFrom:Int? = 100
    ) {
        // This check also writes the new date and count to preferences, so a repeat call on the
        // same day with the same handled count returns false.
        val checkNeedAnim = checkNeedAnim(userId, data.safetyHomePageVOList ?: listOf())
        if (checkNeedAnim) {
            data.safetyHomePageVOList?.getOrNull(0)?.animStat = false
        }
        mLists.clear()
        val isAwait = securityOrderStatus.isAwait()
        // Each stage begins with a row whose fourth value is 1, followed by rows with values 2 and
        // 3 from the opt helpers; the adapter receives the list in that order.
        mLists.add(
            SecurityListModel(
                securityOrderStatus,
                1,
                when(orderFrom){
                    103 -> if (realOrderStatus == 1) {"等待车主出发"} else "等待车主接驾"
                    else -> "等待司机接驾"
                },
                1,
            )
        )
        optAwaitData(securityOrderStatus, isAwait, data)
        val isGo = securityOrderStatus.isGo()
        mLists.add(
            SecurityListModel(
                securityOrderStatus,
                2,
                "正在去往目的地",
                1,
                reason = data.abnormalStayVO?.reason
            )
        )
        optGoData(securityOrderStatus, isGo, data)
        val isOver = securityOrderStatus.isOver()
        mLists.add(
            SecurityListModel(
                securityOrderStatus,
                3,
                "到达目的地",
                1,
                reason = data.abnormalStayVO?.reason
            )
        )
        optOverData(securityOrderStatus, isOver, data)
        statusAdapter?.handlerList(
            mLists,
            data.abnormalStayVO?.reason,
            data.reasonCodeDictList,
            checkNeedAnim
        )
    }

    /**
     * The closing text row is always added; the per-function rows follow only when the order is in
     * the over state.
     */
    private fun optOverData(securityOrderStatus: Int, isOver: Boolean, data: SecurityPageModel?) {
        mLists.add(
            SecurityListModel(
                securityOrderStatus,
                3,
                "安全功能将陆续关闭",
                2
            )
        )
        if (isOver && data != null) {
            data.safetyHomePageVOList?.map {
                SecurityListModel(
                    securityOrderStatus,
                    3,
                    "",
                    3,
                    safetyHome = it
                )
            }?.let { mLists.addAll(it) }
        }
    }

    /**
     * The function-check summary and one row per function appear only in the go state, while the
     * protection header and one row per stay entry are added in every state.
     */
    private fun optGoData(securityOrderStatus: Int, isGo: Boolean, data: SecurityPageModel?) {
        val goLevel = data?.abnormalStayVO?.reason
        if (isGo) {
            mLists.add(
                SecurityListModel(
                    securityOrderStatus,
                    2,
                    getFunctionFailString(data?.safetyHomePageVOList),
                    2,
                    reason = goLevel
                )
            )
            data?.safetyHomePageVOList?.map {
                SecurityListModel(
                    securityOrderStatus,
                    2,
                    "",
                    3,
                    safetyHome = it,
                    reason = goLevel
                )
            }?.let { mLists.addAll(it) }
        }
        mLists.add(
            SecurityListModel(
                securityOrderStatus,
                2,
                "安全保护",
                2,
                reason = goLevel
            )
        )
        data?.abnormalStayVO?.stayList?.map {
            SecurityListModel(
                securityOrderStatus,
                2,
                "",
                3,
                safety = it,
                reason = goLevel
            )
        }?.let { mLists.addAll(it) }
    }

    private fun optAwaitData(
        securityOrderStatus: Int,
        isAwait: Boolean,
        data: SecurityPageModel?
    ) {
        // While the order is awaiting, the stage shows the check summary and one row per function;
        // in any other state it shows a single fixed text row.
        if (isAwait) {
            mLists.add(
                SecurityListModel(
                    securityOrderStatus,
                    1,
                    getFunctionFailString(data?.safetyHomePageVOList),
                    2
                )
            )
            data?.safetyHomePageVOList?.map {
                SecurityListModel(
                    securityOrderStatus,
                    1,
                    "",
                    3,
                    safetyHome = it
                )
            }?.let { mLists.addAll(it) }
        } else {
            mLists.add(
                SecurityListModel(
                    securityOrderStatus,
                    1,
                    "安全功能已开启",
                    2
                )
            )
        }
    }

    private fun getFunctionFailString(list: List<SecurityFunctionModel>?): CharSequence {
        // Counts functions with handleStatus 0; null entries and a null list count as zero.
        val failCount = list?.filter { it?.handleStatus == 0 }?.size ?: 0
        return if (failCount == 0) {
            "安全功能检测完成"
        } else {
            SpannableString("安全功能检测完成,存在${failCount}项安全隐患").apply {
                // In the longer text the first digit is the count; for example, 3 gives the text
                // "安全功能检测完成,存在3项安全隐患", where "3" sits at index 11, so the span covers indices 11
                // to 13, the number and the character after it.
                val indexStart = this.indexOf(failCount.toString())
                val span =
                    ForegroundColorSpan(Color.parseColor("#FF9500"))
                setSpan(
                    span,
                    indexStart,
                    indexStart + failCount.toString().length + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    // Animates only when the date or the count of handled functions changed since the last stored state
    private fun checkNeedAnim(userId: String, data: List<SecurityFunctionModel>): Boolean {
        // Pairs the user id with the current calendar day, so the stored value changes when either
        // one changes.
        val today = "$userId${SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())}"
        // Unlike getFunctionFailString, this counts functions with handleStatus 1.
        val size = data.filter { it?.handleStatus == 1 }.size
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.getString("SP_USER_DATE_ANIM", "").let {
            // For example, with a stored value equal to today's key and a stored count of 2, a
            // list with two handled entries returns false; a third handled entry rewrites both
            // values and returns true.
            return if (it == today && size == preferences.getInt("${userId}SP_USER_FIAL_COUNT", -1)) {
                false
            } else {
                preferences.edit()
                    .putString("SP_USER_DATE_ANIM", today)
                    .putInt("${userId}SP_USER_FIAL_COUNT", size)
                    .apply()
                true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears ClickUtil's state when the view goes away.
        ClickUtil.getInstance().reset()
    }

    fun showDialog(manager: FragmentManager, tag: String?) {
        // Does nothing once the manager has saved its state, so a normal show is never attempted
        // after that point.
        if (manager.isStateSaved) return
        try {
            // Avoids a second instance when this fragment is already added or the tag is taken.
            if (!this.isAdded && manager.findFragmentByTag(tag) == null) {
                show(manager, tag)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            try {
                // Only reached when show throws; any failure here is printed and the dialog stays
                // hidden.
                showAllowingStateLoss(manager, tag)
            } catch (e1: Throwable) {
                e1.printStackTrace()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether from the close button, a root tap or elsewhere.
        mListener?.onDismiss()
    }

    private fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // Sets the dismissed and shown-by-me flags on DialogFragment through reflection, as show
        // would; if a field is missing or blocked, the error is printed and the transaction still
        // runs.
        try {
            val dismissed =
                DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shown =
                DialogFragment::class.java.getDeclaredField("mShownByMe")
            shown.isAccessible = true
            shown[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Unlike commit, this does not throw when the state has already been saved.
        ft.commitAllowingStateLoss()
    }

    companion object {

        fun reportOrderSecurityStatus(
            orderUUID: String,
            orderStatus: Int,
            policyType: Int?
        ) {
            XLSensors.collector().track("order_security_status") {
                it.put("order_uuid", orderUUID)
                it.put("order_status", orderStatus)
                // The order UUID, status and policy name are sent with the event that setData
                // records.
                it.put("security_policy_type", getPolicyTypeName(policyType))
            }
        }

        fun reportWorkingSecurityPolicyStatus(isAppForeground: Boolean, policyType: Int?) {
            XLSensors.collector().track("working_security_policy_status"){
                it.put("security_policy_type", getPolicyTypeName(policyType))
                // Reports the policy name with whether the app was in the foreground or
                // background.
                it.put("client_status", if (isAppForeground) "前台" else "后台")
            }
        }

        fun getPolicyTypeName(type: Int?): String {
            // Null or any value other than 1, 2 and 3, including the -1 that setData uses, maps to
            // the fallback name.
            return when (type) {
                1 -> "初级停留"
                2 -> "中级停留"
                3 -> "高级停留"
                else -> "未触发"
            }
        }
    }
}
