/*
 * Installs Conscrypt as the first-priority security provider, but only when the remote switch is
 * on and the device runs API 27 or 30. Installation is skipped when the library is unavailable or
 * a provider named "Conscrypt" is already registered. Each outcome, and after a successful install
 * the full provider list, goes to the online log.
 */
package com.sydavex.base.util

import android.os.Build
import com.sydavex.base.config.enableConscryptAndroid
import com.bellarix.sensors.core.XLSensors
import java.security.Security
import org.conscrypt.Conscrypt

/**
 *    Description    : 在指定Android版本上将Conscrypt安装为首选的安全提供者
 */
object ConscryptAndroidHelper {
    private const val CONSCRYPT_PROVIDER_NAME = "Conscrypt"
    fun installConscrypt() {
        if (enableConscryptAndroid().not()) {
            onlineLog("installConscrypt: enableConscryptAndroid is false")
            return
        }
        // 仅在 Android 8.1.0 (API 27) 和 Android 11 (API 30) 上安装
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 ||
            Build.VERSION.SDK_INT == 30
        ) {
            if (!Conscrypt.isAvailable()) {
                onlineLog("Conscrypt is not available")
                return
            }
            // If the provider is already registered, it is left where it is, so repeated calls do
            // nothing.
            if (Security.getProvider(CONSCRYPT_PROVIDER_NAME) != null) {
                onlineLog("Conscrypt provider \uff01= null")
                return
            }
            try {
                // Position 1 makes it the first provider consulted. ret is the position it was
                // given.
                val ret: Int = Security.insertProviderAt(Conscrypt.newProvider(), 1)
                onlineLog("Successfully installed Conscrypt provider, ret = $ret")
                logSecurityProviders()
            } catch (t: Throwable) {
                onlineLog("Failed to install Conscrypt provider, err: " + t.message)
            }
        } else {
            onlineLog("Current Android version is not 8.1.0 or 11, skip Conscrypt installation")
        }
    }

    fun logSecurityProviders() {
        if (Conscrypt.isAvailable()) {
            val version: Conscrypt.Version = Conscrypt.version()
            onlineLog(
                "Conscrypt version = " + version.major() + '.' + version.minor() + '.' + version.patch()
            )
        }
        // Providers are listed in preference order, so this shows whether Conscrypt ended up
        // first.
        for (provider in Security.getProviders()) {
            onlineLog("Provider[" + provider.getInfo() + "] = " + provider.getName() + " version = " + provider.getVersion())
        }
    }

    private fun onlineLog(msg: String) {
        XLSensors.logger().createOnline().e("ConscryptAndroidHelper", msg)
    }
}
