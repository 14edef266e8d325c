package com.ellenia.wp.argus.android.filter

/**
 * A rule "prefix?name=value&..." becomes a bundle: "*" in the prefix matches any run of
 * characters, and each name=value of the query must be present in a matching url.
 */
fun String.toUrlWildcardsBundle(): UrlWildcardsBundle {
    val qIndex = indexOf('?')
    val prefix = if (qIndex == -1) this else substring(0, qIndex)
    val query = if (qIndex == -1 || qIndex == length - 1) null else substring(qIndex + 1)
    val prefixRegex = if (prefix.isEmpty()) null else Regex(prefix.split('*').joinToString(".*") { Regex.escape(it) })
    return UrlWildcardsBundle(prefixRegex, query?.let { parseQueryNamesAndValues(it) })
}

/**
 * "a=1&b=2" gives {"a=1", "b=2"}; empty parts are left out.
 */
fun parseQueryNamesAndValues(query: String): Set<String> =
    query.split('&').filter { it.isNotEmpty() }.toSet()
