/*
 * Formats a Double with up to `precision` decimals, rounding half up and dropping trailing zeros.
 * Values outside the Long range, NaN and infinities fall back to toString. The Float overload
 * widens to Double.
 */
package com.bellelor.map.kmp.common.core.utils

class KMPFmt {
    companion object {
        operator fun invoke(d: Double, precision: Int = 6): String {
            if (d > Long.MAX_VALUE.toDouble() || d < Long.MIN_VALUE.toDouble() || d.isNaN()) {
                return d.toString()
            }

            val sb = StringBuilder()
            if (d < 0) {
                sb.append('-')
            }
            //取浮点数的整数部分
            var theLong = Math.abs(d).toLong()
            sb.append(theLong)
            if (precision <= 0) {
                return sb.toString()
            }
            //取浮点数的小数部分
            val theDecimal = Math.abs(d - d.toLong())

            // Adding 1 keeps the leading zeros of the fraction. For example, 3.14 with precision 2
            // gives (1.14 * 100 + 0.5), which truncates to 114. The digits after the leading 1
            // then become "14", so the result is "3.14".
            theLong = ((theDecimal + 1) * Math.pow(10.toDouble(), precision.toDouble()) + 0.5).toLong()

            // This always terminates because the value is at least 10^precision. A zero fraction
            // reduces to 1 and produces no decimal part.
            while (theLong % 10 == 0L) {
                theLong /= 10
            }

            // A fraction that rounds up to a whole unit leaves 2; carry it into the integer part.
            if (theLong == 2L) {
                val intLong = Math.abs(d).toLong()
                sb.setLength(sb.length - intLong.toString().length)
                sb.append(intLong + 1)
            }

            val decimalString = theLong.toString().substring(1)
            if (decimalString.isNotEmpty()) {
                sb.append('.').append(decimalString)
            }

            return sb.toString()
        }

        operator fun invoke(f: Float, precision: Int): String = invoke(f.toDouble(), precision)
    }
}
