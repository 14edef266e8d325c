/*
 * Maps network failures to numbered categories, either from a stored integer code or from the type
 * of a thrown IOException, with a message check for cancellations.
 */
package com.ellenia.wp.argus.android.performance

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import org.apache.http.conn.ConnectTimeoutException

enum class NetworkErrorType(val value: Int) {
    DNS(0),

    Timeout(1),

    NoHost(2),

    // 连接主动cancel
    ConnectCancel(3),

    SslCheck(4),

    Other(5),

    // 连接拦截主动取消
    HandleCancel(6),

    ;

    companion object {
        /**
         * Each code from 0 to 6 maps back to its constant, and any other integer throws
         * AssertionError.
         */
        fun fromValue(v: Int): NetworkErrorType {
            return when (v) {
                DNS.value -> DNS
                Timeout.value -> Timeout
                NoHost.value -> NoHost
                ConnectCancel.value -> ConnectCancel
                SslCheck.value -> SslCheck
                Other.value -> Other
                HandleCancel.value -> HandleCancel
                else -> throw AssertionError()
            }
        }

        fun fromException(exception: IOException) : NetworkErrorType {
            // The first matching branch wins, so type checks take priority over the message test:
            // a plain IOException with message "Canceled" becomes HandleCancel, while one with any
            // other message becomes Other.
            return when {
                exception is UnknownHostException -> DNS
                exception is SocketTimeoutException ||
                        exception is ConnectTimeoutException -> Timeout
                // NoRouteToHostException is a SocketException, so it has to be checked first
                exception is NoRouteToHostException -> NoHost
                exception is SocketException ||
                        exception is ConnectException -> ConnectCancel
                exception is SSLException -> SslCheck
                exception.message == "Canceled" -> HandleCancel
                else -> Other
            }
        }
    }
}
