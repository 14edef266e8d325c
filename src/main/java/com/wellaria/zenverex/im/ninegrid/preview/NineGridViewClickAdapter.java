package com.wellaria.zenverex.im.ninegrid.preview;

import android.content.Context;

import com.wellaria.zenverex.im.ninegrid.ImageInfo;
import com.wellaria.zenverex.im.ninegrid.NineGridView;
import com.wellaria.zenverex.im.tuikit.component.preview.PhotoViewListActivity;
import com.wellaria.zenverex.im.tuikit.component.photoview.PreviewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a nine-grid; a tap tells the listener and opens the big pictures at the tapped
 * one.
 */
public class NineGridViewClickAdapter {
    private final List<ImageInfo> imageInfo;
    private final ImageClickListener listener;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo, ImageClickListener listener) {
        this.imageInfo = imageInfo;
        this.listener = listener;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        if (listener != null) {
            listener.onImageClick();
        }
        ArrayList<PreviewInfo> previews = new ArrayList<>();
        for (ImageInfo info : imageInfo) {
            previews.add(new PreviewInfo(info.getThumbnailUrl(), info.getBigImageUrl(), true, info.getBigImageUrl()));
        }
        PhotoViewListActivity.start(context, index, previews, null);
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
