/*
 * Returns true with a chance of num in 100, drawn from 1..100; the values 0 and 100 skip the draw.
 */
package com.sydavex.third.config.mdap

object RandomUtil {

    fun randomResult(num: Int) : Boolean {
        return when (num) {
            0 -> return false
            100 -> return true
            else -> return (1..100).random() <= num
        }
    }

}
