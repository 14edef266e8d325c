package com.wellaria.zenverex.uniweb

import com.wellaria.zenverex.uniweb.module.UniWebDefinition

/**
 * A parent fragment or activity of a [UniWebFragment] that adds to each page's definition.
 */
interface UniWebContainer {
    fun onWebDefinitionCreated(webDefinition: UniWebDefinition)
}
