package com.bellarix.pickerview.dialog

/**
 * choose action callback
 */
interface OnPickerChooseListener {

    fun onChoose()

    /**
     * Reports whether a choice may be made; onChoose handles it.
     */
    fun canChoose(): Boolean
}
