package com.sydavex.foundation.ui

import android.app.Activity

/**
 * True once the activity is finishing or destroyed, when no dialog may be shown on it.
 */
fun Activity.isUnavailable(): Boolean = isFinishing || isDestroyed
