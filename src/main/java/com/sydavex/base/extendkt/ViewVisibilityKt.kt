package com.sydavex.base.extendkt

import android.view.View

/**
 * Short forms of setVisible/setInvisible/setGone, and forms taking the views as arguments.
 */
fun View?.visible() = setVisible()

fun View?.invisible() = setInvisible()

fun View?.gone() = setGone()

fun setVisible(vararg views: View?) = views.forEach { it.setVisible() }

fun setGone(vararg views: View?) = views.forEach { it.setGone() }

fun View?.visibility() = setVisible()

fun View?.show() = setVisible()

fun View?.hide() = setGone()
