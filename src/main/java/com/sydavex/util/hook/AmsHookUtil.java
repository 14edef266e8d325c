/*
 * Reaches into the framework's ActivityThread by reflection and installs a Handler.Callback on its
 * main handler. Whenever that handler receives the crash-scheduling message, the callback logs it
 * and consumes it instead of letting the handler run its normal handling. The message code is
 * resolved lazily on first use and falls back to 134 when reflection fails. Setup and lookup
 * failures are reported through an optional OnErrorCallback.
 */
package com.sydavex.util.hook;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sydavex.util.DevLog;

import java.lang.reflect.Field;

/**
 * 处理 ActivityThread的异常
 * 本方法的操作是线程不安全的
 */

@SuppressLint("PrivateApi")
public class AmsHookUtil {
    /**
     * 试图处理Handler的SxchuleCrashCode - 134 的错误
     */
    public static void hookRemoteServiceException(OnErrorCallback callback) {
        try {
            //1获取ActivityThread.class
            DevLog.INSTANCE.log("AmsHook","start hook remote service exception");
            // Each step depends on the previous one: class, static instance field, then the mH
            // handler read from that instance.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            //2 获取sCurrentActivityThreadField字段
            Field sCurrentActivityThreadField = activityThreadClass.getDeclaredField("sCurrentActivityThread");
            // Needed because these framework fields are not public; without it, get throws
            // IllegalAccessException.
            sCurrentActivityThreadField.setAccessible(true);
            //3 获取ActivityThread实例
            Object sCurrentActivityThread = sCurrentActivityThreadField.get(null);
            //4 获取mHField字段
            Field mHField = activityThreadClass.getDeclaredField("mH");
            mHField.setAccessible(true);
            //5 获取H实例
            Handler mH = (Handler) mHField.get(sCurrentActivityThread);
            //6获取mCallBackField字段
            Field mCallBackField = Handler.class.getDeclaredField("mCallback");
            mCallBackField.setAccessible(true);
            //7为mCallback 设置新实例
            mCallBackField.set(mH, new RemoteServiceExceptionCallBack(callback));
        } catch (Exception e) {
            // Any reflection failure lands here, leaving the handler's callback unchanged and the
            // hook not installed.
            e.printStackTrace();
            // The callback is optional; a null callback just skips reporting.
            if (callback!=null){
                callback.onHookError(AmsHookUtil.class,"hookRemoteServiceException","\u53cd\u5c04\u6216\u8005mH\u53d8\u91cf\u9519\u8bef",e.getMessage()+"");
            }
        }
    }

        /**
         * 如果当前Handler的mCallBack不为null的话，系统在调用mCallBack的handlerMessage
         * 之后才调用自己的handlerMessage方法的
         * 所以如果返回true的话就拦截了之后了的消息
         */
    private static class RemoteServiceExceptionCallBack implements Handler.Callback {
        /**
         * 0 means not yet resolved; the first handleMessage call fills it in.
         */
        private int cashCode;
        private OnErrorCallback callback;
        public RemoteServiceExceptionCallBack(OnErrorCallback callback){
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (cashCode == 0) {
                try {
                    Class<?> hClass = Class.forName("android.app.ActivityThread$H");
                    // getField finds public fields only; a missing or hidden constant throws and
                    // triggers the fallback.
                    cashCode = hClass.getField("SCHEDULE_CRASH").getInt(null);
                } catch (Exception e) {
                    // Fallback code, so matching still works when the framework constant cannot be
                    // read; the failure is still reported.
                    cashCode = 134;
                    if (callback!=null){
                        callback.onHookError(AmsHookUtil.class,"RemoteServiceExceptionCallBack","handleMessage \u83b7\u53d6mCrashCode \u53cd\u5c04\u9519\u8bef",e.getMessage()+"");
                    }
                }
            }
            // Only an exact what match is consumed; every other message passes through.
            if (msg.what == cashCode) {
                handleRemoteServiceException();
                // Returning true stops the handler's own handling of this message.
                return true;
            }
            // False lets mH process the message as usual.
            return false;
        }

        private void handleRemoteServiceException() {
            // Only logs, so the consumed message has no further effect.
            DevLog.INSTANCE.log("AmsHook","catch Remote Service Exception");

        }
    }
}
