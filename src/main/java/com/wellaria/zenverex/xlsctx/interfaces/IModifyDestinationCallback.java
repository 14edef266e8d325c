package com.wellaria.zenverex.xlsctx.interfaces;

/**
 * Passed along with a destination change; the map views call nothing on it.
 */
public interface IModifyDestinationCallback {
}
