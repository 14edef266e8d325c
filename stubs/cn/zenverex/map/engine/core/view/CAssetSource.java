// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.graphics.Bitmap;

/**
 * An image the engine draws; the sources decode it on this machine.
 */
public abstract class CAssetSource {
    public abstract Bitmap getBitmap();
}
