/*
 * Defines a named list type for city business line items; every override only calls the ArrayList
 * version, so it behaves like a plain ArrayList.
 */
package com.bellarix.lib_common_base.model

import java.util.ArrayList

/**
 * The ArrayList<CityBusinessLineModelItem> supertype is kept in the class file, so
 * reflection-based parsers can read the element type from it.
 */
class CityBusinessLineModel : ArrayList<CityBusinessLineModelItem>(){
    override fun contains(element: CityBusinessLineModelItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: CityBusinessLineModelItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CityBusinessLineModelItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first item equal by data-class equality, meaning all twelve properties must
     * match.
     */
    override fun remove(element: CityBusinessLineModelItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): CityBusinessLineModelItem {
        return super.removeAt(index)
    }
}
