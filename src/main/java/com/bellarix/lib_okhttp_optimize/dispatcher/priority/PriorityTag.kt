/*
 * Carries per-request data: a priority defaulting to 5, a path name, creation-time millis, a
 * status code and an async flag, all printed by toString.
 */
package com.bellarix.lib_okhttp_optimize.dispatcher.priority

class PriorityTag {

    var priority: Int = 5

    var pathName: String? = null

    val startTime: Long = System.currentTimeMillis()

    var callStatus: Int = 0


    /**
     * 是否异步请求
     */
    var isAsync = true

    override fun toString(): String {
        return "[priority=$priority,pathName=$pathName,startTime=$startTime,callStatus=$callStatus],isAsync=$isAsync"
    }

}
