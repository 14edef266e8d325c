// Stand-in for androidx.lifecycle lifecycleScope (lifecycle-runtime-ktx): a scope per lifecycle, cancelled when it is destroyed.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

private val scopes = WeakHashMap<Lifecycle, LifecycleCoroutineScope>()

val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope
    get() = lifecycle.coroutineScope

val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() = synchronized(scopes) {
        scopes.getOrPut(this) { LifecycleCoroutineScope(this, SupervisorJob() + Dispatchers.Main.immediate) }
    }

class LifecycleCoroutineScope internal constructor(
    val lifecycle: Lifecycle,
    override val coroutineContext: CoroutineContext
) : CoroutineScope, LifecycleEventObserver {

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
        } else {
            lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }

    /** Runs block once the lifecycle has reached RESUMED. */
    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job = launch {
        awaitState(Lifecycle.State.RESUMED)
        block()
    }

    private suspend fun awaitState(state: Lifecycle.State) {
        if (lifecycle.currentState.isAtLeast(state)) return
        suspendCancellableCoroutine<Unit> { cont ->
            val observer = object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (lifecycle.currentState.isAtLeast(state)) {
                        lifecycle.removeObserver(this)
                        if (cont.isActive) cont.resume(Unit)
                    }
                }
            }
            lifecycle.addObserver(observer)
            cont.invokeOnCancellation { lifecycle.removeObserver(observer) }
        }
    }
}
