/*
 * Collects the settings that XLSensors.init reads through a fluent builder: each public method
 * stores one value and returns the same instance, so calls can be chained. The fields are
 * internal, so only this module reads them, and most of them have private setters, so other code
 * changes those values only through the builder methods. Nothing is validated here; a value never
 * set stays null or false, and init decides what that means, for example a null argusConfig skips
 * Argus and a null or empty limitKeys skips key registration.
 */
package com.bellarix.sensors.core

import android.app.Application
import com.ellenia.wp.argus.android.Argus
import javax.net.ssl.SSLSocketFactory

class XLSensorsConfig {

    /**
     * May stay null; init passes it to the encrypt store plugin and to startWithConfigOptions
     * without a check.
     */
    internal var application: Application? = null
        private set
    internal var argusConfig: Argus.Configuration? = null
        private set

    internal var isDebug: Boolean = false
        private set
    internal var deviceId: String? = null
        private set
    internal var driverId: String? = null
        private set
    internal var driverFid: String? = null
        private set
    /**
     * Unlike most fields, this one and isEnableEncryptByMdap have a module-wide setter, so module
     * code can change them directly as well as through the builder.
     */
    internal var enableSensorLog: Boolean = false
    internal var serverUrl: String? = null
        private set
    internal var sslSocketFactory: SSLSocketFactory? = null
        private set
    internal var autoTrackEventType: Int? = null
        private set
    internal var isTrackPageLeave: Boolean = false
        private set
    internal var isTrackFragmentPageLeave: Boolean = false
        private set
    /**
     * The caller's map is stored by reference, not copied, so changes made to it before init are
     * what registerLimitKeys sees.
     */
    internal var limitKeys: MutableMap<String, String>? = null
        private set
    internal var isEnableEncryptByMdap: Boolean = false

    fun application(application: Application?): XLSensorsConfig {
        this.application = application
        return this
    }

    fun isDebug(isDebug: Boolean): XLSensorsConfig {
        this.isDebug = isDebug
        return this
    }

    /**
     * Unlike the other setters, this takes a non-null configuration; never calling it is how Argus
     * initialization is skipped.
     */
    fun argusConfig(argusConfig: Argus.Configuration): XLSensorsConfig {
        this.argusConfig = argusConfig
        return this
    }

    fun deviceId(deviceId: String?): XLSensorsConfig {
        this.deviceId = deviceId
        return this
    }

    fun driverId(driverId: String?): XLSensorsConfig {
        this.driverId = driverId
        return this
    }

    fun driverFid(driverFid: String?): XLSensorsConfig {
        this.driverFid = driverFid
        return this
    }

    fun serverUrl(serverUrl: String?): XLSensorsConfig {
        this.serverUrl = serverUrl
        return this
    }

    fun sslSocketFactory(factory: SSLSocketFactory?): XLSensorsConfig {
        sslSocketFactory = factory
        return this
    }

    fun autoTrackEventType(type: Int?): XLSensorsConfig {
        autoTrackEventType = type
        return this
    }

    fun isTrackPageLeave(isTrackPageLeave: Boolean): XLSensorsConfig {
        this.isTrackPageLeave = isTrackPageLeave
        return this
    }

    fun isTrackFragmentPageLeave(isTrackFragmentPageLeave: Boolean): XLSensorsConfig {
        this.isTrackFragmentPageLeave = isTrackFragmentPageLeave
        return this
    }

    fun enableSensorLog(enableSensorLog: Boolean): XLSensorsConfig {
        this.enableSensorLog = enableSensorLog
        return this
    }

    fun limitKeys(limitKeys: MutableMap<String, String>?): XLSensorsConfig {
        this.limitKeys = limitKeys
        return this
    }

    /**
     * When true, init calls enableEncrypt(true) on the SensorsData options; when false, that call
     * is left out.
     */
    fun isEnableEncryptByMdap(isEnable: Boolean) : XLSensorsConfig {
        isEnableEncryptByMdap = isEnable
        return this
    }
}
