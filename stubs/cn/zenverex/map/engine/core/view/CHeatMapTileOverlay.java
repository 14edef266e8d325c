// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CHeatMapTileOverlay extends COverlay {
    private CHeatMapNodeArray datas;
    private CHeatMapGradientArray gradients;
    private int radius;
    private float opacity;

    private CHeatMapTileOverlay(CHeatMapNodeArray datas, CHeatMapGradientArray gradients) {
        this.datas = datas;
        this.gradients = gradients;
    }

    public static CHeatMapTileOverlay create(CHeatMapNodeArray datas, CHeatMapGradientArray gradients) {
        return new CHeatMapTileOverlay(datas, gradients);
    }

    public void setDatas(CHeatMapNodeArray datas) {
        this.datas = datas;
    }

    public CHeatMapNodeArray getDatas() {
        return datas;
    }

    public void setGradients(CHeatMapGradientArray gradients) {
        this.gradients = gradients;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }
}
