// Stand-in for Litho (com.facebook.litho.EventHandler): hands an event to the spec method it was made for and returns that method's answer.
package com.facebook.litho

class EventHandler<E>(private val handle: (E) -> Any?) {
    fun dispatchEvent(event: E): Any? = handle(event)
}
