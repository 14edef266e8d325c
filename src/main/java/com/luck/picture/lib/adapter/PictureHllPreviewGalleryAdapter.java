/*
 * Shows media items as thumbnails. Each thumbnail sits in a cover whose stroke is wider and
 * differently coloured when the item is checked, and video items also show a play icon. setMedias
 * sets the whole media list, and replaceMedia and removeMedia edit it in place; each of these
 * redraws every row. Clicks go through a click hook to onItemClicked, which passes the row's
 * current adapter position and media to OnItemClickListener and then records the click for
 * analytics.
 */
package com.luck.picture.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.widget.CoverView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PictureHllPreviewGalleryAdapter extends RecyclerView.Adapter {
    /**
     * Null until setMedias is first called; replaceMedia, removeMedia, isEmpty, getMedia and
     * getItemCount all handle that state.
     */
    private List<LocalMedia> medias;

    private OnItemClickListener itemClickListener;

    private PictureSelectionConfig config;

    public PictureHllPreviewGalleryAdapter(PictureSelectionConfig config) {
        this.config = config;
    }

    public void setMedias(List<LocalMedia> medias) {
        // Kept by reference, so replaceMedia and removeMedia also change the caller's list.
        this.medias = medias == null ? new ArrayList<>() : medias;
        notifyDataSetChanged();
    }

    public void replaceMedia(final LocalMedia media) {
        // Does nothing before setMedias; otherwise the list ends up holding exactly this one item.
        if (medias != null) {
            medias.clear();
            medias.add(media);
            notifyDataSetChanged();
        }
    }

    public void removeMedia(final LocalMedia media) {
        if (medias != null && medias.size() > 0) {
            // Removal matches with the item's equals; if the item is absent the list is unchanged,
            // but the view still refreshes.
            medias.remove(media);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        if (medias == null || medias.size() == 0)
            return true;
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.picture_hll_preview_gallery, parent, false);
        return new ViewHolder(view);
    }


    public void bindHolder(ViewHolder holder, int position) {

        LocalMedia imageBean = getMedia(position);
        if (imageBean != null) {
            // Converted from dp to pixels for this device on each bind: 4dp padding, a 2dp stroke
            // for checked items and 1dp otherwise.
            int paddingTopBottom = ScreenUtils.dip2px(holder.itemView.getContext(), 4.0F);
            int strokeWidthHit = ScreenUtils.dip2px(holder.itemView.getContext(), 2.0F);
            int strokeWidthDef = ScreenUtils.dip2px(holder.itemView.getContext(), 1.0F);
            // The checked state picks both the stroke width and the stroke colour, so toggling
            // isChecked and rebinding is enough to change the highlight.
            holder.cover.setParams(paddingTopBottom, imageBean.isChecked() ? strokeWidthHit : strokeWidthDef,
                    imageBean.isChecked() ? 0xFFFF6600 : 0xFFDBDCDC,
                    0, holder.itemView.getContext().getResources().getColor(R.color.picture_color_F3F4F5));

            // Loading the thumbnail needs both a config and the static image engine; without
            // either, no image is loaded here.
            if (config != null) {
                if (PictureSelectionConfig.imageEngine != null) {
                    PictureSelectionConfig.imageEngine.loadImage(holder.itemView.getContext(),
                            imageBean.getPath(),
                            holder.image);
                }
            }
            // GONE for non-video types, so the play icon takes up space only on videos.
            holder.playIcon.setVisibility(PictureMimeType.isHasVideo(imageBean.getMimeType())
                    ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(v ->
                    dispatchItemClick(holder, position, v));
        }
    }

    private void onItemClicked(ViewHolder holder, int position, View v) {
        // getAdapterPosition is negative once the row has left the adapter, so late clicks on such
        // rows skip the listener; the analytics tracking below still runs.
        if (itemClickListener != null && holder.getAdapterPosition() >= 0) {
            itemClickListener.onItemClick(holder.getAdapterPosition(), getMedia(position), v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public LocalMedia getMedia(int position) {
        // Guards only against a null or empty list; a non-empty list still needs position to be
        // within range.
        if (medias != null && medias.size() > 0)
            return medias.get(position);
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return medias != null ? medias.size() : 0;
    }

    private void dispatchItemClick(ViewHolder holder, int position, View v) {
        ArgusHookContractOwner.hookOnClickView(v);
        onItemClicked(holder, position, v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView playIcon;
        public CoverView cover;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivImage);
            playIcon = itemView.findViewById(R.id.ivPlay);
            cover = itemView.findViewById(R.id.image_cover);
        }
    }

    /**
     * Receives the adapter position, that item's media and the clicked view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, LocalMedia media, View v);
    }

}
