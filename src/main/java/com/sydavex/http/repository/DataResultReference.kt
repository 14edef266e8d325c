/*
 * Mutable holder pairing a nullable value with a done flag; the no-argument constructor starts at
 * null and not done, and nothing is synchronized.
 */
package com.sydavex.http.repository

/**
 * 数据引用处理类
 */
class DataResultReference<T>{
    private var data: T? = null
    private var isDone: Boolean = false

    constructor(data: T?, isDone: Boolean = false) {
        this.data = data
        this.isDone = isDone
    }

    constructor() : this(null)

    fun isDone(): Boolean {
        return isDone
    }

    fun setDone(done: Boolean) {
        isDone = done
    }

    fun set(data: T?) {
        this.data = data
    }

    fun get(): T? {
        return this.data
    }
}
