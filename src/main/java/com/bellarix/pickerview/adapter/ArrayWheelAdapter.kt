/*
 * Serves a nullable list to a wheel: null means zero items, and out-of-range indexes give null.
 */
package com.bellarix.pickerview.adapter

class ArrayWheelAdapter<T>(val data: List<T>?) : WheelAdapter<T> {

    override fun getItem(index: Int): T? {
        return data?.getOrNull(index)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

}
