/*
 * Pairs a required layout behavior with an optional mount behavior, which defaults to null.
 */
package com.facebook.rendercore.primitives

class Primitive<ContentType>
constructor(
    private val layoutBehavior: LayoutBehavior,
    private val mountBehavior: MountBehavior<ContentType>? = null
)
