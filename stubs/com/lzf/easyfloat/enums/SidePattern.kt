// Stand-in for EasyFloat (com.lzf.easyfloat): which side a float window sticks to.
package com.lzf.easyfloat.enums

enum class SidePattern { DEFAULT, LEFT, RIGHT, TOP, BOTTOM }
