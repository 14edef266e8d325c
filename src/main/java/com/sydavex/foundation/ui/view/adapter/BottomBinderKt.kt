/*
 * Removes footer rows or empty-state rows from a mixed item list and returns a new mutable copy. A
 * null list stays null.
 */
@file:JvmName("BottomBinderKt")

package com.sydavex.foundation.ui.view.adapter

fun List<Any>?.withoutBottomStates(): MutableList<Any>? {
    if (this.isNullOrEmpty()) return this?.toMutableList()
    return this.filterNot { it is BottomState }.toMutableList()
}

fun List<Any>?.withoutEmptyStates(): MutableList<Any>? {
    if (this.isNullOrEmpty()) return this?.toMutableList()
    return this.filterNot { it is EmptyState }.toMutableList()
}
