/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.wellaria.zenverex.map.interfaces;

public interface MapElement {
}
