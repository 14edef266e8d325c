/*
 * Defines brick scene and action constants and maps scene codes to bundled JSON file names.
 */
package com.melvavex.neurous.smartcard.brick

const val BRICK_SCENE_UI_QUESTION = "ui_question"
const val BRICK_CLICK_ACTION_CLOSE = "brick://dialog/close"

/**
 * Unknown or null codes return null.
 */
fun sceneToLocalFile(sceneCode: String?): String? {
    return when (sceneCode) {
        BRICK_SCENE_UI_QUESTION -> "brick_ui_question.json"
        else -> null
    }
}
