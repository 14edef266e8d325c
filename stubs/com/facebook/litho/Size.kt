// Stand-in for Litho (com.facebook.litho.Size): a measured width and height.
package com.facebook.litho

class Size @JvmOverloads constructor(
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0
)
