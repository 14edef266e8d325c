// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

/**
 * Web Mercator in dp: the world is 256 * 2^scale dp wide.
 */
final class Mercator {

    private Mercator() {
    }

    static double[] project(CLatLng latLng, float scale) {
        double size = 256 * Math.pow(2, scale);
        double x = (latLng.getLongitude() + 180) / 360 * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latLng.getLatitude()))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static CLatLng unproject(double x, double y, float scale) {
        double size = 256 * Math.pow(2, scale);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new CLatLng(lat, lng);
    }

    static CLatLng fromScreen(CCameraPosition camera, float widthDp, float heightDp, float x, float y) {
        double[] c = project(camera.getTargetPosition(), camera.getScaleLevel());
        return unproject(c[0] + (x - widthDp / 2), c[1] + (y - heightDp / 2), camera.getScaleLevel());
    }

    static float[] toScreen(CCameraPosition camera, float widthDp, float heightDp, CLatLng latLng) {
        double[] c = project(camera.getTargetPosition(), camera.getScaleLevel());
        double[] p = project(latLng, camera.getScaleLevel());
        return new float[]{(float) (p[0] - c[0] + widthDp / 2), (float) (p[1] - c[1] + heightDp / 2)};
    }
}
