/*
 * Labels a numeric wheel from minValue to maxValue, adding a fixed text first row only when both
 * ASAP flags are true.
 */
package com.bellarix.pickerview.adapter

class ASAPWheelAdapter(
        private val isASAPEnabled: Boolean,
        private val isASAPAvailable: Boolean,
        private val minValue: Int,
        private val maxValue: Int
) : WheelAdapter<String> {

    override fun getItem(index: Int): String? {
        if (isASAPAvailable && isASAPEnabled) {
            // The extra row shifts numbers down one: with minValue 5, index 1 gives "5" and index
            // 3 gives "7".
            return if (index == 0)
                "尽快出发"
            else
                (minValue - 1 + index).toString()
        }
        return (minValue + index).toString()
    }

    override fun getItemCount(): Int {
        if (isASAPAvailable && isASAPEnabled) {
            return maxValue - minValue + 1 + 1
        }
        return maxValue - minValue + 1
    }
}
