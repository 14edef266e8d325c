/*
 * Receives one API's response body text and its request parameters.
 */
package com.sydavex.http.interceptors

interface IReporter {
    fun report(responseBody: String, params: String)
}
