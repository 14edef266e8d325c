package com.ellenia.wp.argus.android.performance

data class Launch(
    var dataPreMain: Float? = null,
    var dataMain: Float? = null,
)
