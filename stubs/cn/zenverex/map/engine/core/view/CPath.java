// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of coordinates, filled by the caller through an Accessor.
 */
public class CPath {
    private final List<CLatLng> coordinates;

    private CPath(List<CLatLng> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Null when the function reports failure.
     */
    public static CPath create(AccessorFunction function, int sizeHint) {
        Accessor accessor = new Accessor(Math.max(sizeHint, 0));
        if (function == null || !function.convert(accessor)) {
            return null;
        }
        return new CPath(accessor.points);
    }

    public List<CLatLng> getCoordinates() {
        return Collections.unmodifiableList(coordinates);
    }

    public int size() {
        return coordinates.size();
    }

    public interface AccessorFunction {
        boolean convert(Accessor accessor);
    }

    public static class Accessor {
        private final List<CLatLng> points;

        Accessor(int sizeHint) {
            points = new ArrayList<>(sizeHint);
        }

        public void addLatLng(double latitude, double longitude) {
            points.add(new CLatLng(latitude, longitude));
        }

        public void addLatLng(CLatLng latLng) {
            if (latLng != null) {
                points.add(latLng);
            }
        }
    }
}
