// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CUIFont {
    private final float size;
    private final int weight;

    private CUIFont(float size, int weight) {
        this.size = size;
        this.weight = weight;
    }

    public static CUIFont system(float size, int weight) {
        return new CUIFont(size, weight);
    }

    public float getSize() {
        return size;
    }

    public int getWeight() {
        return weight;
    }
}
