/*
 * Pairs a component name with a lifecycle name as one value.
 */
package com.ellenia.wp.argus.android.online.auto

data class PageComponentLifecycle(
    private val componentName: String,
    private val lifecycleName: String
)
