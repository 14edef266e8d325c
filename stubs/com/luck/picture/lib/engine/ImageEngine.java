// Stand-in for the picture selector library (com.luck.picture.lib): the image loader the selector's pages call.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Fragment fragment, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView,
                   OnImageCompleteCallback callback);

    void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadAsGifImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
