package com.ellenia.wp.argus.android.online

enum class LogStatus {
    Default, Success, Fail
}
