package com.bellarix.module_order.widget

import com.sydavex.util.fenToYuan
import com.sydavex.util.parseIntOrZero
import com.sydavex.util.trimTrailingZeros

fun formatNumberText(originValue: String?): String? {
   // Null returns "0" straight away, skipping the conversion.
   if(originValue == null){
       return "0"
   }
    return trimTrailingZeros(fenToYuan(parseIntOrZero(originValue)))
}
