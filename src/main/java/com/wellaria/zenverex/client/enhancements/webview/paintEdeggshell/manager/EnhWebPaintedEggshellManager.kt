/*
 * Holds one process-wide state for the web painted-eggshell feature: whether it is enabled, the
 * context used for toasts, and the URL, custom name and offline flag of the page being shown. init
 * must run first. It stores the config and context, and registers activity lifecycle callbacks
 * through ActivityHelper only when the config's mIsDebug is true. Open and close check that flag,
 * toast through NotifyHelper and add or remove the view through ActivityHelper.
 */
package com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.manager

import android.content.Context
import com.wellaria.zenverex.client.enhancements.webview.EnhancementsWebParamsConfig
import com.wellaria.zenverex.client.enhancements.webview.log.EnhWebLog
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.helper.ActivityHelper
import com.wellaria.zenverex.client.enhancements.webview.paintEdeggshell.helper.NotifyHelper

class EnhWebPaintedEggshellManager private constructor() {
    private val TAG = "EnhWeb_EnhWebPaintedEggshellManager"
    private var mParamsConfig: EnhancementsWebParamsConfig? = null
    private var mIsConfigOpen = false;
    //外部使用的context
    private lateinit var mAppContext: Context ;

    private var mCurShowPageUrl: String? = "";//当前展示页面的url
    private var mCurShowPageBisName: String? = "";//当前展示页面的自定义名称
    private var mIsOfflineCurUrl: Boolean = false;//当前页面是否是离线包地址


    fun init(application: Context, config: EnhancementsWebParamsConfig) {
        mParamsConfig = config
        mAppContext = application;
        mIsConfigOpen = config.mIsDebug;
        if (mIsConfigOpen) {
            //注册页面监听
            ActivityHelper.registerActivityLifecycleCallbacks(application)
        }

    }

    /**
     * 判断彩蛋是否开启
     */
    fun isOpenPaintedEggshell(): Boolean {
        return mIsConfigOpen;
    }

    fun openPaintedEggshell(context: Context?) {
        // The toast and view are added only when ActivityHelper.isContainsActivity returns false
        // for this context. Close has no such check and toasts whenever the feature is enabled.
        if (isOpenPaintedEggshell() && !ActivityHelper.isContainsActivity(context)) {
            NotifyHelper.openPaintedEggshellNotify(mAppContext);
            ActivityHelper.addPaintedEggshellView(context);
            EnhWebLog.d(TAG, "openPaintedEggshell 打开彩蛋 ")
        }
    }

    fun closePaintedEggshell(context: Context?) {
        if (isOpenPaintedEggshell()) {
            NotifyHelper.closePaintedEggshellNotify(mAppContext);
            ActivityHelper.removePaintedEggshellView(context);
            EnhWebLog.d(TAG, "closePaintedEggshell 关闭彩蛋")
        }
    }

    fun setBisName(bisName: String?) {
        mCurShowPageBisName = bisName
    }

    val curShowPageBisName: String?
        get() = mCurShowPageBisName

    fun setCurPageUrl(url: String?) {
        mCurShowPageUrl = url
    }

    val curShowPageUrl: String?
        get() = mCurShowPageUrl

    fun setIsOfflineCurUrl(isOfflineCurUrl: Boolean) {
        mIsOfflineCurUrl = isOfflineCurUrl
    }

    val isOfflineCurUrl: Boolean
        get() = mIsOfflineCurUrl

    /**
     * The single instance is created when this nested object is first accessed. The companion's
     * instance field reads it, so getInstance always returns the same object.
     */
    private object ManagerHolder {
        //使用单例保存
        private val holder: EnhWebPaintedEggshellManager = EnhWebPaintedEggshellManager()
        fun getHolder(): EnhWebPaintedEggshellManager {
            return holder
        }
    }

    companion object {
        private val instance: EnhWebPaintedEggshellManager = ManagerHolder.getHolder()

        /**
         * 获取单例
         */
        fun getInstance(): EnhWebPaintedEggshellManager {
            return instance;
        }

    }

    private fun readResolve(): Any? {
        //增加反序列化时的问题
        return instance
    }
}
