/*
 * Appends session and device details to a crash record file, and turns a parsed key/value map of
 * such a record into a CrashBean. appendDynamicData writes each entry through format as
 * "key:\nvalue\n\n". convertMapToJsonBean reads the same key names (city, userId, page, extra,
 * memory, the Snapshot entries and others), along with keys such as "Crash type" and "java
 * stacktrace" that this code never writes. When no crashReason is stored, the reason parser also
 * sets map["crashThreadStack"], so it has to run before the thread stack is chosen.
 */
package welnolor.upload

import android.os.Process
import android.text.TextUtils
import android.util.Pair
import com.ellenia.wp.foundation.Foundation
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed
import welnolor.CrashInfoUtils
import welnolor.CrashCallbackRegistry
import welnolor.HadesCrash
import welnolor.upload.beans.CrashBean
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.util.regex.Pattern

object UploadDataUtil {

    private const val TAG = "HadesCrash.UploadUtils"
    /**
     * Both groups are greedy and DOTALL lets them cross lines, so a match can run from the "main"
     * header past its own block to a later blank line; callers cut it at the first "\n\n".
     */
    private val pMainProcessName =
        Pattern.compile(
            "\"main\"\\sprio(.*)at(.*)\n\n",
            Pattern.CASE_INSENSITIVE or Pattern.DOTALL
        )
    /**
     * Skips frames starting with "(" or a listed prefix; the dots are unescaped and match any
     * character, and the greedy group runs to the last newline, so genAnrReason trims the match.
     */
    private val anrReasonFirst =
        Pattern.compile(
            "at\\s(?!\\(|java.|android.|androidx.|com.android.|com.java.|sun.)(.*)\n",
            Pattern.CASE_INSENSITIVE or Pattern.DOTALL
        )
    private val anrReasonSecond =
        Pattern.compile(
            "(at\\s)(?!\\()(.*)\n",
            Pattern.CASE_INSENSITIVE or Pattern.DOTALL
        )
    /**
     * Has the same greedy reach as pMainProcessName, so callers again cut at the first "\n\n".
     */
    private val pNativePc0 =
        Pattern.compile(
            "native:\\s\\#00\\spc(.*)\n\n",
            Pattern.CASE_INSENSITIVE or Pattern.DOTALL
        )

    /**
     * Calls getSnapshot(Int, Int) on com.wp.apmSdk.HadesApm by reflection and writes each non-null
     * half of the returned Pair as an entry. Any exception is logged, and nothing more is written.
     * That includes a missing class or a result that is not an android.util.Pair.
     */
    private fun appendApmSnapshot(enableSnapshot: Boolean,
                                  historySlowMsgCount: Int,
                                  pendingMsgCount: Int,
                                  dataOutput: RandomAccessFile) {
        if (enableSnapshot) {
            try {
                val cls = Class.forName("com.wp.apmSdk.HadesApm")
                val paramTypes = arrayOf<Class<*>>(Int::class.java, Int::class.java)
                val method = cls.getDeclaredMethod("getSnapshot", *paramTypes)

                method.isAccessible = true
                val res = PrivacyInterfaceReplacerHookSeed.hookInvoke(method, null, historySlowMsgCount, pendingMsgCount) as Pair<*, *>

                if (res.first != null) {
                    // Blank lines in a snapshot are replaced so the value stays one entry in the
                    // file. History entries are separated by "===&===".
                    dataOutput.write(
                        format(
                            "SnapshotRuntime",
                            (res.first as String).replace("\n\n".toRegex(), "\n")
                        )
                    )
                }
                if (res.second != null) {
                    dataOutput.write(
                        format(
                            "SnapshotHistorySlowMsg",
                            (res.second as String).replace("\n\n".toRegex(), "===&===")
                        )
                    )
                }
            } catch (e: Exception) {
                HadesCrash.logger.e(TAG, " ------ appendApmSnapshot() exp-----", e)
            }
        }
    }

