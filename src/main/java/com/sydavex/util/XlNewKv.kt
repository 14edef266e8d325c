/*
 * Wraps MMKV storage in three scopes: a shared common store, a store per environment named from
 * PREFIX plus env, and a store per user that adds "_" plus driverId to that name. A fourth, legacy
 * store (OLD) is only read by the *Fixed methods and by getWithUser with old set; each copies a
 * key into the new store, deletes it from the legacy store, then reads from the new store. The
 * environment and user stores are opened on first use by checkMMKv and checkUserMMKv and stay
 * cached in fields until logout or clearAll sets them back to null. All typed reads and writes go
 * through the private get and put, which choose an MMKV call from the runtime class of the default
 * or value and handle only Int, Boolean, String and Long.
 */
package com.sydavex.util

import android.content.Context
import android.content.SharedPreferences
import com.tencent.mmkv.MMKV
import com.bellarix.llandroidutilcode.util.ProcessUtils
import com.bellarix.llandroidutilcode.util.Utils

object XlNewKv {
    // Placeholder; supply the real 16-byte MMKV encryption key
    private val XL_CRYPT_KEY: ByteArray =
        byteArrayOf(48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48, 48)

    //旧的存储信息
    private val OLD = "xl_data_of_mmkv"

    private val COMMON = "xl_data_of_mmkv_common"
    /**
     * Example of derived names: with env "prd" the environment store is "xl_data_of_mmkv_prd", and
     * driverId "42" gives the user store "xl_data_of_mmkv_prd_42".
     */
    private val PREFIX = "xl_data_of_mmkv_"

    /**
     * Runs on the object's first access, so MMKV is initialized before any of the lazy stores
     * below is opened.
     */
    init {
        MMKV.initialize(Utils.getApp().applicationContext)
    }

    /**
     * The legacy store is opened without the crypt key.
     */
    private val oldMmkv: MMKV? by lazy {
        MMKV.mmkvWithID(OLD, MMKV.MULTI_PROCESS_MODE)
    }
    /**
     * Opened once and shared by every environment; the key bytes are passed to MMKV as a UTF-8
     * string.
     */
    private val common: MMKV? by lazy {
        MMKV.mmkvWithID(
            COMMON,
            MMKV.MULTI_PROCESS_MODE,
            XL_CRYPT_KEY.toString(Charsets.UTF_8)
        )
    }

    //env识别到的环境
    private var env: String = ""
    /**
     * Once set, this store stays bound to the first non-empty driverId. Later driverId arguments
     * are ignored until logout or clearAll resets it.
     */
    private var userMmkv: MMKV? = null
    //环境相关的数据存取
    private var envMmkv: MMKV? = null

    /**
     * Only sets env. It must run before the first environment or user access, because checkMMKv
     * caches envMmkv after computing its name once.
     */
    fun initMmKv(env:String){
        this.env = env
    }

    //区分开发与线上
    private fun getName(): String {
        // getName assigns env on every branch below, so after the first call this early return
        // fixes the name for the rest of the process.
        if (env.isNotEmpty()) return PREFIX + env
        // Outside the main process, env comes from the common key "selectd_dev", or "prd" when
        // that key is empty.
        if (!ProcessUtils.isMainProcess()) {
            //主进程取值，其他进程读取设置值
            DevLog.log("XlNewKv", "not main process")
            val stringCommon = getStringCommon("selectd_dev")
            if (stringCommon.isNotEmpty()) {
                env = stringCommon
            } else {
                env = "prd"
            }
            return PREFIX + env
        } else {
            DevLog.log("XlNewKv", "in main process")
            // In the main process a null or empty result from EnvUtil.getEnv2, or any exception it
            // throws, falls back to "prd".
            try {
                val e2 = EnvUtil.getEnv2()
                env = if (e2.isNullOrEmpty()) "prd" else e2
            }catch (e: Exception) {
                env = "prd"
            }
        }
        return PREFIX + env
    }

    private fun checkMMKv() {
        // This early return means the environment store is opened at most once, until clearAll
        // nulls it.
        if (envMmkv != null) return
        val name = getName()
        DevLog.log("XlNewKv", "mmkv name is $name")

        envMmkv = MMKV.mmkvWithID(
            name,
            MMKV.MULTI_PROCESS_MODE,
            XL_CRYPT_KEY.toString(Charsets.UTF_8)
        )
    }

