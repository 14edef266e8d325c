/*
 * Serializable row model holding the display text and checked flag for the check-list adapter.
 */
package com.bellarix.popwindow.adapter

import java.io.Serializable

class MultiCheckedtemModel: Serializable {
    var content: String? = null
    var checked: Boolean? = false

    override fun toString(): String {
        return "{content=$content,checked=$checked}"
    }
}
