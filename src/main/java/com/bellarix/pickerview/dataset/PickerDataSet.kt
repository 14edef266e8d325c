/*
 * Basic picker entry: a nullable title string and a nullable, possibly styled description.
 */
package com.bellarix.pickerview.dataset

interface PickerDataSet {

    fun getTitle(): String?

    fun getDescription(): CharSequence?
}
