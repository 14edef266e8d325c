/*
 * Declares a single-method callback that answers yes or no for a URL string.
 */
package com.ellenia.wp.argus.android

interface OnPreCopyResponseBody {

    fun shouldCopyResponseBody(url: String): Boolean
}