    /**
     * Only types 1 and 30 with a Throwable yield a reason; anything else returns "", and that is
     * still written as an empty crashReason entry.
     */
    private fun <T> appendCrashReason(crashType: Int, t: T): String {
        if ((crashType == 1 || crashType == 30)
                && null != t && t is Throwable) {
                return appendJavaCrashReason(t).first
        }
        return ""
    }

    /**
     * Returns a one-line summary of the deepest cause (class, optional ":message", top frame) and
     * a longer text. For IllegalStateException("x") caused by IOException("y"), the summary is
     * "java.io.IOException:y\n" plus the IOException's first frame. The longer text is the outer
     * header, "Caused by:" and the root's frames capped near 20480 characters. Without a cause, it
     * is just the throwable's frames.
     */
    private fun appendJavaCrashReason(throwable: Throwable): kotlin.Pair<String, String> {
        val exceptionBuilder = StringBuilder()
        val byTime = StringBuilder()
        val exceptionTypeName = throwable.javaClass.name
        val exceptionMsg = getThrowableMessage(throwable, 1000) ?: ""
        val exceptionStack: String
        var cause: Throwable? = throwable
        val stack = throwable.stackTrace
        exceptionStack = if (stack != null && stack.isNotEmpty()) {
            throwable.stackTrace[0].toString()
        } else {
            ""
        }
        // Stops at the first throwable without a cause; if the original has none, cause stays the
        // same object and the else branch runs.
        while (cause!!.cause != null) {
            cause = cause.cause
        }
        // 最后一层
        if (cause !== throwable) {
            exceptionBuilder.append(cause!!.javaClass.name)
            val causeExceptionMsg = getThrowableMessage(cause, 1000)
            if (!TextUtils.isEmpty(causeExceptionMsg)) {
                exceptionBuilder.append(":").append(causeExceptionMsg)
            }
            if (null != cause.stackTrace && cause.stackTrace.isNotEmpty()) {
                exceptionBuilder.append("\n").append(cause.stackTrace[0].toString())
            }
            // The outer exception shows only its top frame before "......", while the root cause's
            // frames are listed in full.
            byTime.append(
                exceptionTypeName
                        + ":"
                        + exceptionMsg
                        + "\n"
                        + exceptionStack
                        + "\n......"
                        + "\nCaused by:\n"
                        + exceptionBuilder.toString()
                        + "\n"
                        + getStackInfo(cause!!, 20480)
            )
        } else {
            exceptionBuilder.append(exceptionTypeName)
            if (!TextUtils.isEmpty(exceptionMsg)) {
                exceptionBuilder.append(":").append(exceptionMsg)
            }
            if (!TextUtils.isEmpty(exceptionStack)) {
                exceptionBuilder.append("\n").append(exceptionStack)
            }
            byTime.append(getStackInfo(throwable, 20480))
        }
        return kotlin.Pair(exceptionBuilder.toString(), byTime.toString())
    }

    /**
     * Rebuilds the thread stack when the map holds no "crashThreadStack". Types 1 and 30 take
     * "java stacktrace", type 20 puts the "other threads" dump before it, and type 2 joins signal,
     * code, fault addr, an optional Abort message and the backtrace, stack, registers and memory
     * sections. Other types give "". Values read without a ?: fallback appear as the text "null"
     * when missing.
     */
    private fun exhaustedCrashThreadStackByMap(crashType: Int, map: Map<String, String>): String {
        var crashThreadStack = ""
        when(crashType) {
            1, 30 -> {
                crashThreadStack = map["java stacktrace"] ?: ""
            }
            2 -> {
                crashThreadStack = "signal:" + map["signal"] + ",code:" + map["code"] +
                        ",fault addr:" + map["fault addr"] + "\n"
                if (!TextUtils.isEmpty(map["Abort message"])) {
                    crashThreadStack += "Abort message:\n" +
                            (map["Abort message"]?:"") + "\n"
                }
                crashThreadStack += "backtrace" + ":\n" +
                        map["backtrace"] + "\n" +
                        map["stack"] + "\n" +
                        "java stacktrace" + ":\n" +
                        map["java stacktrace"] + "\n" +
                        "registers" + ":\n" +
                        map["registers"] + "\n" +
                        "memory near pc" + ":\n" +
                        map["memory near pc"] + "\n" +
                        "memory map" + ":\n" +
                        map["memory map"]
            }
            20 -> {
                crashThreadStack = (map["other threads"]?:"") + "\n" +
                        "java stacktrace" + ":\n" +
                        map["java stacktrace"]
            }
        }
        return crashThreadStack
    }

