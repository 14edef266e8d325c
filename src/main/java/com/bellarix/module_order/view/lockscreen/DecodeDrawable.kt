/*
 * Loads a drawable resource by id and converts it to a bitmap; a null from getDrawable is returned
 * as null.
 */
package com.bellarix.module_order.view.lockscreen

import android.content.Context
import android.graphics.Bitmap

suspend fun LockScreenActivity.decodeDrawable(context: Context, id: Int): Bitmap? {
    return context.getDrawable(id)?.toBitmap()
}
