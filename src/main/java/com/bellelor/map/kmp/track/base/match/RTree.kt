package com.bellelor.map.kmp.track.base.match

// An R-Tree implementation in KMP
class RTree<T : Any>(private val maxChildren: Int = 5) {

    /**
     * Nodes are not edited in place: each change builds new nodes along the path and reassigns
     * root.
     */
    private var root: Node<T> = Node.LeafNode(emptyList())

    fun insert(rectangle: Rectangle, data: T) {
        val entry = Entry(rectangle, data)
        // path holds the internal nodes from root down to the chosen leaf, needed to rebuild those
        // ancestors after the leaf changes.
        val (leafNode, path) = chooseLeaf(root, entry, emptyList())

        // Add the entry to the selected leaf node
        val updatedEntries = leafNode.entries + entry

        // maxChildren is the most entries a node keeps. With the default 5, a sixth entry splits
        // the leaf into 3 and 3.
        if (updatedEntries.size <= maxChildren) {
            // Leaf node isn't overflowing, update root
            replaceNode(leafNode, Node.LeafNode(updatedEntries), path)
        } else {
            // Leaf node overflows; split it
            val (newLeaf1Entries, newLeaf2Entries) = splitNode(updatedEntries)
            val newLeaf1 = Node.LeafNode(newLeaf1Entries)
            val newLeaf2 = Node.LeafNode(newLeaf2Entries)

            // Replace the old leaf with the two new split leaf nodes
            replaceNode(leafNode, newLeaf1, path)

            // Find the parent and insert the second split leaf into it
            val parent = findParentPath(root, newLeaf1, emptyList()).lastOrNull()
            // The parent is looked up again from the new root because the replacement rebuilt
            // every ancestor. Null means newLeaf1 became the root itself.
            if (parent != null) {
                insertNodeIntoParent(parent, newLeaf2)
            } else {
                // Root split: create a new root
                root = Node.InternalNode(
                    listOf(
                        Entry(root.mbr, root), Entry(newLeaf2.mbr, newLeaf2)
                    )
                )
            }
        }
    }

    fun transverse(): List<Entry<T>> {
        val leafNodes = ArrayList<Entry<T>>()
        transverse(root, 1, leafNodes)
        return leafNodes
    }

    // Utility function to traverse the tree and collect the leaf entries
    private fun transverse(node: Node<T>, level: Int, leafNodes: ArrayList<Entry<T>>) {
        when (node) {
            is Node.LeafNode -> {
                for (entry in node.entries) {
                    leafNodes.add(entry)
                }
            }

            is Node.InternalNode -> {
                node.entries.forEach { child ->
                    transverse(child.data, level + 1, leafNodes)
                }
            }
        }
    }

    /**
     * Returns the data of each entry whose rectangle intersects the query; a subtree is skipped
     * when its node's mbr does not.
     */
    fun query(queryRectangle: Rectangle): List<T> {
        val results = mutableListOf<T>()
        queryRecursive(root, queryRectangle, results)
        return results
    }

    private fun queryRecursive(node: Node<T>, queryRectangle: Rectangle, results: MutableList<T>) {
        // If the node's MBR does not intersect with the query rectangle, skip it
        if (!node.mbr.intersects(queryRectangle)) return

        when (node) {

            is Node.LeafNode -> {
                // Check all entries in the leaf node
                for (entry in node.entries) {
                    if (entry.rectangle.intersects(queryRectangle)) {
                        results.add(entry.data)
                    }
                }
            }

            is Node.InternalNode -> {
                // Recurse into child nodes
                for (entry in node.entries) {
                    queryRecursive(entry.data, queryRectangle, results)
                }
            }
        }
    }

