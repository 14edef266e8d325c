/*
 * Holds the shared tag string that identifies the GPS dialog fragment.
 */
package com.sydavex.foundation.ui.dialog

object DialogFragmentTag {
    const val GPS_DIALOG = "gpsDialog"
}
