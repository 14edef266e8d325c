/*
 * Shows a dialog that lists the offline-package state of the page being displayed and lets the
 * user delete that page's offline package. onViewCreated binds the views, then builds rows from
 * EnhWebPaintedEggshellManager, OfflineWebViewManager, PackageUtil and EnhWebMarsGlobalConfig and
 * hands them to PaintedEggshellSettingContentAdapter. The clear button deletes the package
 * directory and rebuilds the same rows. show and dismiss share the mIsShow flag so one instance is
 * not shown twice.
 */
package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wellaria.zenverex.client.enhancements.webview.R
import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig
import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.Info.OfflineItem
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.adapter.PaintedEggshellSettingContentAdapter
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager.EnhWebPaintedEggshellManager
import com.wellaria.zenverex.client.enhancements.webview.util.EnhDensityUtils
import com.wellaria.zenverex.offline.webview.OfflineWebViewManager
import com.wellaria.zenverex.offline.webview.utils.OfflineFileUtils
import com.wellaria.zenverex.offline.webview.utils.PackageUtil

import java.io.File

class PaintedEggshellSettingDialog : AppCompatDialogFragment() {
    /**
     * View fields stay null until initView runs. Every later access uses ?., so an id missing from
     * the layout only skips that step.
     */
    private var mLlContent: LinearLayout? = null
    private var mTvMode: TextView? = null
    private var mRvContent: RecyclerView? = null
    private var mContentAdapter: PaintedEggshellSettingContentAdapter? = null
    private var mTvClearOffline: TextView? = null
    private var mTvClose: TextView? = null

    /**
     * Window settings are applied before super.onStart. The transparent window background lets the
     * rounded drawable from getBgDrawable show its corners. The window fills the width, wraps its
     * height and is centered.
     */
    override fun onStart() {
        val window = dialog?.window
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(false)
        super.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.setting_fragment_dialog_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must come first, because initData and initEvent read the fields it assigns.
        initView(view)
        initData()
        initEvent()
    }

    private fun initData() {
        mRvContent?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val contentAdapter = PaintedEggshellSettingContentAdapter(getItemLIst())
        mContentAdapter = contentAdapter
        mRvContent?.adapter = contentAdapter
        // The mode label depends only on the manager's isOfflineCurUrl flag, read once when the
        // dialog opens.
        if (EnhWebPaintedEggshellManager.getInstance().isOfflineCurUrl) {
            mTvMode?.text = "当前模式：离线包模式"
        } else {
            mTvMode?.text = "当前模式：在线模式"
        }
    }

