/*
 * Success and failure outcomes for each of four login steps.
 */
package com.sydavex.login

enum class LoginState {
    SEND_SMS_SUCC,
    SEND_SMS_FAIL,
    VERIFY_SMS_SUCC,
    VERIFY_SMS_FAIL,
    PASS_SUCC,
    PASS_FAIL,
    RESET_SUCC,
    RESET_FAIL
}