    /**
     * A null value is written as the text "null"; the trailing blank line is what ends an entry.
     */
    private fun <T> format(key: String, v: T): ByteArray {
        return "$key:\n$v\n\n".toByteArray(charset("UTF-8"))
    }

    /**
     * Writes, in order: city, user, page, environment, foreground, crash reason, the callback's
     * extra data if any, network, storage, memory, power and, if enabled, the APM snapshot. The
     * file is closed in every case except a null one, which returns at once. A null crashType
     * throws at the crashReason step, so only the entries before it get written.
     */
    @Suppress("NestedBlockDepth")
    fun <T> appendDynamicData(dataOutput: RandomAccessFile?,
                           callback: CrashCallbackRegistry,
                           crashType: Int?,
                           t: T,
                           enableSnapshot: Boolean,
                           historySlowMsgCount: Int,
                           pendingMsgCount: Int) {
        if (null == dataOutput) {
            return
        }
        // Trailing zero bytes count as unused space, so writing starts after the last non-zero
        // byte and overwrites the padding. For example, a 4096-byte file whose last 96 bytes are
        // zero gets written from offset 4000. An empty file is written from 0 without mapping.
        var newEndPos: Long = 0
        if (dataOutput.length() > 0) {
            val mappedByteBuffer = dataOutput.channel.map(FileChannel.MapMode.READ_ONLY, 0, dataOutput.length())
            newEndPos = dataOutput.length()
            while (newEndPos > 0) {
                if (mappedByteBuffer[newEndPos.toInt() - 1] == 0.toByte()) {
                    newEndPos--
                } else {
                    break
                }
            }
        }
        dataOutput.seek(newEndPos)
        try {
            dataOutput.write(format("city", HadesCrash.getCity()))
            dataOutput.write(format("userId", HadesCrash.getUserFid()))
            dataOutput.write(format("crashPageName", CrashInfoUtils.getCrashPageName()))
            dataOutput.write(format("page", CrashInfoUtils.getPage()))
            dataOutput.write(format("crashEnv", CrashInfoUtils.getCrashEnv()))
            dataOutput.write(format("foreground", CrashInfoUtils.getForeground()))
            dataOutput.write(format("crashReason", appendCrashReason(crashType!!, t)))
            val extra = callback.appendUserData(crashType)
            if (!TextUtils.isEmpty(extra)) {
                dataOutput.write(format("extra", extra))
            }
            dataOutput.write(format("network", CrashInfoUtils.getNetwork()))
            dataOutput.write(format("storageUsed", CrashInfoUtils.getStorageUsed()))
            dataOutput.write(format("sdUsed", CrashInfoUtils.getSdUsed()))
            dataOutput.write(format("memory", CrashInfoUtils.getProcessMemory(Process.myPid(), HadesCrash.appContext)))
            dataOutput.write(format("power", CrashInfoUtils.getPower(HadesCrash.appContext)))
            dataOutput.write(format("powerTemperature", CrashInfoUtils.getPowerTemperature()))
            appendApmSnapshot(enableSnapshot, historySlowMsgCount, pendingMsgCount, dataOutput)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dataOutput.close()
        }
    }

    /**
     * Returns "" for a null message and the message itself when it fits. A longer one becomes its
     * first limit characters with a cut notice on the next line; trimIndent drops the template's
     * first and last blank lines and the indentation they share.
     */
    private fun getThrowableMessage(throwable: Throwable, limit: Int): String? {
        if (throwable.message == null) {
            return ""
        }

        return if (throwable.message!!.length > limit) {
            ("\n" +
                    "     " + throwable.message!!.substring(0, limit) +
                    "\n     " + "[Message over limit size: $limit, has been cut!]\n     ").trimIndent()
        } else {
            throwable.message
        }
    }