    private fun chooseLeaf(
        node: Node<T>, entry: Entry<T>, path: List<Node.InternalNode<T>>
    ): Pair<Node.LeafNode<T>, List<Node.InternalNode<T>>> {
        return when (node) {
            is Node.LeafNode -> {
                // This is the leaf node; return with the path taken to reach it
                node to path
            }

            is Node.InternalNode -> {
                // Choose subtree that needs least enlargement
                var chosenEntry: Entry<Node<T>>? = null
                // Starting at infinity lets any finite increase win. The comparison is strict, so
                // ties keep the earlier child.
                var minAreaIncrease = Double.POSITIVE_INFINITY
                for (entryToCheck in node.entries) {
                    val area = entryToCheck.rectangle.area()
                    val areaIncrease = union(entryToCheck.rectangle, entry.rectangle).area() - area
                    if (areaIncrease < minAreaIncrease) {
                        chosenEntry = entryToCheck
                        minAreaIncrease = areaIncrease
                    }
                }

                // chosenEntry stays null when the node has no entries or no increase compared
                // below infinity.
                val child = chosenEntry?.data ?: error("Internal node has no children.")
                chooseLeaf(child, entry, path + node) // Recursively traverse
            }
        }
    }

    /**
     * Works on leaf and internal entries alike. Sorts by x-center and cuts at size / 2, so an odd
     * count gives the second half one more: 6 gives 3 and 3, 7 gives 3 and 4.
     */
    private fun <E> splitNode(entries: List<Entry<E>>): Pair<List<Entry<E>>, List<Entry<E>>> {
        // Split at the median of the x-centers
        val sortedEntries = entries.sortedBy { it.rectangle.let { r -> (r.minX + r.maxX) / 2 } }
        val midIndex = sortedEntries.size / 2
        val part1 = sortedEntries.take(midIndex)
        val part2 = sortedEntries.drop(midIndex)
        return part1 to part2
    }

    private fun insertNode(nodeToInsert: Node<T>) {
        // Step 1: try to insert the node into the existing structure
        val entry = Entry(nodeToInsert.mbr, nodeToInsert)
        val parentNode = findParent(root, nodeToInsert) ?: run {
            // Root split: create a new root
            root = Node.InternalNode(
                listOf(
                    Entry(root.mbr, root), entry
                )
            )
            return
        }

        // Step 2: insert into the parent node if it doesn't overflow
        val updatedEntries = parentNode.entries + entry
        if (updatedEntries.size <= maxChildren) {
            root = replaceNode(root, parentNode, Node.InternalNode(updatedEntries))
        } else {
            // Step 3: the parent node overflows; split it
            val (newEntries1, newEntries2) = splitNode(updatedEntries)
            val newNode1 = Node.InternalNode(newEntries1)
            val newNode2 = Node.InternalNode(newEntries2)

            // Replace the original parent node with the first split node
            root = replaceNode(root, parentNode, newNode1)

            // Recursively insert the second split node into the tree
            insertNode(newNode2)
        }
    }

    /**
     * Adds nodeToInsert under parentNode, splitting upward while a node exceeds maxChildren. A
     * split reaching the root adds one level to the tree.
     */
    private fun insertNodeIntoParent(parentNode: Node.InternalNode<T>, nodeToInsert: Node<T>) {
        val entry = Entry(nodeToInsert.mbr, nodeToInsert)
        val updatedEntries = parentNode.entries + entry

        if (updatedEntries.size <= maxChildren) {
            // Update the parent with the new entry
            val parentPath = findParentPath(root, parentNode, emptyList())
            replaceNode(parentNode, Node.InternalNode(updatedEntries), parentPath)
        } else {
            // Split the parent node
            val (newEntries1, newEntries2) = splitNode(updatedEntries)
            val newNode1 = Node.InternalNode(newEntries1)
            val newNode2 = Node.InternalNode(newEntries2)

            // Replace the original parent node with the first split node
            val parentPathForNewNode1 = findParentPath(root, parentNode, emptyList())
            replaceNode(parentNode, newNode1, parentPathForNewNode1)

            // Move up the hierarchy to insert the second split node
            val grandParent = findParentPath(root, newNode1, emptyList()).lastOrNull()
            if (grandParent != null) {
                insertNodeIntoParent(grandParent, newNode2) // Recurse upwards
            } else {
                // No grandparent: the root was split, create a new root
                root = Node.InternalNode(
                    listOf(
                        Entry(root.mbr, root), Entry(newNode2.mbr, newNode2)
                    )
                )
            }
        }
    }

