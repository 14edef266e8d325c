/*
 * In these R-tree nodes, a leaf's entries carry data and an internal node's entries carry child
 * nodes. mbr is the union of the entry rectangles, computed on first access and then reused. An
 * empty node gives a zero rectangle at the origin.
 */
package com.bellelor.map.kmp.track.base.match

sealed class Node<T : Any> {
    /**
     * The star projection lets both subclasses share this property; the element type of data is
     * known only through the subclass.
     */
    abstract val entries: List<Entry<*>>
    abstract val mbr: Rectangle

    /**
     * A leaf node.
     */
    data class LeafNode<T : Any>(
        override val entries: List<Entry<T>>
    ) : Node<T>() {

        override val mbr: Rectangle by lazy {
            if (entries.isEmpty()) {
                Geometries.rectangle(0.0, 0.0, 0.0, 0.0)
            } else {
                entries.fold(entries.first().rectangle) { acc, entry ->
                    union(acc, entry.rectangle)
                }
            }
        }

        override fun toString(): String {
            return "(${entries.size}: ${entries.fold("") { s, e -> "$s${e.data}," }})"
        }
    }

    /**
     * A non-leaf node.
     */
    data class InternalNode<T : Any>(
        override val entries: List<Entry<Node<T>>>
    ) : Node<T>() {

        override val mbr: Rectangle by lazy {
            if (entries.isEmpty()) {
                Geometries.rectangle(0.0, 0.0, 0.0, 0.0)
            } else {
                entries.fold(entries.first().rectangle) { acc, entry ->
                    union(acc, entry.rectangle)
                }
            }
        }

        override fun toString(): String {
            return "[${entries.size}: ${entries.fold("") { s, e -> "$s,${e.data}" }}]"
        }
    }
}
