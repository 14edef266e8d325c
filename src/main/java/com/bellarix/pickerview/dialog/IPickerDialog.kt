/*
 * Dialog host that receives a BasePicker through onCreate and is displayed via showDialog.
 */
package com.bellarix.pickerview.dialog

import com.bellarix.pickerview.picker.BasePicker

interface IPickerDialog {

    fun onCreate(picker: BasePicker)

    fun showDialog()
}
