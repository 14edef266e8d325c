/*
 * Serializable holder for one centered row's text.
 */
package com.bellarix.popwindow.adapter

import java.io.Serializable

class CenterItemModel : Serializable {
    var content: CharSequence? = null
}
