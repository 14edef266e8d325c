// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CAssetSDrawable extends CAssetSource {
    private final int resId;
    private final Resources.Theme theme;

    private CAssetSDrawable(int resId, Resources.Theme theme) {
        this.resId = resId;
        this.theme = theme;
    }

    public static CAssetSDrawable create(int resId, int flags, Resources.Theme theme) {
        return resId == 0 || theme == null ? null : new CAssetSDrawable(resId, theme);
    }

    public int getResId() {
        return resId;
    }

    @Override
    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(theme.getResources(), resId);
    }
}
