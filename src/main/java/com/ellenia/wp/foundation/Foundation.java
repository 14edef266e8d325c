/*
 * Static entry point for the SDK. init records the context, sets console logging from isDebug and
 * registers one WPFActivityLifecycleCallback on the Application; that work runs only through
 * realInit, on the calling thread if it is the main thread or posted through the handler thread
 * otherwise. The hasInit flag makes every call after the first successful one a no-op. The other
 * static methods add no state of their own: they hand back singletons or pass straight through to
 * helpers of the other SDK classes, so callers reach each subsystem through this one class.
 */
package com.ellenia.wp.foundation;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ellenia.wp.foundation.application.WPFActivityLifecycleCallback;
import com.ellenia.wp.foundation.application.WPFApplication;
import com.ellenia.wp.foundation.basic.data.WPFUserData;
import com.ellenia.wp.foundation.basic.util.WPFBase64;
import com.ellenia.wp.foundation.basic.util.WPFDate;
import com.ellenia.wp.foundation.basic.util.WPFEmpty;
import com.ellenia.wp.foundation.basic.util.WPFFile;
import com.ellenia.wp.foundation.basic.util.WPFGson;
import com.ellenia.wp.foundation.basic.util.WPFIO;
import com.ellenia.wp.foundation.basic.util.WPFId;
import com.ellenia.wp.foundation.basic.util.WPFPermission;
import com.ellenia.wp.foundation.basic.util.WPFString;
import com.ellenia.wp.foundation.basic.util.WPFTime;
import com.ellenia.wp.foundation.basic.util.WPFZip;
import com.ellenia.wp.foundation.basic.util.aes.WPFAes;
import com.ellenia.wp.foundation.basic.util.reflect.WPFReflect;
import com.ellenia.wp.foundation.constant.WPFConstant;
import com.ellenia.wp.foundation.device.WPFDevice;
import com.ellenia.wp.foundation.gpush.IGpush;
import com.ellenia.wp.foundation.gpush.WPFGpush;
import com.ellenia.wp.foundation.handlerthread.WPFHandlerThread;
import com.ellenia.wp.foundation.innerlog.InnerLogger;
import com.ellenia.wp.foundation.log.WPFLog;
import com.ellenia.wp.foundation.network.WPFNetWork;
import com.ellenia.wp.foundation.network.WPFNetWorkMonitor;
import com.ellenia.wp.foundation.network.WPFRequest;
import com.ellenia.wp.foundation.okhttp.WPFOkHttpManager;
import com.ellenia.wp.foundation.oss.WPFUploadManager;
import com.ellenia.wp.foundation.poll.WPFLXManager;
import com.ellenia.wp.foundation.storage.WPFMMKV;
import com.ellenia.wp.foundation.threadpool.WPFThreadPool;
import com.ellenia.wp.foundation.traceid.WPFTraceIdUtils;
import com.ellenia.wp.foundation.unilog.IUniLog;
import com.ellenia.wp.foundation.unilog.WPFUniLog;

/**
 * Description:功能入口
 */
public class Foundation {
    
    /**
     * Set only at the end of realInit, after the lifecycle monitor is registered, and read by
     * init, realInit and foundationIsInit.
     */
    private static boolean hasInit;
    
