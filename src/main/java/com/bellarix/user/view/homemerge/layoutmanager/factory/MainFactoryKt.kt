/*
 * Adapts a plain two-argument function into a MainFactory, so that a lambda taking a view and a
 * context can be used wherever a MainFactory is expected.
 */
@file:JvmName("MainFactoryKt")

package com.bellarix.user.view.homemerge.layoutmanager.factory

import android.content.Context
import android.view.View
import com.bellarix.user.view.homemerge.layoutmanager.lifeview.AbsMainView

internal fun asMainFactory(factory: Function2<View?, Context?, AbsMainView>): MainFactory =
  object : MainFactory {
    override fun create(view: View?, context: Context?): AbsMainView {
      return factory(view, context)
    }
  }
