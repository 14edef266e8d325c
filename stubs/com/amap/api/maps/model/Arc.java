// Stand-in for AMap SDK Arc: an arc the map keeps.
package com.amap.api.maps.model;

public final class Arc {
    private final ArcOptions options;
    private boolean removed;

    public Arc(ArcOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
