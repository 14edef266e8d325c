/*
 * Defines three enum constants; their declaration order sets the ordinals HOME=0, WEB=1, MINE=2.
 */
package com.bellarix.user.view

enum class MainTab {
    HOME,
    WEB,
    MINE,
}
