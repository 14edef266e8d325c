package com.bellarix.privacyinterface.replacer

import android.content.Context
import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Once set up, the hook seeds answer a privacy call from the cache until its time limit passes. */
@RunWith(RobolectricTestRunner::class)
class PrivacyInterfaceReplaceManagerTest {

    @After
    fun tearDown() = PrivacyInterfaceReplacerHookSeed.setReplacer(null)

    @Test
    fun theAndroidIdIsReadOnceWithinTheLimit() {
        val app = RuntimeEnvironment.getApplication()
        val enableAll = object : ICacheFileEnable {
            override fun enableHookSerial() = true
            override fun enableCacheMacAddress() = true
            override fun enableCacheHardwareAddress() = true
            override fun enableCacheDeviceId() = true
            override fun enableCacheImei() = true
            override fun enableCacheImsi() = true
            override fun enableCacheMeid() = true
            override fun enableCacheAndroidId() = true
        }
        PrivacyInterfaceReplaceManager.setup(20000, null,
            app.getSharedPreferences("privacy_cache", Context.MODE_PRIVATE), enableAll)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", PrivacyInterfaceReplacerHookSeed.getString(app.contentResolver, Settings.Secure.ANDROID_ID))

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "d4e5f6")
        assertEquals("a1b2c3", PrivacyInterfaceReplacerHookSeed.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        // other settings are not privacy calls and are read each time
        Settings.Secure.putString(app.contentResolver, "display_density_forced", "420")
        assertEquals("420", PrivacyInterfaceReplacerHookSeed.getString(app.contentResolver, "display_density_forced"))
    }
}
