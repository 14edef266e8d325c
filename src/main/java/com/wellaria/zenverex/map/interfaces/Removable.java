/*
 * One method for anything that can take itself off the map.
 */
package com.wellaria.zenverex.map.interfaces;

public interface Removable {

    void remove();
}
