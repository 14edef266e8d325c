// Stand-in for AMap SDK CameraUpdate: a camera change worked out against the map's current camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Op {
        CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight);
    }

    private final Op op;

    CameraUpdate(Op op) {
        this.op = op;
    }

    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight) {
        return op.apply(current, viewWidth, viewHeight);
    }
}
