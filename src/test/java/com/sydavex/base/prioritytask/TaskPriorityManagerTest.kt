package com.sydavex.base.prioritytask

import org.junit.Assert.assertEquals
import org.junit.Test

class TaskPriorityManagerTest {

    @Test
    fun queuedTasksRunOneAtATimeLowestPriorityFirstAndAreQueuedOnce() {
        val manager = object : TaskPriorityManager() {}
        val ran = mutableListOf<Int>()
        val late = PriorityTask(priority = 3, theTask = { ran.add(3) })
        manager.addTask(late)
        manager.addTask(PriorityTask(priority = 1, theTask = { ran.add(1) }))
        manager.addTask(PriorityTask(priority = 2, theTask = { ran.add(2) }))
        manager.addTask(late)
        assertEquals(3, manager.size)

        manager.executeAll()
        assertEquals(listOf(1, 2, 3), ran)
        assertEquals(0, manager.size)
    }
}
