package com.sydavex.third.config.mdap

import android.content.Context
import cn.zenverex.wp.config.MarsConfig
import com.bellarix.llandroidutilcode.util.DeviceUtils
import com.bellarix.llandroidutilcode.util.AppUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * 远程配置（mdap）门面：初始化配置 SDK、按 key 读值、分发配置变化。
 */
object HllConfigUtil {

    private const val APP_ID = "xl_user"

    private val listeners = ConcurrentHashMap<String, (Set<String>) -> Unit>()

    /**
     * The remote value, or defaultValue before init or when the key is absent.
     */
    @JvmStatic
    fun <T : Any> getValue(key: String, clazz: Class<T>, defaultValue: T): T {
        return MarsConfig.getValue(key, clazz, defaultValue) ?: defaultValue
    }

    /**
     * The same with a default that may be null.
     */
    @JvmStatic
    @JvmName("getValueOrNull")
    fun <T : Any> getValue(key: String, clazz: Class<T>, defaultValue: T?): T? {
        return MarsConfig.getValue(key, clazz, defaultValue) ?: defaultValue
    }

    /**
     * One listener per name; a later registration under the same name replaces the earlier one.
     * Each change reaches every listener with the changed keys.
     */
    @JvmStatic
    fun registerConfigListener(name: String, listener: (Set<String>) -> Unit) {
        listeners[name] = listener
    }

    /**
     * @param env environment (channel) the config is fetched for
     * @param notify called with the changed keys after each change
     * @param pushId push client id sent with the fetch
     * @param executorOn give the SDK a pool of its own instead of its default one
     * @param conditions self-defined grey conditions, e.g. the current patch version
     */
    @JvmStatic
    fun init(
        context: Context?,
        env: String,
        debug: Boolean,
        notify: (Set<String>) -> Unit,
        pushId: () -> String?,
        executorOn: Boolean,
        conditions: MutableMap<String, String>
    ) {
        val app = context?.applicationContext ?: return
        MarsConfig.Builder()
            .setAppContext(app)
            .setAppId(APP_ID)
            .setAppVersion(AppUtils.getAppVersionName())
            .setChannel(env)
            .setDeviceId(DeviceUtils.getAndroidID())
            .setBaseUrl(MdapAppConfig.getMdapAppConfigHost())
            .setDebug(debug)
            .setExecutorService(if (executorOn) ScheduledThreadPoolExecutor(2) else null)
            .setFetchCallback { pushId() ?: "" }
            .setNotifyListener { changedKeys ->
                val keys: Set<String> = changedKeys ?: emptySet()
                notify(keys)
                listeners.values.forEach { it(keys) }
            }
            .addSelfDefinedCondition(HashMap(conditions))
            .init()
    }
}
