package com.wellaria.zenverex.im.tuikit.base;

/**
 * An IMlBack for callers that only want the outcome, not the start and end.
 */
public interface IMlSimpleBack<T> extends IMlBack<T> {
    @Override
    default void onBefore() {
    }

    @Override
    default void onAfter() {
    }
}
