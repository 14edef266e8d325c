// Stand-in for Litho's Text function reached under com.facebook.litho.widget (the Kotlin Text widget of com.facebook.litho.kotlin.widget).
package com.facebook.litho.widget

import com.facebook.litho.ComponentScope
import com.facebook.litho.Style
import com.facebook.litho.kotlin.widget.Text as KotlinText

fun ComponentScope.Text(text: CharSequence?, style: Style? = null): Text = KotlinText(text, style = style)
