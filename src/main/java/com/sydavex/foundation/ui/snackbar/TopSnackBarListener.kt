/*
 * Receives show and dismiss events from TopSnackBar while its activity is alive.
 */
package com.sydavex.foundation.ui.snackbar

interface TopSnackBarListener {
    fun onShow(snackBar: TopSnackBar)
    fun onDismiss(snackBar: TopSnackBar)
}
