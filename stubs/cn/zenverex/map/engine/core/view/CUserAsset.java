// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

public class CUserAsset {
    private final CAssetSource normal;

    private CUserAsset(CAssetSource normal) {
        this.normal = normal;
    }

    /** The icon, with optional icons for other states (unused here). */
    public static CUserAsset create(CAssetSource normal, CAssetSource second, CAssetSource third, CAssetSource fourth) {
        return normal == null ? null : new CUserAsset(normal);
    }

    public CAssetSource getAsset() {
        return normal;
    }
}
