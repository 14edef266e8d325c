// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.graphics.Bitmap;

public class CAssetSBitmap extends CAssetSource {
    private final Bitmap bitmap;

    private CAssetSBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static CAssetSBitmap create(Bitmap bitmap) {
        return bitmap == null ? null : new CAssetSBitmap(bitmap);
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