    /**
     * Type 1 takes the first line of the last "Caused by:" section, and type 30 or an unknown type
     * gives "". Type 20 also stores the main thread block, or else the native pc block, in
     * map["crashThreadStack"].
     */
    private fun parseCrashReasonAndCrashStackByMap(crashType: Int,
                                                   map: MutableMap<String, String>): String {
        var reason = ""
        when(crashType) {
            1 -> {
                reason = genJavaReason(map["java stacktrace"])
            }
            2 -> {
                // Falls back to code and fault addr joined with no separator, e.g. code "1" and
                // fault addr "0x0" give "10x0".
                reason = map["signal"]
                    ?: ((map["code"] ?: "") + (map["fault addr"] ?: ""))
                // The backtrace fallback applies only when it has a newline; a one-line backtrace
                // leaves the reason empty.
                if (TextUtils.isEmpty(reason)) {
                    val reasonTmp = map["backtrace"]
                    if (!TextUtils.isEmpty(reasonTmp)) {
                        if (reasonTmp!!.contains("\n")) {
                            reason = reasonTmp.substring(0, reasonTmp.indexOf("\n", 0))
                        }
                    }
                }
            }
            20 -> {
                reason = "ANR_EXCEPTION"
                val threadStack = map["other threads"]
                if (!TextUtils.isEmpty(threadStack)) {
                    // For `"main" prio=5 ...\n  at A\n\n"t2" ...\n  at B\n\n`, the match spans
                    // both threads, and the cut below keeps only the main block.
                    var matcher = pMainProcessName.matcher(threadStack)
                    var pMainPkgName: String
                    if (matcher.find()) {
                        pMainPkgName = matcher.group()
                        pMainPkgName = pMainPkgName.substring(0, pMainPkgName.indexOf("\n\n", 0))
                        map["crashThreadStack"] = pMainPkgName
                        // Gives "ANR_EXCEPTION\t:" followed by one frame from genAnrReason, or the
                        // whole block if "at" occurs nowhere in it.
                        reason += if (pMainPkgName.contains("at"))
                            "\t:" + genAnrReason(pMainPkgName) else "\t:$pMainPkgName"
                    } else {
                        // If neither pattern matches, the reason stays "ANR_EXCEPTION" and nothing
                        // is stored.
                        matcher = pNativePc0.matcher(threadStack)
                        if (matcher.find()) {
                            pMainPkgName = matcher.group()
                            pMainPkgName = pMainPkgName.substring(0, pMainPkgName.indexOf("\n\n", 0))
                            map["crashThreadStack"] = pMainPkgName
                            reason += if (pMainPkgName.contains("\n")) "\t:" +
                                    pMainPkgName.substring(0, pMainPkgName.indexOf("\n", 0)) else "\t:$pMainPkgName"
                        }
                    }
                }
            }
        }
        return reason
    }

    /**
     * Returns the text after the matched "at" up to the next "at ", so it keeps the leading space.
     * For "  at com.app.Main.run(Main.java:5)\n  at java.lang.Thread.run(Thread.java:1)\n", the
     * first pattern matches the app frame and the result is " com.app.Main.run(Main.java:5)\n  ".
     * If no later "at " follows, the whole match is returned.
     */
    private fun genAnrReason(mainTreadStack: String): String {
        var pParseReason = anrReasonFirst.matcher(mainTreadStack)
        var hasFirstParse = pParseReason.find()
        if (!hasFirstParse) {
            pParseReason = anrReasonSecond.matcher(mainTreadStack)
            hasFirstParse = pParseReason.find()
        }
        val startIndex: Int
        val endIndex: Int
        var reason: String
        if (hasFirstParse) {
            startIndex = 2
            endIndex = pParseReason.group().indexOf("at ", startIndex)
            reason = pParseReason.group()
            if (endIndex <= startIndex) {
                return reason
            }
        } else {
            // Reached when no "at" plus whitespace has a later newline; the text from the first
            // "at " is cut at the next one or at the end. A stack with no "at " comes back
            // unchanged.
            val canadiate = mainTreadStack.indexOf("at ", 0)
            if (canadiate < 0) return mainTreadStack
            reason = mainTreadStack.substring(canadiate)
            startIndex = 2
            endIndex = reason.indexOf("at ", startIndex).let {
                if (it > startIndex) it else reason.length
            }
        }
        reason = reason.substring(startIndex, endIndex)
        return reason
    }

