package com.ellenia.wp.library;

/** Handle of a started download or request. */
public interface Cancellable {
    /** Handle of nothing started: cancel does nothing and it counts as cancelled. */
    Cancellable EMPTY = new Cancellable() {
        @Override
        public void cancel() {
        }

        @Override
        public boolean isCancelled() {
            return true;
        }
    };

    Cancellable NONE = EMPTY;

    default void cancel() {
    }

    default boolean isCancelled() {
        return false;
    }
}
