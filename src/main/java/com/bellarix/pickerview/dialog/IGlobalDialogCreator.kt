/*
 * Builds, for a given context, the IPickerDialog that hosts a picker.
 */
package com.bellarix.pickerview.dialog

import android.content.Context

/**
 * 该接口处理对话框构造
 */
interface IGlobalDialogCreator {

    fun createDialog(context: Context) : IPickerDialog
}
