// Stand-in for com.google.android.material.transition.MaterialArcMotion (material): a quarter-arc path between two points.
package com.google.android.material.transition;

import android.graphics.Path;

import androidx.transition.PathMotion;

public final class MaterialArcMotion extends PathMotion {
    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        if (startY > endY) path.quadTo(endX, startY, endX, endY);
        else path.quadTo(startX, endY, endX, endY);
        return path;
    }
}
