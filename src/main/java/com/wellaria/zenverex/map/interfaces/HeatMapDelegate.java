/*
 * Heat map overlay contract: replace its options, toggle visibility, or remove it.
 */
package com.wellaria.zenverex.map.interfaces;

import com.wellaria.zenverex.map.model.HeatMapOptions;

public interface HeatMapDelegate {

    void remove();

    void setVisible(boolean visible);

    void setOptions(HeatMapOptions options);

}
