/*
 * Per-task upload result; success and reason stay mutable for later updates.
 */
package com.ellenia.wp.argus.base

data class LogResultDto(
    val taskId:Long,
    var success:Boolean,
    val key:String,
    var reason:String
)
