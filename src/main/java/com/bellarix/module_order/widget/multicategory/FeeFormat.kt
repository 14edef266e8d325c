package com.bellarix.module_order.widget.multicategory

import java.math.BigDecimal

/**
 * A fee in fen as yuan text, e.g. 1250 gives "12.5" and 1200 gives "12".
 */
fun formatFee(fen: Long): String = BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString()
