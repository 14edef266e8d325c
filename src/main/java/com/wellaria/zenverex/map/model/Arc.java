package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.interfaces.MapElement;

/**
 * An arc on the map, over the element of the map engine in use.
 */
public class Arc {

    private final MapElement element;

    public Arc(MapElement element) {
        this.element = element;
    }

    public MapElement getElement() {
        return element;
    }
}
