/*
 * Holds one queued callback, its ordering number and its running flag.
 */
package com.sydavex.base.prioritytask

data class PriorityTask(
    val priority: Int = PRIORITY_COMMON,
    var isExecuting: Boolean = false,
    val theTask: () -> Unit,
) {
    /**
     * The difference of the two priorities; it orders the manager's queue ascending.
     */
    operator fun minus(other: PriorityTask) = priority - other.priority
    companion object {
        const val PRIORITY_COMMON = 0
    }
}
