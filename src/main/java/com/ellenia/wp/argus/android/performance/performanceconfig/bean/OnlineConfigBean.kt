/*
 * Wraps the online config's filter tags; the list itself may be null.
 */
package com.ellenia.wp.argus.android.performance.performanceconfig.bean

import java.io.Serializable

data class OnlineConfigBean(var filterTags: List<FilterTag>?) : Serializable
