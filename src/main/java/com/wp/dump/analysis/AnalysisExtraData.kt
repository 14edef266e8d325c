/*
 * Holds three optional string fields, all null until set.
 */
package com.wp.dump.analysis

class AnalysisExtraData {
    var usageSeconds: String? = null
    var reason: String? = null
    var currentPage: String? = null
}