    /**
     * SDK的初始化方法
     *
     * @param context       ：上下文
     * @param isDebug       ：是否debug
     */
    public static void init(final Context context, final boolean isDebug) {
        // A null context is ignored without error, and the flag stays false, so a later call with
        // a real context still initializes.
        if (hasInit || context == null) {
            return;
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            realInit(context, isDebug);
        } else {
            // Off the main thread the work is posted, so init returns before initialization has
            // happened and foundationIsInit can still return false right after it.
            Foundation.getWPFHandlerThread().getDefaultMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    realInit(context, isDebug);
                }
            });
        }
        
    }
    
    private static void realInit(Context context, boolean isDebug) {
        // Checked again because two calls made off the main thread can both pass the check in init
        // and post two runnables; the second one returns here.
        if (hasInit) {
            return;
        }
        // Copied first, so isDebug() reflects the argument from this point on; before init it
        // returns whatever WPFConstant starts with.
        WPFConstant.enableConsoleLog = isDebug;
        WPFApplication.getInstance().setApplicationContext(context);
        WPFActivityLifecycleCallback monitor = new WPFActivityLifecycleCallback();
        ((Application) WPFApplication.getInstance().getApplicationContext())
                .registerActivityLifecycleCallbacks(monitor);
        WPFApplication.getInstance().setActivityLifecycleMonitor(monitor);
        // Set only after registration succeeded, so an exception above leaves the SDK
        // uninitialized and a later init call tries again.
        hasInit = true;
        InnerLogger.i("foundation sdk init success");
    }
    
    /**
     * 返回Foundation是否已经初始化
     *
     * @return true 代表Foundation已经初始化 ，否则为false
     */
    public static boolean foundationIsInit() {
        // Stays false in the gap between a background-thread init call and the moment the posted
        // realInit runs.
        return hasInit;
    }
    
    /**
     * 返回是否打印日志
     *
     * @return boolean
     */
    public static boolean isDebug() {
        return WPFConstant.enableConsoleLog;
    }
    
    /**
     * 获取Application instance
     *
     * @return WPFApplication
     */
    public static WPFApplication getWPFApplication() {
        return WPFApplication.getInstance();
    }
    
    /**
     * 打印日志相关接口
     */
    public static WPFLog getLog() {
        return WPFLog.getInstance();
    }
    
    /**
     * 上报日志
     */
    public static IUniLog getUniLog() {
        return WPFUniLog.getInstance();
    }
    
    /**
     * push相关
     */
    public static IGpush getGpush() {
        return WPFGpush.getInstance();
    }
    
    /**
     * 获取本地存储相关的controller
     */
    public static WPFMMKV mmkvWithID(String id, boolean isProcess) {
        // Same as the three-argument form with isDecrypt set to false.
        return mmkvWithID(id, isProcess, false);
    }
    
    /**
     * 获取本地存储相关的controller
     *
     * @return WPFMMKV
     */
    public static WPFMMKV mmkvWithID(String id, boolean isProcess, boolean isDecrypt) {
        return WPFMMKV.mmkvWithID(id, isProcess, isDecrypt);
    }
    
    /**
     * 网络请求相关接口
     */
    public static WPFOkHttpManager getWPFOkHttpManager() {
        return WPFOkHttpManager.getInstance();
    }

    /**
     * 链行轮询相关
     */
    public static WPFLXManager getWPFLXManager() {
        return WPFLXManager.getInstance();
    }
    
    /**
     * 线程池相关
     */
    public static WPFThreadPool getWPFThreadPool() {
        return WPFThreadPool.getInstance();
    }
    
    /**
     * 获取网络状态
     */
    public static WPFNetWorkMonitor getWPFNetWorkMonitor() {
        return WPFNetWorkMonitor.getInstance();
    }
    
    /**
     * handler获取主线程的相关
     */
    public static WPFHandlerThread getWPFHandlerThread() {
        return WPFHandlerThread.getInstance();
    }
    
    /**
     * 获取设备相关信息
     */
    public static WPFDevice getWPFDevice() {
        return WPFDevice.getInstance();
    }
    
    /**
     * From here to getWPFUploadManager each accessor returns what its class exposes through
     * getInstance or an INSTANCE field; none of the accessors in this class check hasInit, so
     * whether the object works before init depends on its own class.
     */
    public static WPFUserData getWPFUserData() {
        return WPFUserData.getInstance();
    }
    
    public static WPFRequest getWPFRequest() {
        return WPFRequest.INSTANCE;
    }
    
    public static WPFNetWork getWPFNetWork() {
        return WPFNetWork.getInstance();
    }
    
    public static WPFPermission getWPFPermission() {
        return WPFPermission.getInstance();
    }
    
    public static WPFAes getWPFAes() {
        return WPFAes.getInstance();
    }
    
    public static WPFBase64 getWPFBase64() {
        return WPFBase64.getInstance();
    }
    
    public static WPFDate getWPFDate() {
        return WPFDate.getInstance();
    }
    
    public static WPFEmpty getWPFEmpty() {
        return WPFEmpty.getInstance();
    }
    
    public static WPFFile getWPFFile() {
        return WPFFile.getInstance();
    }
    
    public static WPFGson getWPFGson() {
        return WPFGson.getInstance();
    }
    
    public static WPFIO getWPFIO() {
        return WPFIO.getInstance();
    }
    
    public static WPFTime getWPFTime() {
        return WPFTime.getInstance();
    }
    
    public static WPFZip getWPFZip() {
        return WPFZip.getInstance();
    }
    
    public static WPFReflect getWPFReflect() {
        return WPFReflect.getInstance();
    }
    
    public static WPFUploadManager getWPFUploadManager() {
        return WPFUploadManager.INSTANCE;
    }
    
    /**
     * Delegates to WPFTraceIdUtils.next on every call; nothing is cached here.
     */
    public static String getTraceId() {
        return WPFTraceIdUtils.next();
    }
    
    public static int getNextId() {
        return WPFId.nextId();
    }
    
    /**
     * Takes any CharSequence while isSpace takes only a String; both hand the argument to
     * WPFString unchanged.
     */
    public static boolean isEmpty(CharSequence text) {
        return WPFString.isEmpty(text);
    }
    
    public static boolean isSpace(String text) {
        return WPFString.isSpace(text);
    }
}
