/*
 * Fetches a thread's stack without calling Thread.stackTrace. It reads the thread's nativePeer
 * handle by reflection, then a native library turns that handle and the SDK level into a thin lock
 * id, and the hidden DdmVmInternal.getStackTraceById returns the frames for that id. The library
 * loads on first use of the companion, and every failure along the way ends in an empty array.
 */
package com.wp.safe

import android.os.Build
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed

class StackTraceUtil {

    companion object {
        init {
            try {
                System.loadLibrary("apm_native_base")
            } catch (e: UnsatisfiedLinkError) {
                // getThreadThinLockId then fails at call time and getStackTraceSafely returns empty.
            }
        }

        /**
         * 安全地获取目标线程 Thread 当前的堆栈，采用了 ddm 机制通过线程 id 去取堆栈
         * **/
        fun getStackTraceSafely(thread: Thread): Array<StackTraceElement> {
            // Catching Throwable also covers an UnsatisfiedLinkError from the native call and any
            // reflection errors.
            return try {
                var headNativePeer = getNativePeer(thread)
                val threadId = getThreadThinLockId(headNativePeer, Build.VERSION.SDK_INT)
                getStackTraceById(threadId)
            } catch (e: Throwable) {
                emptyArray()
            }
        }

        /**
         * 若线程 id 为 -1 表示未获取到有效得线程 id，直接返回空堆栈
         * **/
        private fun getStackTraceById(id: Int): Array<StackTraceElement> {
            if (id == -1)
                return emptyArray()

            val vmInternalClass = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal")
            val getStackTraceById =
                vmInternalClass.getDeclaredMethod("getStackTraceById", Int::class.javaPrimitiveType)
            // The method is static, so the receiver is null. A null result becomes an empty array.
            return PrivacyInterfaceReplacerHookSeed.hookInvoke(getStackTraceById, null, id) as Array<StackTraceElement>?
                ?: emptyArray()
        }

        /**
         * 使用反射的方式获取线程 Thread 对于的 nativePeer 句柄，只要有该句柄，就能根据它和当前的 Android 版本获取线程 id
         * **/
        private fun getNativePeer(thread: Thread): Long {
            val threadNativePeer = Thread::class.java.getDeclaredField("nativePeer")
            threadNativePeer.isAccessible = true
            return threadNativePeer.get(thread) as Long
        }

        /**
         * 根据 native 线程的结构体地址和当前的 Android 版本获取线程 id
         * **/
        private external fun getThreadThinLockId(threadNativePeer: Long, sdkVersion: Int): Int
    }
}
