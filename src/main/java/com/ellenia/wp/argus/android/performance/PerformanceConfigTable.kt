/*
 * Keeps four upload and log settings in memory, reads their starting values from a disk store, and
 * writes each one back when it changes. Each setting is wrapped in a Property held by an
 * observable delegate. Assigning a different Property calls the listeners registered for that
 * Property class, and the init block registers listeners that copy the value to disk. The
 * companion holds a single instance, and initialize must create it before getInstance is called.
 */
package com.ellenia.wp.argus.android.performance

import android.content.Context

import com.ellenia.wp.argus.common.InternalLog

import java.util.concurrent.ConcurrentHashMap

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

class PerformanceConfigTable private constructor(
    private val diskCache: IPerformanceStorage
): IPerformanceStorage {

    /**
     * The starting value comes from the disk store, so reads work before any write, and the three
     * delegates below do the same.
     */
    private var propertyPerformanceConfig by createObserver(
        PropertyPerformanceConfig(diskCache.performanceConfig)
    )

    private var propertyUploadPeriodSecs by createObserver(
        PropertyUploadPeriodSecs(diskCache.uploadPeriodSeconds)
    )

    private var propertyLogExpireSecs by createObserver(
        PropertyLogExpireSecs(diskCache.logExpireSeconds)
    )

    private var propertyLogUploadLength by createObserver(
        PropertyLogUploadLength(diskCache.uploadLength)
    )

    /**
     * Listeners are found by the runtime class of initialValue, so they fire only if they were
     * registered under that exact class.
     */
    private inline fun <reified P: Property> createObserver(initialValue: P) : ReadWriteProperty<Any?, P> {
        return Delegates.observable(initialValue) {
                _, old, property ->
            maybeInvokeListeners(initialValue::class.java, old, property)
        }
    }

    /**
     * Created on first access, which happens when the init block registers its listeners.
     */
    val propertyChangedListeners: ConcurrentHashMap
    <Class<out Property>, MutableList<PropertyChangedListener<out Property>>> by lazy {
        ConcurrentHashMap()
    }

    private fun <T: Property> maybeInvokeListeners(
        propertyClazz: Class<out Property>,
        old: T, property: T
    ) {
        // Equal values are compared with the Property's equals, so reassigning an equal value
        // calls no listeners.
        if(old != property) {
            propertyChangedListeners[propertyClazz]?.forEach {
                (it as? PropertyChangedListener<T>)?.onChanged(property)
            }
        }
    }

    fun <T: Property> addOnPropertyChangedListener(
        propertyClazz: Class<T>,
        listener: (T) -> Unit
    ) {
        // Creates the class's list on first registration, and duplicate listeners are all kept and
        // each is called.
        propertyChangedListeners.getOrPut(propertyClazz) {
            arrayListOf()
        }.add(object : PropertyChangedListener<T> {
            override fun onChanged(newValue: T) {
                listener(newValue)
            }
        })
    }

    /**
     * These listeners run only on change, so the starting values read from disk are never written
     * back.
     */
    init {
        addOnPropertyChangedListener(PropertyPerformanceConfig::class.java) {
            diskCache.performanceConfig = it.value
        }
        addOnPropertyChangedListener(PropertyUploadPeriodSecs::class.java) {
            diskCache.uploadPeriodSeconds = it.value
        }
        addOnPropertyChangedListener(PropertyLogExpireSecs::class.java) {
            diskCache.logExpireSeconds = it.value
        }
        addOnPropertyChangedListener(PropertyLogUploadLength::class.java) {
            diskCache.uploadLength = it.value
        }
    }

    override var performanceConfig: String
        get() = propertyPerformanceConfig.value
        set(value) {
            // An unchanged value creates no new Property, so no listener runs and the disk store
            // is not rewritten; the other three setters follow the same rule.
            if(value != propertyPerformanceConfig.value) {
                propertyPerformanceConfig = PropertyPerformanceConfig(value)
            }
        }

    override var uploadPeriodSeconds: Int
        get() = propertyUploadPeriodSecs.value
        set(value) {
            if(value != propertyUploadPeriodSecs.value) {
                propertyUploadPeriodSecs = PropertyUploadPeriodSecs(value)
            }
        }

    override var logExpireSeconds: Int
        get() = propertyLogExpireSecs.value
        set(value) {
            if(value != propertyLogExpireSecs.value) {
                propertyLogExpireSecs = PropertyLogExpireSecs(value)
            }
        }

    override var uploadLength: Int
        get() = propertyLogUploadLength.value
        set(value) {
            if(value != propertyLogUploadLength.value) {
                propertyLogUploadLength = PropertyLogUploadLength(value)
            }
        }

    /**
     * A missing key or non-integer text leaves that setting unchanged. For example, "abc" is
     * logged and ignored, while "300" sets uploadPeriodSeconds to 300.
     */
    fun loadFromHeaders(headers: Map<String, String>){
        headers.getIntValueSafely("monitor-metric-upload-time") {
            uploadPeriodSeconds = it
        }
        headers.getIntValueSafely("monitor-metric-valid-time") {
            logExpireSeconds = it
        }
        headers.getIntValueSafely("monitor-metric-upload-length") {
            uploadLength = it
        }
    }

    /**
     * Logs the error and returns null instead of throwing, so one bad header does not stop the
     * others from loading.
     */
    private fun String.toIntQuietly(): Int? {
        return try {
            toInt()
        } catch (ex: NumberFormatException) {
            InternalLog.e("PerformanceConfigTable", "number format error", ex)
            null
        }
    }

    private fun Map<String, String>.getIntValueSafely(key: String, block:(Int)-> Unit) {
        this[key]?.toIntQuietly()?.let {
            block(it)
        }
    }

    companion object {

        /**
         * getInstance checks this flag, and initialize sets it only after assigning the singleton.
         */
        @Volatile
        private var prepared = false

        fun setPrepared(value: Boolean) {
            prepared = value
        }

        fun isPrepared() = prepared

        @Volatile
        private var singleton: PerformanceConfigTable? = null

        /**
         * The storage implementation is registered first because the constructor reads its
         * starting values from PerformanceStorage.impl.
         */
        fun initialize(
            context: Context,
        ) {
            PerformanceStorage.registerImpl(context)
            singleton = PerformanceConfigTable(PerformanceStorage.impl)
            setPrepared(true)
        }

        fun getInstance(): PerformanceConfigTable {
            // Throws IllegalStateException while the flag is false instead of returning null.
            if(!isPrepared()) {
                throw IllegalStateException("PerformanceConfigTable not prepared, should wait until Argus.initialize done" )
            }
            return singleton!!
        }
    }
}
