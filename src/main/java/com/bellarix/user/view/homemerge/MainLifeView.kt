/*
 * A main-area life view that adds nothing to AbsMainView beyond its constructor.
 */
package com.bellarix.user.view.homemerge

import android.content.Context
import android.view.View
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.AbsMainView

class MainLifeView(view: View, context: Context) : AbsMainView(view, context)
