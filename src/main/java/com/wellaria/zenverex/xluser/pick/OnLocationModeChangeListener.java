/*
 * Callback that hands an implementer a new location mode as an int.
 */
package com.wellaria.zenverex.xluser.pick;

public interface OnLocationModeChangeListener {

    void onLocationModeChange(int locationMode);
}
