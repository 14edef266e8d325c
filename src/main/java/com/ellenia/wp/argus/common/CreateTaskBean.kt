/*
 * Carries the user, app, platform and task key used to create a task.
 */
package com.ellenia.wp.argus.common

data class CreateTaskBean(
    val userId: String,
    val appId: String,
    val platform: String,
    val taskKey: String
)
