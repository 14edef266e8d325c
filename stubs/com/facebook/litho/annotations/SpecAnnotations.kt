// Stand-in for Litho's spec annotations (com.facebook.litho.annotations): markers read by Litho's annotation processor; here the generated classes are written by hand.
package com.facebook.litho.annotations

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
annotation class LayoutSpec

@Target(AnnotationTarget.FUNCTION)
annotation class OnCreateLayout

@Target(AnnotationTarget.FUNCTION)
annotation class OnEvent(val value: KClass<*>)

@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
annotation class Prop(val optional: Boolean = false)

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class FromEvent

@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class Param
