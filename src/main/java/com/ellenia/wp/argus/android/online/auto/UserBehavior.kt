/*
 * Records a user event with its id, text and host name.
 */
package com.ellenia.wp.argus.android.online.auto

data class UserBehavior(
    private val id: String,
    private val text: String,
    private val event: Event,
    private val hostName: String
) {

    enum class HostType {
        FRAGMENT, ACTIVITY, DIALOG
    }

    /**
     * CLICK is the only event kind.
     */
    enum class Event {
        CLICK
    }
}
