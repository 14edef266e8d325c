/*
 * Picker entry with a nullable list of child entries, allowing nested option levels.
 */
package com.bellarix.pickerview.dataset

interface OptionDataSet : PickerDataSet {

    fun getSubOptions(): List<OptionDataSet>?
}