    //根据用户id区分用户
    private fun checkUserMMKv(driverId: String?) {
        if (userMmkv != null) return

        // A null or empty id leaves userMmkv null, so user getters return null and putters return
        // false.
        if (driverId.isNullOrEmpty()) {
            DevLog.log("XlNewKv", "userId is 0，当前用户未登录，请重置之后在使用userMmkv")
            return
        }
        val name = getName() + "_" + driverId
        DevLog.log("XlNewKv", "userMmkv name is $name")

        userMmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE, XL_CRYPT_KEY.toString(Charsets.UTF_8))
    }

    fun putCommon(key: String, value: Any?): Boolean {
        if (common == null) return false
        return put(common!!,key,value)
    }

    fun <T> getCommon(key: String, default: T? = null): T? {
        if (common == null) return null
        return get(common!!,key,default)
    }

    fun containsKeyCommon(key: String): Boolean {
        if (common == null) return false
        return common!!.containsKey(key)
    }

    fun removeCommonKey(key: String) {
        common?.removeValueForKey(key)
    }

    /**
     * The Int default sends get to MMKV.getInt, so a missing key yields 0.
     */
    fun getIntCommon(key: String): Int {
        return getCommon<Int>(key,0)?:0
    }

    fun getLongCommon(key: String): Long {
        return getCommon<Long>(key,0)?:0L
    }

    fun getBooleanCommon(key: String): Boolean {
        return getCommon<Boolean>(key,false)?:false
    }

    fun getStringCommon(key: String): String {
        return getCommon<String>(key,"")?:""
    }

    /**
     * Moves a legacy Boolean into the common store and deletes it from the legacy store, so the
     * copy happens only on the first call per key.
     */
    fun getBooleanCommonFixed(key: String): Boolean {
        if (key.isEmpty()) return false
        if (oldMmkv?.containsKey(key) == true) {
            putCommon(key, oldMmkv?.getBoolean(key,false)?:false)
            oldMmkv?.removeValueForKey(key)
        }
        return getBooleanCommon(key)
    }

    fun getStringCommonFixed(key: String, default: String): String {
        // An empty key returns "" and does not return the caller's default.
        if (key.isEmpty()) return ""
        if (oldMmkv?.containsKey(key) == true) {
            putCommon(key, oldMmkv?.getString(key,default)?: default)
            oldMmkv?.removeValueForKey(key)
        }
        return getCommon<String>(key, default) ?: default
    }

    fun putEnv(key: String, value: Any?): Boolean {
        checkMMKv()
        if (envMmkv == null) return false
        return put(envMmkv!!, key, value)
    }

    fun <T> getEnv(key: String, default: T? = null): T? {
        checkMMKv()
        if (envMmkv == null) return null
        return get(envMmkv!!, key, default)

    }

    /**
     * If the environment store cannot be opened, getEnv returns null and the result is 0 rather
     * than the caller's default.
     */
    fun getIntEnv(key: String, default: Int = 0): Int {
        return getEnv(key, default) ?: 0
    }

    fun getLongEnv(key: String, default: Long = 0L): Long {
        return getEnv(key, default) ?: 0L
    }

    fun getBooleanEnv(key: String, default: Boolean = false): Boolean {
        return getEnv(key, default) ?: false
    }

    fun getStringEnv(key: String, defaultValue: String = ""): String {
        return getEnv(key, defaultValue) ?: ""
    }

    fun getStringEnvFixed(key: String): String {
        if (key.isEmpty()) return ""
        if (oldMmkv?.containsKey(key) == true) {
            putEnv(key, oldMmkv?.getString(key,""))
            oldMmkv?.removeValueForKey(key)
        }
        return getStringEnv(key)
    }

    fun getIntEnvFixed(key: String): Int {
        if (key.isEmpty()) return 0
        if (oldMmkv?.containsKey(key) == true) {
            putEnv(key, oldMmkv?.getInt(key,0))
            oldMmkv?.removeValueForKey(key)
        }
        return getIntEnv(key)
    }

    /**
     * Does not call checkMMKv, so it returns false until some other environment call has opened
     * the store.
     */
    fun containsKeyEnv(key: String): Boolean {
        if (envMmkv == null) return false
        return envMmkv!!.containsKey(key)
    }

    fun removeEnvKey(key: String) {
        envMmkv?.removeValueForKey(key)
    }

    fun getStringSetWithUser(driverId: String?, key: String):MutableSet<String>?{
        checkUserMMKv(driverId)
        if (userMmkv == null) return null
        return userMmkv?.decodeStringSet(key)
    }

    fun putStringSetWithUser(driverId: String?, key: String, set: Set<String>){
        checkUserMMKv(driverId)
        userMmkv?.putStringSet(key, set)
    }

    fun <T> getWithUser(driverId: String?, key: String, default: T? = null, old:Boolean = false): T? {
        checkUserMMKv(driverId)
        if (userMmkv == null) return null
        //此操作只做数据迁移，即从旧存储取出数据后删除
        if (old && oldMmkv?.containsKey(key) == true) {
            val copy = get(oldMmkv!!, key, default)
            if (userMmkv != null && put(userMmkv!!, key, copy)) oldMmkv?.removeValueForKey(key)
            if (userMmkv == null) {
                return null
            }
        }
        return get(userMmkv!!, key, default)

    }

    fun putWithUser(driverId: String?, key: String, value: Any?): Boolean{
        checkUserMMKv(driverId)
        if (userMmkv == null) return false
        return put(userMmkv!!,key,value)
    }

    fun containsKeyUser(key: String): Boolean {
        if (userMmkv == null) return false
        return userMmkv!!.containsKey(key)
    }

    fun removeUserKey(key: String){
        userMmkv?.removeValueForKey(key)
    }


    //退出登录时使用
    fun logout() {
        // After the reset, the next user call reopens the store using whatever driverId it is
        // given.
        userMmkv?.clearMemoryCache()
        userMmkv = null
    }

    // 默认值为null时类型无法识别，返回null
    private fun<T> get(mmkv: MMKV, key:String, default: T? = null): T?{
        // A null default falls back to the String class, so the value is read with getString. For
        // example, get(m, "k", 5L) takes the Long branch and calls getLong("k", 5). A default of
        // any other type, such as Double, returns null without reading.
        return when ((default ?: String).javaClass) {
            Int::class.javaObjectType -> {
                mmkv.getInt(key, (default as? Int)?:0) as T?
            }
            Boolean::class.javaObjectType -> {
                mmkv.getBoolean(key, (default as? Boolean)?:false) as T?
            }
            String::class.java -> {
                mmkv.getString(key, default as? String) as T?
            }
            Long::class.javaObjectType -> {
                mmkv.getLong(key, (default as? Long)?:0L) as T?
            }
            else -> {
                null
            }
        }

    }

    // 值为null或类型不支持时不写入，返回false
    private fun  put(mmkv: MMKV, key: String, value: Any?): Boolean{
        // Dispatches on the runtime class of the value. Any type other than Int, Boolean, String
        // or Long, such as Float, writes nothing and returns false.
        return when ((value ?: String).javaClass) {
            Int::class.javaObjectType -> {
                mmkv.encode(key, value as Int)
            }
            Boolean::class.javaObjectType -> {
                mmkv.encode(key, value as Boolean)
            }
            String::class.java -> {
                mmkv.encode(key, value as String)
            }
            Long::class.javaObjectType -> {
                mmkv.encode(key, value as Long)
            }
            else -> {
                false
            }
        }
    }

    fun removeEnv(key: String) {
        checkMMKv()
        envMmkv?.removeValueForKey(key)
    }

    fun removeCommon(key: String) {
        common?.removeValueForKey(key)
    }

    /**
     * MMKV implements SharedPreferences, so the common store can be returned as it is.
     */
    fun getCommonSharedPreference(): SharedPreferences? {
        return common
    }

    /**
     * Clears and syncs the common store, and the user and environment stores if they are open,
     * then nulls the user and environment handles so the next access reopens them. The legacy
     * store is left untouched.
     */
    fun clearAll(ctx: Context) {
        common?.clear()
        common?.clearMemoryCache()
        common?.sync()

        EnvUtil.initEnvironment(ctx)

        userMmkv?.clear()
        userMmkv?.clearMemoryCache()
        userMmkv?.sync()

        envMmkv?.clear()
        envMmkv?.clearMemoryCache()
        envMmkv?.sync()

        userMmkv = null
        envMmkv = null
    }
}
