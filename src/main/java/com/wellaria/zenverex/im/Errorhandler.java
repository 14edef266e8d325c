package com.wellaria.zenverex.im;

/**
 * Host app hook for chat errors, kept in IMConfig.
 */
public interface Errorhandler {
}
