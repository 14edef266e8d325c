/*
 * Matches a URL by splitting it at the first '?'. The part before it must fully match an optional
 * regex. Every required query entry must appear among the entries parsed from the part after it. A
 * null criterion is skipped, so a bundle with both fields null matches any input.
 */
package com.ellenia.wp.argus.android.filter

class UrlWildcardsBundle(private val prefixRegex: Regex?, private val queryNamesAndValues: Set<String>?) {
    fun matches(input: String): Boolean {
        val qIndex = input.indexOf('?')
        val inputPrefix = if (qIndex == -1) {
            input
        } else {
            input.substring(0, qIndex)
        }
        // A trailing '?' counts as having no query, so "a/b?" fails whenever query entries are
        // required.
        val inputQuery = if (qIndex == -1 || qIndex == input.length - 1) {
            null
        } else {
            input.substring(qIndex + 1, input.length)
        }
        if (prefixRegex != null) {
            if (!prefixRegex.matches(inputPrefix)) {
                return false
            }
        }

        // Every required query name/value must be present in the input's query.
        if (queryNamesAndValues != null) {
            if (inputQuery != null) {
                val namesAndValues = parseQueryNamesAndValues(inputQuery)
                for (nameAndValue in queryNamesAndValues) {
                    if (!namesAndValues.contains(nameAndValue)) {
                        return false
                    }
                }
            } else {
                return false
            }
        }


        return true
    }

}
