// Stand-in for Litho Sections' spec annotations (com.facebook.litho.sections.annotations): markers of a group section spec.
package com.facebook.litho.sections.annotations

@Target(AnnotationTarget.CLASS)
annotation class GroupSectionSpec

@Target(AnnotationTarget.FUNCTION)
annotation class OnCreateChildren
