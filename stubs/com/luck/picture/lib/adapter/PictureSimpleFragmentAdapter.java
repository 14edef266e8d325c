// Stand-in for the picture selector library (com.luck.picture.lib): only the preview pages' tap listener is used.
package com.luck.picture.lib.adapter;

public class PictureSimpleFragmentAdapter {

    /** Told when a preview image is tapped or asks the bars to hide or show. */
    public interface OnPhotoClickListener {
        void onImageTapped();

        void onHideRequested();

        void onShowRequested();
    }
}
