package com.wellaria.zenverex.uniweb.module

/**
 * A reusable set of definitions, applied to each page's [UniWebDefinition].
 */
class UniWebModule(private val block: UniWebDefinition.() -> Unit) {
    fun applyTo(definition: UniWebDefinition) {
        definition.block()
    }
}

fun uniWebModule(block: UniWebDefinition.() -> Unit): UniWebModule = UniWebModule(block)
