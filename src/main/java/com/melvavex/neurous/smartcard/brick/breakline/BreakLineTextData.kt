/*
 * Text data plus the line limit read by BreakLineTextComponent.
 */
package com.melvavex.neurous.smartcard.brick.breakline

import com.prisarex.ui.text.TextData

class BreakLineTextData: TextData() {
    var breakLineLimit: Int = 0
}
