// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.graphics.Bitmap;

public class CAssetSName extends CAssetSource {
    private final String name;
    private final Bitmap bitmap;

    private CAssetSName(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }

    /** A named asset, with the bitmap to use for it (may be null). */
    public static CAssetSName create(String name, Bitmap bitmap) {
        return name == null ? null : new CAssetSName(name, bitmap);
    }

    public String getName() {
        return name;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
