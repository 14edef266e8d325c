package com.wellaria.zenverex.map.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.wellaria.zenverex.map.common.util.Utils;

import java.io.InputStream;

/**
 * An icon for markers, lines and the location dot, kept as its source: type 1 resource, 2 asset,
 * 3 file name, 4 path, 5 bitmap, 6 view. The map delegates convert it for their engine.
 */
public class BitmapDescriptor {

    public static final int TYPE_RESOURCE = 1;
    public static final int TYPE_ASSET = 2;
    public static final int TYPE_FILE = 3;
    public static final int TYPE_PATH = 4;
    public static final int TYPE_BITMAP = 5;
    public static final int TYPE_VIEW = 6;

    private final int type;
    private int resourceId;
    private String assetStr;
    private String file;
    private String path;
    private Bitmap bitmap;
    private View view;

    BitmapDescriptor(int type) {
        this.type = type;
    }

    static BitmapDescriptor ofResource(int resourceId) {
        BitmapDescriptor descriptor = new BitmapDescriptor(TYPE_RESOURCE);
        descriptor.resourceId = resourceId;
        return descriptor;
    }

    static BitmapDescriptor ofAsset(String asset) {
        BitmapDescriptor descriptor = new BitmapDescriptor(TYPE_ASSET);
        descriptor.assetStr = asset;
        return descriptor;
    }

    static BitmapDescriptor ofFile(String file) {
        BitmapDescriptor descriptor = new BitmapDescriptor(TYPE_FILE);
        descriptor.file = file;
        return descriptor;
    }

    static BitmapDescriptor ofPath(String path) {
        BitmapDescriptor descriptor = new BitmapDescriptor(TYPE_PATH);
        descriptor.path = path;
        return descriptor;
    }

    static BitmapDescriptor ofBitmap(Bitmap bitmap) {
        BitmapDescriptor descriptor = new BitmapDescriptor(TYPE_BITMAP);
        descriptor.bitmap = bitmap;
        return descriptor;
    }

    static BitmapDescriptor ofView(View view) {
        BitmapDescriptor descriptor = new BitmapDescriptor(TYPE_VIEW);
        descriptor.view = view;
        return descriptor;
    }

    public int getType() {
        return type;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getAssetStr() {
        return assetStr;
    }

    public String getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public View getView() {
        return view;
    }

    /**
     * The icon as a bitmap: decoded or drawn from its source on first use. Null when the source
     * cannot be read.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            bitmap = load();
        }
        return bitmap;
    }

    private Bitmap load() {
        Context context = Utils.getApplication();
        try {
            switch (type) {
                case TYPE_RESOURCE:
                    return context == null ? null : BitmapFactory.decodeResource(context.getResources(), resourceId);
                case TYPE_ASSET:
                    if (context == null) {
                        return null;
                    }
                    try (InputStream in = context.getAssets().open(assetStr)) {
                        return BitmapFactory.decodeStream(in);
                    }
                case TYPE_FILE:
                    return context == null ? null : BitmapFactory.decodeFile(context.getFileStreamPath(file).getAbsolutePath());
                case TYPE_PATH:
                    return BitmapFactory.decodeFile(path);
                case TYPE_VIEW:
                    return drawView(view);
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap drawView(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(result));
        return result;
    }
}
