// Stand-in for androidx.transition.PathMotion (transition): the straight path between two points.
package androidx.transition;

import android.graphics.Path;

public abstract class PathMotion {
    public Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }
}
