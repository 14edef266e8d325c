// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

/**
 * A camera change; CoreView applies it to its current position (screen values in dp).
 */
public class CCameraUpdate {
    private static final int ZOOM_BY = 1, ZOOM_TO = 2, ZOOM_BY_POINT = 3, SCROLL_BY = 4, FIT_BOUNDS = 5;

    final int kind;
    final float amount;
    final float x;
    final float y;
    CLatLng northEast;
    CLatLng southWest;
    float top, left, bottom, right;

    private CCameraUpdate(int kind, float amount, float x, float y) {
        this.kind = kind;
        this.amount = amount;
        this.x = x;
        this.y = y;
    }

    public static CCameraUpdate zoomBy(float amount) {
        return new CCameraUpdate(ZOOM_BY, amount, 0, 0);
    }

    public static CCameraUpdate zoomTo(float zoom) {
        return new CCameraUpdate(ZOOM_TO, zoom, 0, 0);
    }

    public static CCameraUpdate zoomByPoint(float amount, float x, float y) {
        return new CCameraUpdate(ZOOM_BY_POINT, amount, x, y);
    }

    public static CCameraUpdate scrollBy(float x, float y) {
        return new CCameraUpdate(SCROLL_BY, 0, x, y);
    }

    public static CCameraUpdate fitBounds(CLatLng northEast, CLatLng southWest, int coordinateType, float padding) {
        return fitBounds(northEast, southWest, coordinateType, padding, padding, padding, padding);
    }

    public static CCameraUpdate fitBounds(CLatLng northEast, CLatLng southWest, int coordinateType, float top, float left, float bottom, float right) {
        CCameraUpdate update = new CCameraUpdate(FIT_BOUNDS, 0, 0, 0);
        update.northEast = northEast;
        update.southWest = southWest;
        update.top = top;
        update.left = left;
        update.bottom = bottom;
        update.right = right;
        return update;
    }

    /**
     * The position this update gives from the current one on a view of the given size in dp.
     */
    CCameraPosition apply(CCameraPosition current, float widthDp, float heightDp) {
        CLatLng target = current.getTargetPosition();
        float scale = current.getScaleLevel();
        switch (kind) {
            case ZOOM_BY:
                scale += amount;
                break;
            case ZOOM_TO:
                scale = amount;
                break;
            case ZOOM_BY_POINT: {
                // the point under (x, y) stays where it is
                CLatLng focus = Mercator.fromScreen(current, widthDp, heightDp, x, y);
                float newScale = scale + amount;
                double[] f = Mercator.project(focus, newScale);
                target = Mercator.unproject(f[0] - (x - widthDp / 2), f[1] - (y - heightDp / 2), newScale);
                scale = newScale;
                break;
            }
            case SCROLL_BY:
                target = Mercator.fromScreen(current, widthDp, heightDp, widthDp / 2 + x, heightDp / 2 + y);
                break;
            case FIT_BOUNDS: {
                if (northEast == null || southWest == null) {
                    return current;
                }
                target = new CLatLng((northEast.getLatitude() + southWest.getLatitude()) / 2,
                        (northEast.getLongitude() + southWest.getLongitude()) / 2);
                double[] ne = Mercator.project(northEast, 0);
                double[] sw = Mercator.project(southWest, 0);
                double spanX = Math.max(Math.abs(ne[0] - sw[0]), 1e-9);
                double spanY = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
                double w = Math.max(widthDp - left - right, 1);
                double h = Math.max(heightDp - top - bottom, 1);
                scale = (float) (Math.log(Math.min(w / spanX, h / spanY)) / Math.log(2));
                break;
            }
            default:
                break;
        }
        return CCameraPosition.create(target, current.getCoordinateType(), scale, current.getRotateAngle(), current.getSkewAngle());
    }
}
