/*
 * Keeps the offline log expiry setting in memory on top of a disk-backed IOfflineStorage and
 * notifies listeners registered per property class when it changes. Writes go through
 * offlineLogExpireSeconds, which replaces an observable PropertyOfflineLogExpireSecs. Its observer
 * calls the listeners for that class, and the listener added in init writes the value back to
 * disk. loadFromBody feeds a string map into the same setter. initialize must finish before
 * instance is read.
 */
package com.ellenia.wp.argus.base

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty

/**
 * Offline configuration table.
 */
class OfflineConfigTable private constructor(private val diskCache: IOfflineStorage) : IOfflineStorage {

    /**
     * The starting value is read from the disk cache once, at construction.
     */
    private var propertyOfflineLogExpireSecs: PropertyOfflineLogExpireSecs
            by createObserver(PropertyOfflineLogExpireSecs(diskCache.offlineLogExpireSeconds))

    val propertyChangedListeners: ConcurrentHashMap<Class<out Property>, MutableList<PropertyChangedListener<out Property>>> by lazy {
        ConcurrentHashMap()
    }

    init {
        // Persist every change of the expire seconds to the disk cache
        val list = (propertyChangedListeners[PropertyOfflineLogExpireSecs::class.java]
            ?: CopyOnWriteArrayList<PropertyChangedListener<out Property>>().let {
                // putIfAbsent returns any list stored first by another thread, so the listener
                // lands in the list the map actually holds.
                propertyChangedListeners.putIfAbsent(
                    PropertyOfflineLogExpireSecs::class.java,
                    it
                ) ?: it
            })
        list.add(object :PropertyChangedListener<Property>{
            override fun onChanged(newValue: Property) {
                val property = newValue as PropertyOfflineLogExpireSecs
                diskCache.offlineLogExpireSeconds = property.value
            }
        })
    }


    /**
     * Listeners are looked up by the runtime class of initialValue, so every later value reuses
     * that key.
     */
    private fun <P: Property> createObserver(initialValue: P): ReadWriteProperty<Any?, P> =
        Delegates.observable(initialValue) {_, oldValue, newValue ->
            maybeInvokeListeners(initialValue.javaClass, oldValue, newValue)
        }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Property> maybeInvokeListeners(propertyClazz: Class<T>, old: T, property: T) {
        // An old value equal to the new one fires no listeners.
        if (old != property) {
            propertyChangedListeners[propertyClazz]?.forEach {
                (it as? PropertyChangedListener<T>)?.onChanged(property)
            }
        }
    }

    @Suppress("unused")
    fun <T : Property> addOnPropertyChangedListener(
        propertyClazz: Class<T>,
        listener: (newValue: T) -> Unit
    ) {
        val list = propertyChangedListeners[propertyClazz] ?: CopyOnWriteArrayList<PropertyChangedListener<out Property>>().let {
            propertyChangedListeners.putIfAbsent(
                propertyClazz,
                it
            ) ?: it
        }
        list.add(object : PropertyChangedListener<Property> {
            override fun onChanged(newValue: Property) {
                listener.invoke(newValue as T)
            }
        })
    }


    override var offlineLogExpireSeconds: Int
        get() = propertyOfflineLogExpireSecs.value
        set(value) {
            // An unchanged value creates no new property, so nothing is written to disk.
            if (value != propertyOfflineLogExpireSecs.value) {
                propertyOfflineLogExpireSecs = PropertyOfflineLogExpireSecs(value)
            }
        }

    fun loadFromBody(body: Map<String, String>) {
        // A missing key or a non-numeric value such as "abc" leaves the setting as it was; the
        // second case is only logged.
        body.getIntValueSafely("supportOfflineDays") {
            offlineLogExpireSeconds = it
        }
    }

    private fun Map<String, String>.getIntValueSafely(key: String, block: (Int) -> Unit) {
        val toIntOrNull: (String) -> Int? = {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                ArgusCommInfo.internalLogger.error("number format error", e)
                null
            }
        }
        this[key]?.let(toIntOrNull)?.let(block)
    }


    companion object {
        @Volatile
        private var singleton: OfflineConfigTable? = null

        @Volatile
         var prepared = false

        fun initialize(context: Context) {
            OfflineStorage.registerImpl(context)
            // singleton is assigned before prepared is set, so a reader that sees prepared as true
            // also sees the table. Calling initialize again builds a fresh table, and listeners on
            // the old one stop firing.
            singleton = OfflineConfigTable(OfflineStorage.getImpl())
            prepared = true
        }

        val instance: OfflineConfigTable
            get() {
                if (!prepared) {
                    // instance throws instead of returning null while initialize has not yet run.
                    throw IllegalStateException("OfflineConfigTable not prepared, should wait until Argus.initialize done")
                }
                return singleton!!
            }
    }
}