    /**
     * Returns the internal nodes from currentNode down to the target's parent. It is empty both
     * when the target is currentNode and when it is not found, so lastOrNull gives null in both
     * cases.
     */
    private fun findParentPath(
        currentNode: Node<T>, targetNode: Node<T>, path: List<Node.InternalNode<T>>
    ): List<Node.InternalNode<T>> {
        if (currentNode == targetNode) {
            return path
        }

        if (currentNode !is Node.InternalNode) {
            return emptyList()
        }

        for (entry in currentNode.entries) {
            val childPath = findParentPath(entry.data, targetNode, path + currentNode)
            if (childPath.isNotEmpty()) {
                return childPath
            }
        }

        return emptyList()
    }

    private fun findParent(currentNode: Node<T>, targetNode: Node<T>): Node.InternalNode<T>? {
        if (currentNode !is Node.InternalNode) {
            return null
        }

        for (entry in currentNode.entries) {
            if (entry.data == targetNode) {
                return currentNode
            }
            val parent = findParent(entry.data, targetNode)
            if (parent != null) {
                return parent
            }
        }
        return null
    }

    private fun replaceNode(
        currentNode: Node<T>, oldNode: Node<T>, newNode: Node<T>
    ): Node<T> {
        if (currentNode == oldNode) {
            return newNode
        }

        if (currentNode !is Node.InternalNode) {
            return currentNode
        }

        val updatedEntries = currentNode.entries.map {
            val updatedChild = replaceNode(it.data, oldNode, newNode)
            if (updatedChild != it.data) {
                Entry(updatedChild.mbr, updatedChild)
            } else {
                it
            }
        }
        return Node.InternalNode(updatedEntries)
    }

    /**
     * Rebuilds each ancestor bottom-up with the child entry swapped and its mbr recomputed, then
     * installs the result as root.
     */
    private fun replaceNode(
        oldNode: Node<T>, newNode: Node<T>, parentPath: List<Node.InternalNode<T>>
    ) {
        var currentNode: Node<T> = newNode
        var currentOldNode: Node<T> = oldNode

        // Propagate the replacement upward through the parent path
        for (parent in parentPath.reversed()) {
            val updatedEntries = parent.entries.map {
                if (it.data === currentOldNode) {
                    Entry(currentNode.mbr, currentNode) // Replace the old node with the new node
                } else {
                    it
                }
            }

            currentNode = Node.InternalNode(updatedEntries)
            // The rebuilt parent now stands in for the original parent one level up.
            currentOldNode = parent // Move upwards
        }

        // If the root was replaced, update it directly
        root = if (parentPath.isNotEmpty()) {
            replaceRoot(root, parentPath.first(), currentNode)
        } else {
            currentNode
        }
    }

    /**
     * Checks only the root and its direct children; a deeper oldRoot leaves the tree unchanged.
     */
    private fun replaceRoot(
        currentRoot: Node<T>, oldRoot: Node<T>, newRoot: Node<T>
    ): Node<T> {
        // If the current root is the one being replaced, return the new root
        if (oldRoot == currentRoot) {
            return newRoot
        }

        if (currentRoot !is Node.InternalNode) {
            return currentRoot
        }

        val updatedEntries = currentRoot.entries.map {
            if (it.data == oldRoot) {
                Entry(newRoot.mbr, newRoot)
            } else {
                it
            }
        }
        return Node.InternalNode(updatedEntries)
    }
}
