// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CAssetSPath extends CAssetSource {
    private final String path;

    private CAssetSPath(String path) {
        this.path = path;
    }

    public static CAssetSPath create(String path) {
        return path == null ? null : new CAssetSPath(path);
    }

    public String getPath() {
        return path;
    }

    @Override
    public Bitmap getBitmap() {
        return BitmapFactory.decodeFile(path);
    }
}
