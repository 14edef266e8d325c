// Stand-in for the picture selector library (com.luck.picture.lib): told of a tap on a PhotoView.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
