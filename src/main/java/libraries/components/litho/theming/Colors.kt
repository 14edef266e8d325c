/*
 * Holds a theme's primary and secondary colors as packed color integers.
 */
package libraries.components.litho.theming

import androidx.annotation.ColorInt

data class Colors constructor(@get:ColorInt val primary: Int, @get:ColorInt val secondary: Int)
