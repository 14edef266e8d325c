/*
 * Lets a wheel read its row count and the value at each row.
 */
package com.bellarix.pickerview.adapter

interface WheelAdapter<T> {

    fun getItem(index: Int): T?

    fun getItemCount(): Int

}
