/*
 * Serializable share option made of a numeric type, a display name and an integer icon.
 */
package com.sydavex.foundation.ui.dialog

import java.io.Serializable

class ShareItem(var type: Int, var name: String, var icon: Int) : Serializable {
}
