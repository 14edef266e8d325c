package com.prisarex.attacher

/**
 * Shared by the modules of one brick page: a module registers a listener under its viewId and
 * another module names that viewId in its "attach" field to reach it.
 */
class BrickViewAttacher {
    val viewMap: MutableMap<String, Any?> = HashMap()
}
