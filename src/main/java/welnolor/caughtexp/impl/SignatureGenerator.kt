package welnolor.caughtexp.impl

import android.util.Pair
import welnolor.CrashUtils
import welnolor.caughtexp.interfaces.IExpSignature
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 该类用于基于抓取的Throwable 或 String 生成 分组签名
 */
class SignatureGenerator<T : Any?> : IExpSignature<T> {

    /**
     * Returns null for null input and for types other than Throwable or String. A Throwable is
     * reduced to its full printStackTrace text, which includes its causes.
     */
    override fun genSignatureForGrouping(t: T?, ignoreStr: String): Pair<String, String>? {
        val str = when (t) {
            null -> return null
            is Throwable -> StringWriter().apply {
                t.printStackTrace(PrintWriter(this))
            }.toString()
            is String -> t
            else -> return null
        }
        return buildSignature(str, ignoreStr)
    }

    /**
     * 通过处理原始堆栈字符串得到Signature
     * @param ignoreStr 在处理原始堆栈中希望忽略的部分
     */
    private fun buildSignature(stackStr: String, ignoreStr: String): Pair<String, String>? {
        if (stackStr.isEmpty()) {
            return null
        }
        // 字符串过长 截断为最大长度，以提高性能。必要时可调整
        val truncated = if (stackStr.length > maxStackLen) {
            stackStr.substring(0, maxStackLen)
        } else {
            stackStr
        }
        // 处理原始堆栈字符串得到真正用于生成签名的部分
        // 最后生成的签名，必须忽略掉类似时间戳、pid、tid这种不同的部分(运行时变化的部分)
        // 不同crash可能有运行时变化的动态数据，为了得到一致的签名，这里需要将字符串变形，去掉运行时动态变化的部分。
        // 1. 对于很大可能包含签名的部分，即放开。
        // 2. 对于很大可能不包含签名的部分，做屏蔽处理。
        // 比如: message(signal 11 (SIGSEGV), code 1 (SEGV_MAPERR), fault addr 0x8 in tid 8540, pid 8540 (lgmax.gamebox.g))
        // 我们sub_str的时候，可以说字符串tid，然后只对后面的数字做屏蔽(忽略点多余字符，如逗号等)，这样至少保留pid的值
        // 但是这个策略无法消除的影响，就是不同的设备，pid会相同，就可能相同了
        // 再比如: maps地址，真正有用的是路径，地址则基本可以说是没有用，可以做数字忽略，即：
        // /system/framework/ext.jar (offset 0x002b3000) ==> /system/framework/ext.jar (offset 0x)
        // 实际实现的时候，不能这样笨搞，需要做正则匹配， \d+，以及0x[0-9a-fA-F]屏蔽掉

        // 解释下正则
        // 特殊字符前加转义，代表的就是特殊字符了
        // 0[xX][0-9a-fA-F]+  表示：以“0x”或者“0X”开头的十六进制数
        val str = if (ignoreStr.isNotEmpty()) truncated.replace(ignoreStr, "") else truncated
        // Hex is removed before decimal digits. Otherwise "0x8a" would lose only "0" and "8",
        // leaving "xa" in the text. For example, "fault addr 0x8 in tid 8540" becomes "fault addr
        // in tid ".
        val str2 = str.replace(Regex("0[xX][0-9a-fA-F]+"), "")
        val str3 = str2.replace(Regex("\\d+"), "")
        // If the text was only digits, hex or ignoreStr, it is dropped instead of hashing an empty
        // string.
        if (str3.isEmpty()) {
            return null
        }
        // first is the hash of the normalised text. second is the truncated raw text, with numbers
        // and ignoreStr still in it.
        return Pair(CrashUtils.hash(str3), truncated)
    }

    companion object {
        /**
         * 用作生成签名的最大堆栈长度(其他default)
         */
        private const val maxStackLen = 4 * 1024
    }
}
