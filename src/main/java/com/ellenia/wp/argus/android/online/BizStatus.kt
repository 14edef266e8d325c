package com.ellenia.wp.argus.android.online

enum class BizStatus {
    Default, Start, Ongoing, End
}