    /**
     * If the chosen part has no newline, indexOf gives -1 and substring throws; the catch then
     * leaves the reason empty.
     */
    private fun genJavaReason(stack: String?): String {
        var reason = ""
        try {
            if (stack != null && stack.isNotEmpty()) {
                val reasonStack = if (!stack.contains("Caused by:"))
                    stack
                else
                    stack.substring(stack.lastIndexOf("Caused by:"))
                reason = reasonStack.substring(0, reasonStack.indexOf("\n", 0))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return reason
    }

    /**
     * The limit is checked before each frame, so the text can pass it by one frame before the cut
     * notice; a limit of 0 or less never cuts.
     */
    private fun getStackInfo(throwable: Throwable, limit: Int): String {
        val builder = StringBuilder()
        try {
            val stack: Array<StackTraceElement>
            stack = throwable.stackTrace
            for (s in stack) {
                if (limit > 0 && builder.length >= limit) {
                    builder.append("\n[Stack over limit size :$limit , has been cut !]")
                    return builder.toString()
                }
                builder.append(s.toString()).append("\n")
            }
        } catch (e: Throwable) {
            HadesCrash.logger.e(TAG, e.toString(), e)
        }
        return builder.toString()
    }

    /**
     * Builds a [CrashBean] from the key/value map of a crash log.
     */
    @Suppress("NestedBlockDepth")
    fun convertMapToJsonBean(logPath: String, map: MutableMap<String, String>): CrashBean? {
        // An exception before the constructor, such as a non-integer "Crash type", makes this
        // return null; a later one returns the partly filled bean.
        var bean: CrashBean? = null
        try {
            var crashTime = Foundation.getWPFTime().currentTimeMillis()
            try {
                val value = map["Crash time"]
                crashTime = value?.trim()?.toLong() ?: Foundation.getWPFTime().currentTimeMillis()
            } catch (e: Exception) {
                HadesCrash.logger.e(TAG, "keyCrashTime has Exception", e)
            }

            HadesCrash.logger.i(TAG, "upload CrashTime:$crashTime")
            val pgkName = if (map["App ID"] != null) map["App ID"] else HadesCrash.getAppId()
            val hprofPath = map["Tombstone maker"]
            // A missing "Crash type" defaults to 30.
            val type = if (map["Crash type"] != null) map["Crash type"]!!.toInt() else 30
            var reason = ""
            // A stored crashReason wins; only the parser path can add "crashThreadStack" to the
            // map.
            reason = if (!TextUtils.isEmpty(map["crashReason"])) {
                map["crashReason"]!!
            } else {
                parseCrashReasonAndCrashStackByMap(type, map)
            }
            bean = CrashBean(pgkName, hprofPath, crashTime, type, reason)
            bean.clientCrashId = CrashInfoUtils.getClientCrashId(logPath)
            bean.app.version = map["App version"] ?: HadesCrash.getAppVersion()
            bean.app.buildFingerprint = map["Build fingerprint"]
            bean.app.revision = HadesCrash.getAppRevision()
            bean.app.channel = HadesCrash.getAppChannel()
            bean.device.deviceId = HadesCrash.getDeviceId()
            bean.device.systemVersion = map["OS version"]
            bean.device.apiLevel = map["API level"]
            bean.device.kernelVersion = map["Kernel version"] ?: CrashInfoUtils.getKernelVersion()
            bean.device.abiList = map["ABI list"]
            bean.device.manufacturer = map["Manufacturer"]
            bean.device.brand = map["Brand"]
            bean.device.rom = CrashInfoUtils.getRom(HadesCrash.appContext)
            bean.device.model = map["Model"]
            bean.device.cpu = CrashInfoUtils.getCpu(HadesCrash.appContext)
            bean.device.memory = CrashInfoUtils.getMemoryTotal()
            bean.device.storageTotal = CrashInfoUtils.getStorageTotal()
            bean.device.sdTotal = CrashInfoUtils.getSdTotal()
            // These share one try, so a bad storageUsed also leaves sdUsed and rootStatus unset.
            try {
                bean.device.storageUsed = map["storageUsed"]?.trim()?.toLong() ?: CrashInfoUtils.getStorageUsed()
                bean.device.sdUsed = map["sdUsed"]?.trim()?.toLong() ?: CrashInfoUtils.getSdUsed()
                bean.device.rootStatus = map["Rooted"]?.trim()?.toInt() ?: 0
            } catch (e: Exception) {
                HadesCrash.logger.e(TAG, "keySdUsed or keyRooted or keyStorageUsed has Exception", e)
            }

            try {
                // Duration is in seconds, e.g. crashTime 125000 and Start time 5000 give 120.
                // Start time is not trimmed, so surrounding spaces make the parse throw, and
                // status and memory are skipped too.
                val startTime = map["Start time"]?.toLong() ?: 0
                if (startTime > 0) {
                    bean.run.duration = (crashTime - startTime) / 1000
                }
                bean.run.status = map["foreground"]?.trim()?.toInt() ?: 0
                bean.run.memory = map["memory"]?.trim()?.toLong()
                    ?: CrashInfoUtils.getProcessMemory(Process.myPid(), HadesCrash.appContext)
            } catch (e: Exception) {
                HadesCrash.logger.e(TAG, "keyStartTime or keyForeground or keyMemory has Exception", e)
            }

            bean.run.network = map["network"]
            bean.run.power = map["power"]
            bean.run.powerTemperature = map["powerTemperature"]
            try {
                if (!TextUtils.isEmpty(map["pid"])) {
                    bean.run.processId = map["pid"]?.trim()?.toInt() ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            bean.run.processName = map["pname"]
            bean.run.crashPageName = map["crashPageName"]
            bean.user.userId = map["userId"]
            bean.user.city = map["city"]
            bean.user.page = map["page"]
            bean.user.extra = map["extra"]

            try {
                var snapshot: String? = map["SnapshotHistorySlowMsg"]
                if (null != snapshot) {
                    // The history snapshot was joined with "===&===" when written, and the history
                    // is split on that same marker here.
                    bean.snapshot.historyMsg = listOf(*snapshot.split("===&===".toRegex()).toTypedArray())
                }
                snapshot = map["SnapshotRuntime"]
                bean.snapshot.runtime = snapshot
            } catch (e: Exception) {
                HadesCrash.logger.e(TAG, " ------ parse Apm snapshot from tombstone file exp-----", e)
            }

            try {
                if (!TextUtils.isEmpty(map["tid"])) {
                    bean.stack.crashThreadId =  map["tid"]?.trim()?.toInt() ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            bean.stack.crashThreadName = map["tname"]
            // For types other than 1 and 30, a stored block gets the "java stacktrace" entry added
            // under it, shown as "null" when missing.
            val crashThreadStack = if (!TextUtils.isEmpty(map["crashThreadStack"])) {
                if (type == 1
                    || type == 30)
                    map["crashThreadStack"]!!
                else
                    "${map["crashThreadStack"]}\njava stacktrace:" +
                            "\n${map["java stacktrace"]}"
            } else {
                exhaustedCrashThreadStackByMap(type, map)
            }
            bean.stack.crashThreadStack = crashThreadStack
            bean.stack.systemLog = map["logcat"]
            bean.stack.otherThreadStack = map["other threads"]
            HadesCrash.logger.e(TAG, " ------ crashThreadStack：-----$crashThreadStack", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bean
    }
}
