// Stand-in for Litho's hooks (com.facebook.litho.useState, useRef, useEffect, onCleanup, State): slots kept per component in call order.
package com.facebook.litho

import android.os.Handler
import android.os.Looper

internal class Hooks {
    val slots = ArrayList<Any?>()
    var index = 0
    var onUpdate: (() -> Unit)? = null
    private val pendingEffects = ArrayList<EffectSlot>()

    @Suppress("UNCHECKED_CAST")
    fun <T> slot(create: () -> T): T {
        if (index == slots.size) slots.add(create())
        return slots[index++] as T
    }

    fun queue(effect: EffectSlot) {
        pendingEffects.add(effect)
    }

    fun runEffects() {
        val effects = pendingEffects.toList()
        pendingEffects.clear()
        effects.forEach { it.run() }
    }

    /**
     * Renders again on the main thread, once per batch of updates.
     */
    private var scheduled = false
    fun scheduleUpdate() {
        if (scheduled) return
        scheduled = true
        Handler(Looper.getMainLooper()).post {
            scheduled = false
            onUpdate?.invoke()
        }
    }
}

internal class EffectSlot {
    var deps: List<Any?>? = null
    var body: (UseEffectScope.() -> CleanupFunc?)? = null
    var cleanup: CleanupFunc? = null

    fun run() {
        cleanup?.invoke()
        cleanup = body?.invoke(UseEffectScope())
    }
}

typealias CleanupFunc = () -> Unit

class UseEffectScope internal constructor()

fun UseEffectScope.onCleanup(cleanup: () -> Unit): CleanupFunc = cleanup

class State<T> internal constructor(private val hooks: Hooks?, initial: T) {
    var value: T = initial
        private set

    fun update(newValue: T) {
        if (newValue == value) return
        value = newValue
        hooks?.scheduleUpdate()
    }
}

class Ref<T>(var value: T)

fun <T> ComponentScope.useState(initializer: () -> T): State<T> =
    hooks?.slot { State(hooks, initializer()) } ?: State(null, initializer())

fun <T> ComponentScope.useRef(initializer: () -> T): Ref<T> =
    hooks?.slot { Ref(initializer()) } ?: Ref(initializer())

/**
 * Runs the effect after the render when it is new or one of its deps changed; the previous
 * cleanup runs first.
 */
fun ComponentScope.useEffect(vararg deps: Any?, effect: UseEffectScope.() -> CleanupFunc?) {
    val hooks = hooks ?: return
    val slot = hooks.slot { EffectSlot() }
    val newDeps = deps.toList()
    if (slot.body == null || slot.deps != newDeps) {
        slot.deps = newDeps
        slot.body = effect
        hooks.queue(slot)
    }
}
