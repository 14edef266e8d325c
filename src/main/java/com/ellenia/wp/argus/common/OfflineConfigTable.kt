/*
 * Keeps the offline log expiry setting in memory and notifies listeners when it changes. Changes
 * are persisted to the backing storage. The value is held in an observable delegate, and a real
 * change triggers listeners registered under the property's class. The init block registers the
 * listener that writes the new value back to diskCache. The single instance is available only
 * after initialize has registered the storage, built the table and set the prepared flag.
 */
package com.ellenia.wp.argus.common

import android.content.Context
import com.ellenia.wp.argus.base.IOfflineStorage
import com.ellenia.wp.argus.base.OfflineStorage
import com.ellenia.wp.argus.base.Property
import com.ellenia.wp.argus.base.PropertyChangedListener
import com.ellenia.wp.argus.base.PropertyOfflineLogExpireSecs
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlin.properties.ReadWriteProperty

internal class OfflineConfigTable private constructor(private val diskCache: IOfflineStorage) :
    IOfflineStorage {
    /**
     * The initial value is read from disk once, when the table is constructed.
     */
    private var propertyOfflineLogExpireSecs: PropertyOfflineLogExpireSecs by createObserver(
        PropertyOfflineLogExpireSecs(diskCache.offlineLogExpireSeconds)
    )

    val propertyChangedListeners by lazy {
        ConcurrentHashMap<Class<out Property>,
                MutableList<PropertyChangedListener<out Property>>>()
    }

    /**
     * This runs after the delegate is built, so the disk value loaded at startup is not written
     * back.
     */
    init {
        // Persist changes of the expire seconds to the disk cache.
        propertyChangedListeners
            .getOrPut(PropertyOfflineLogExpireSecs::class.java) { CopyOnWriteArrayList() }
            .add(object : PropertyChangedListener<Property> {
                override fun onChanged(property: Property) {
                    diskCache.offlineLogExpireSeconds =
                        (property as PropertyOfflineLogExpireSecs).value
                }
            })
    }

    private fun <P : Property> createObserver(initialValue: P): ReadWriteProperty<Any?, P> =
        object : ObservableProperty<P>(initialValue) {
            // Listeners are keyed by the class of the initial value, which matches the class of
            // every value this setting holds.
            override fun afterChange(property: KProperty<*>, oldValue: P, newValue: P) {
                maybeInvokeListeners(initialValue.javaClass, oldValue, newValue)
            }
        }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Property> maybeInvokeListeners(
        propertyClazz: Class<T>,
        old: T,
        property: T
    ) {
        // Assigning a value equal to the old one notifies nobody.
        if (old != property) {
            propertyChangedListeners[propertyClazz]
                ?.forEach { listener ->
                    (listener as? PropertyChangedListener<T>)?.onChanged(property)
                }
        }
    }

    /**
     * Listeners are appended to a copy-on-write list, so a listener may be added while others are
     * being notified.
     */
    inline fun <reified T : Property> addOnPropertyChangedListener(
        propertyClazz: Class<T>,
        noinline listener: (T) -> Unit
    ) {
        propertyChangedListeners
            .getOrPut(propertyClazz) { CopyOnWriteArrayList() }
            .add(object : PropertyChangedListener<Property> {
                override fun onChanged(property: Property) {
                    listener(property as T)
                }
            })
    }

    override var offlineLogExpireSeconds: Int
        get() = propertyOfflineLogExpireSecs.value
        set(value) {
            // An equal value skips both the new object and the notification.
            if (value != offlineLogExpireSeconds) {
                propertyOfflineLogExpireSecs = PropertyOfflineLogExpireSecs(value)
            }
        }

    companion object {
        @Volatile
        private var singleton: OfflineConfigTable? = null
        @Volatile
        private var prepared: Boolean = false

        fun setPrepared(value: Boolean) {
            prepared = value
        }

        val isPrepared: Boolean
            get() = prepared

        fun initialize(context: Context) {
            OfflineStorage.registerImpl(context)
            // initialize must run before instance is read. Otherwise instance throws
            // IllegalStateException.
            singleton = OfflineConfigTable(OfflineStorage.impl)
            setPrepared(true)
        }

        val instance: OfflineConfigTable
            get() {
                if (!isPrepared) {
                    throw IllegalStateException("OfflineConfigTable not prepared, should wait until Argus.initialize done")
                }
                // This relies on initialize having set singleton before it sets prepared. If
                // prepared is set true some other way, this can throw a NullPointerException.
                return singleton!!
            }
    }
}
