/*
 * Serializable wrapper around a mutable map, exposing put, indexed get and set, and size queries.
 * It is backed by mutableMapOf, so key order follows first insertion.
 */
package com.bellelor.map.kmp.common.core.type

import kotlinx.serialization.Serializable

@Serializable
class KMPMap<K : Any, V : Any> {

    private val map: MutableMap<K, V> = mutableMapOf()

    fun put(key: K, value: V) {
        map[key] = value
    }


    operator fun set(key: K, value: V) = put(key, value)

    operator fun get(key: K): V? {
        return map[key]
    }

    /**
     * A null value is replaced by the default before storing, so the map never holds null.
     */
    fun putOrDefault(key: K, value: V?, default: V) {
        map[key] = value ?: default
    }

    fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    fun containsKey(key: K): Boolean {
        return map.containsKey(key)
    }

    fun size(): Int {
        return map.size
    }

    /**
     * Keys in insertion order.
     */
    fun keys(): List<K> {
        return map.keys.toList()
    }


}
