/*
 * Serializable holder for the texts that createConfirmDialog2 packs; each defaults to empty.
 */
package com.sydavex.foundation.ui.dialog

import java.io.Serializable

class ConfirmDialog2Vo : Serializable {
    var title: String = ""
    var content: String = ""
    var tips: String = ""
    var left: String = ""
    var right: String = ""
}