    /**
     * Builds the rows in a fixed order: package status, then the config string, then the page URL
     * if one is set. Package status is either name plus version, a "not configured" row, or an
     * "initialization failed" row. If any call throws, one error row with the exception message is
     * appended after the rows already added.
     */
    private fun getItemLIst(): List<OfflineItem> {
        val itemList = mutableListOf<OfflineItem>()
        try {
            if (OfflineWebViewManager.getInstance().isInitialized) {
                val curShowPageBisName =
                    EnhWebPaintedEggshellManager.getInstance().curShowPageBisName
                val versionName = PackageUtil.getVersionName(curShowPageBisName)

                // An empty value on either side gives the single "not configured" row. For
                // example, a business name whose version PackageUtil returns as empty yields one
                // row, not two.
                if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(curShowPageBisName)) {
                    itemList.add(OfflineItem("当前页面没有配置离线包"))
                } else {
                    itemList.add(OfflineItem("当前页面链接的离线包名称： ${EnhWebPaintedEggshellManager.getInstance().curShowPageBisName}"))
                    itemList.add(OfflineItem("当前页面的离线包版本名称： $versionName"))
                }
            } else {
                itemList.add(OfflineItem("当前页面离线包初始化失败，请查看马达配置数据是否获取成功或者 switch 参数 是否= 1"))
            }
            val offlineStringConfig: String? =
                EnhWebMarsGlobalConfig.getOfflineStringConfig()
            if (!TextUtils.isEmpty(offlineStringConfig)) {
                itemList.add(OfflineItem("当前马达配置数据： $offlineStringConfig"))
            } else {
                itemList.add(OfflineItem("当前没有马达配置数据"))
            }
            val curShowPageUrl = EnhWebPaintedEggshellManager.getInstance().curShowPageUrl
            if (!TextUtils.isEmpty(curShowPageUrl)) {
                // When the manager is initialized, the row shows matchName's result for the URL.
                // Otherwise it shows the raw URL.
                itemList.add(
                    OfflineItem(
                        "当前页面URL： ${
                            if (OfflineWebViewManager.getInstance().isInitialized) {
                                OfflineWebViewManager.getInstance().matchName(curShowPageUrl)
                            } else {
                                curShowPageUrl
                            }
                        }"
                    )
                )
            }
        } catch (e: Exception) {
            itemList.add(OfflineItem("彩蛋数据解析异常->${e.message}"))
        }

        return itemList
    }

    private fun initEvent() {
        mLlContent?.background = getBgDrawable(Color.WHITE, 2f)
        mTvClose?.setOnClickListener {
            this.dismiss()
        }
        // Deletion needs an initialized manager, a non-empty business name and an existing file at
        // its package path. getPackagePath is called before the name is checked for emptiness.
        // After a delete, the rows are rebuilt with getItemLIst, so the list reflects the new
        // state.
        mTvClearOffline?.setOnClickListener {
            try {
                if (OfflineWebViewManager.getInstance().isInitialized) {
                    val url =
                        EnhWebPaintedEggshellManager.getInstance().curShowPageBisName
                    val detegePath: String = PackageUtil.getPackagePath(url)
                    val f = File(detegePath)
                    if (!TextUtils.isEmpty(url) && f.exists()) {
                        OfflineFileUtils.deleteFile(f)
                        mContentAdapter?.setNewData(getItemLIst())
                        Toast.makeText(
                            context,
                            "删除离线包成功",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            context,
                            "没有离线包数据",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(
                        context,
                        "离线包未开启，请查询是否已开启离线包或离线包是否初始化失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // Any failure during the check or delete ends here. The stack trace is printed, a
                // failure toast is shown and the error is logged under TAG.
                e.printStackTrace()
                Toast.makeText(
                    context,
                    "删除离线包失败",
                    Toast.LENGTH_SHORT
                ).show()
                EnhWebLog.e(TAG, e)
            }
        }
    }

    private fun initView(rootView: View) {
        mLlContent = rootView.findViewById(R.id.ll_content)
        mTvMode = rootView.findViewById(R.id.tv_mode)
        mRvContent = rootView.findViewById(R.id.rv_content)
        mTvClearOffline = rootView.findViewById(R.id.tv_clear_offline)
        mTvClose = rootView.findViewById(R.id.tv_close)
    }

    /**
     * Returns a solid-color drawable whose radius is given in dp and converted to px by
     * EnhDensityUtils. initEvent uses white with a 2 dp radius.
     */
    fun getBgDrawable(color: Int, radius: Float): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = EnhDensityUtils.dp2px(radius).toFloat()
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        return drawable
    }

    /**
     * Set only when show actually commits the fragment, and cleared again in dismiss.
     */
    private var mIsShow = false

    override fun show(manager: FragmentManager, tag: String?) {
        if (mIsShow) {
            return
        }
        // When the manager's state is already saved, nothing is shown and mIsShow stays false, so
        // a later call can try again.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
            mIsShow = true
        }
    }

    override fun dismiss() {
        // Clearing the flag after dismissing lets the same instance be shown again.
        super.dismiss()
        mIsShow = false
    }

    companion object {
        private const val TAG = "Enh_PaintedEggshellSettingDialog"
        /**
         * A new instance is created on every call, so the mIsShow check applies only within that
         * instance.
         */
        fun showDialog(manager: FragmentManager) {
            PaintedEggshellSettingDialog().show(manager, TAG)
        }
    }

}
