/*
 * Wraps failures in new Exception objects and hands them to HadesCrash.postCaughtException, so
 * they are reported without being thrown. The network-related helpers report only off the main
 * thread and while connected. The category helpers all go through uploadErrLog, each with a fixed
 * errorType label.
 */
package com.sydavex.third.crashreport

import android.util.Log
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.NetworkUtils
import com.bellarix.llandroidutilcode.util.ThreadUtils
import welnolor.HadesCrash

object CustomExceptionUtil {
    fun catchException(e:Throwable,tag:String,msg:String = "") {
        val exception = Exception(
            tag + ":" + tag
                    + ",info:" + msg + ",exception:" +
                    Log.getStackTraceString(e)
        )
        // The Exception is new, so its own stack trace points here; the caught throwable's trace
        // survives only as text in the message.
        HadesCrash.postCaughtException(exception)
    }

    /**
     * Returns early on the main thread or when NetworkUtils.isConnected() is false. Otherwise it
     * posts an exception whose message holds the network state and errorMsg.
     */
    fun lbsHttpError(url:String,body:String,errorMsg:String) {
        if (ThreadUtils.isMainThread()){
            DevLog.log("lbsHttpError", "return because in main ")
            return
        }
        val isConnected = NetworkUtils.isConnected()
        if (!isConnected){
            return
        }
        val exception = Exception(
            isConnected.toString() + "=" + isConnected
                    + ",isAvailable=" + NetworkUtils.isAvailable() +",ip="+ NetworkUtils.getIPAddress(false)+
                    ",ipv4="+ NetworkUtils.getIPAddress(true)+
                    ",ipBroadcast="+ NetworkUtils.getBroadcastIpAddress() + "，errorMsg="+errorMsg
        )

        HadesCrash.postCaughtException(exception)

    }

    fun lbsErrLog(clzz:Class<out Any>,method:String,action:String,errMsg:String){
        uploadErrLog(clzz,method,"lbs错误",action,errMsg)
    }

    fun logicError(clzz:Class<out Any>,method:String,action:String,errMsg:String){
        uploadErrLog(clzz,method,"业务逻辑问题",action,errMsg)
    }

    /**
     * Uses the same main-thread and connectivity checks as lbsHttpError, then files the report
     * under the "http error" label.
     */
    fun httpServiceError(clzz:Class<out Any>,method:String,action:String,errMsg:String) {
        if (ThreadUtils.isMainThread()){
            DevLog.log("httpServiceError", "return because in main ")
            return
        }
        val isConnected = NetworkUtils.isConnected()
        if (!isConnected){
            return
        }
        uploadErrLog(clzz,method,"http error",action,errMsg)
    }

    fun permissionErrLog(clzz:Class<out Any>,method:String,action:String,errMsg:String){
        uploadErrLog(clzz,method,"权限问题",action,errMsg)
    }

    fun urlErrLog(clzz:Class<out Any>,method:String,action:String,errMsg:String){
        uploadErrLog(clzz,method,"接口逻辑错误",action,errMsg)
    }

    fun frameworkErrLog(clzz:Class<out Any>,method:String,action:String,errMsg:String) {
        uploadErrLog(clzz,method,"framework错误",action,errMsg)
    }

    /**
     * Class, method and errorType go only to DevLog. The posted exception's message carries just
     * action and errMsg, on separate lines.
     */
    private fun uploadErrLog(clzz: Class<out Any>, method:String, errorType:String, action:String, errMsg:String) {
        DevLog.log("自定义错误","class = ${clzz.name}" +
                "  method  = $method" +
                "  errorType = $errorType" +
                "  action = $action" +
                " errMsg = $errMsg")

        // 组装成info放到exception中
        val msg = """
     
     $action
     $errMsg
     """.trimIndent()
        val exception = Exception(msg)
        HadesCrash.postCaughtException(exception)
    }
}
