/*
 * Wraps a mutable list so that every read and write runs under one coroutine Mutex. Coroutines can
 * share it without interleaving changes, and each call suspends until the lock is free. Each
 * returned value is a snapshot that may be out of date once the lock is released.
 */
package com.bellelor.map.kmp.common.core.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 线程安全的 List，基于 Kotlin 协程 Mutex 实现，线程安全。
 */
class KMPSafeList<T> {

    /**
     * The lock is held for the whole of each call, including every action run by forEach, so a
     * slow action blocks all other callers.
     */
    private val mutex = Mutex()
    private var realList = mutableListOf<T>()

    /**
     * 获取最后一个元素，若列表为空，则返回 null。
     */
    suspend fun lastOrNull(): T? = mutex.withLock { realList.lastOrNull() }

    /**
     * 获取第一个元素，若列表为空，则返回 null。
     */
    suspend fun firstOrNull(): T? = mutex.withLock { realList.firstOrNull() }

    /**
     * 获取指定索引的元素，若索引无效，则返回 null。
     */
    suspend fun getOrNull(index: Int): T? = mutex.withLock { realList.getOrNull(index) }

    /**
     * 获取列表元素的数量。
     */
    suspend fun size(): Int = mutex.withLock { realList.size }

    /**
     * 向列表中添加一个元素。
     */
    suspend fun add(element: T) = mutex.withLock { realList.add(element) }

    /**
     * 移除并返回列表中的第一个元素，若列表为空，则返回 null。
     */
    suspend fun removeFirstOrNull(): T? = mutex.withLock { realList.removeFirstOrNull() }

    /**
     * 对列表中的每个元素执行指定操作。
     */
    suspend fun forEach(action: (T) -> Unit) = mutex.withLock { realList.forEach(action) }

    /**
     * 清除列表中的所有元素。
     */
    suspend fun clear() = mutex.withLock { realList.clear() }

    /**
     * 判断列表是否为空。
     */
    suspend fun isEmpty(): Boolean = mutex.withLock { realList.isEmpty() }
}
