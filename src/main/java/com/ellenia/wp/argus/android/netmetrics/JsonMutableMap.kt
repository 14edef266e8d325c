/*
 * Wraps an org.json JSONObject as a Kotlin MutableMap, so map code and delegated properties read
 * and write JSON fields directly, and toString gives the JSON text. Reads and writes go straight
 * to the wrapped object. keys, values and entries build fresh collections on each access, so
 * editing those collections leaves the JSON unchanged; only an entry's setValue writes through.
 */
package com.ellenia.wp.argus.android.netmetrics

import org.json.JSONException
import org.json.JSONObject

/**
 * Private constructor; instances come only from the companion factories.
 */
class JsonMutableMap private constructor(private val proxy: JSONObject = JSONObject()) :
    MutableMap<String, Any?> {

    override val size: Int
        get() = proxy.length()

    override fun isEmpty(): Boolean {
        return size == 0
    }

    override fun containsKey(key: String) = proxy.has(key)

    /**
     * Builds the full value list on each call.
     */
    override fun containsValue(value: Any?) = values.contains(value)

    override fun get(key: String): Any? = proxy.opt(key)

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
        get() = keys.map { k ->
            object : MutableMap.MutableEntry<String, Any?> {
                override val key: String
                    get() = k

                override val value: Any?
                    get() = get(k)

                override fun setValue(newValue: Any?) = proxy.put(k, newValue)

            }
        }.toMutableSet()

    override val keys: MutableSet<String>
        get() = proxy.keys().asSequence().toMutableSet()

    override val values: MutableCollection<Any?>
        get() = proxy.keys().asSequence().map { proxy.get(it) }.toMutableList()

    /**
     * keys is a copy, so entries can be removed while iterating without touching the JSONObject's
     * own key iterator.
     */
    override fun clear() {
        keys.forEach { proxy.remove(it) }
    }

    /**
     * Returns the previous value, or null for a new key.
     */
    override fun put(key: String, value: Any?): Any? {
        return if (containsKey(key)) {
            proxy.get(key).also { proxy.put(key, value) }
        } else {
            proxy.put(key, value)
            null
        }
    }

    /**
     * Returns this so several puts can be chained.
     */
    @Throws(JSONException::class)
    fun set(key: String, value: Any): JsonMutableMap {
        proxy.put(key, value)
        return this
    }

    override fun putAll(from: Map<out String, Any?>) = from.forEach { proxy.put(it.key, it.value) }

    /**
     * Returns the removed value, or null if the key was absent.
     */
    override fun remove(key: String) = proxy.remove(key)

    override fun toString() = proxy.toString()

    companion object {

        /** A new empty map backed by a JSONObject; a property delegated to it reads null until set. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <K, V> empty(): MutableMap<K, V> = JsonMutableMap(JSONObject()).withDefault { null } as MutableMap<K, V>

        // A read-only view whose getValue yields null for a missing key.
        @JvmStatic
        fun create(): Map<String, Any?> = JsonMutableMap(JSONObject()).withDefault { null }

    }
}
