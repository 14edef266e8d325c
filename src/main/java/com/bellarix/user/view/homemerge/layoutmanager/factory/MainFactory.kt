/*
 * Declares the factory that builds the AbsMainView wrapping an existing content view.
 */
package com.bellarix.user.view.homemerge.layoutmanager.factory

import android.content.Context
import android.view.View
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.AbsMainView

interface MainFactory {
  fun create(view: View?, context: Context?): AbsMainView
}
