// Stand-in for Litho's view styles (com.facebook.litho.view: background, backgroundColor, clickable, onClick, viewTag).
package com.facebook.litho.view

import android.graphics.drawable.Drawable
import com.facebook.litho.ClickEvent
import com.facebook.litho.Style
import com.facebook.litho.with

fun Style?.background(background: Drawable?): Style = with { v, _, _ -> v.background = background }

fun Style?.backgroundColor(color: Int): Style = with { v, _, _ -> v.setBackgroundColor(color) }

fun Style?.clickable(isClickable: Boolean): Style = with { v, _, _ -> v.isClickable = isClickable }

fun Style?.onClick(action: (ClickEvent) -> Unit): Style =
    with { v, _, _ -> v.setOnClickListener { action(ClickEvent(it)) } }

fun Style?.viewTag(viewTag: Any?): Style = with { v, _, _ -> v.tag = viewTag }
