// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView for zoomable previews; shows the image with its current matrix.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Copies the current display matrix into matrix. */
    public void OOOO(Matrix matrix) {
        matrix.set(getImageMatrix());
    }
}
