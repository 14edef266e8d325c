/*
 * Serializable model carrying one row's display text for SortItemAdapter.
 */
package com.bellarix.popwindow.adapter

import java.io.Serializable

class SortItemModel: Serializable {
    var content: CharSequence? = null
}
