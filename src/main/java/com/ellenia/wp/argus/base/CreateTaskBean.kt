package com.ellenia.wp.argus.base

/**
 * create task:userId/appId/platform/taskKey
 */
data class CreateTaskBean(
    val userId:String,
    val appId:String,
    val platform:String,
    val taskKey:String)
