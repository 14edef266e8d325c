/*
 * Wraps another Removable so that remove() forwards to it, and does nothing when the wrapped
 * object is null.
 */
package com.wellaria.zenverex.map.model;

import com.wellaria.zenverex.map.interfaces.Removable;

public class WeatherOverlay implements Removable {
    private final Removable delegate;

    public WeatherOverlay(Removable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void remove() {
        if (delegate != null) {
            delegate.remove();
        }
    }
}
