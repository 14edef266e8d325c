/*
 * Declares four constants, NONE, REQUEST, RESPONSE and ALL, with no fields or methods.
 */
package com.bellarix.lib_common_base.http.interceptor

enum class Level {
    NONE,

    REQUEST,

    RESPONSE,

    ALL;
}
