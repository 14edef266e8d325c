/*
 * Pages through media with one fragment per item. getItem builds a video preview fragment for
 * items whose MIME type has video and a picture preview fragment for all others. Each fragment
 * gets the shared config and the listener that matches its type. setMedias installs a copy of the
 * list and refreshes the pager, and getCount reports zero until then.
 */
package com.luck.picture.lib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.hll.PicturePreviewFragment;
import com.luck.picture.lib.hll.VideoPreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片、视频 预览界面
 */
public class PicturePreviewFragmentAdapter extends FragmentStatePagerAdapter {
    private List<LocalMedia> medias;
    private PictureSelectionConfig config;
    private PictureSimpleFragmentAdapter.OnPhotoClickListener photoClickListener;
    private OnVideoPlayStatusChangeListener videoStatusListener;

    public PicturePreviewFragmentAdapter(PictureSelectionConfig config,
            FragmentManager fm, PictureSimpleFragmentAdapter.OnPhotoClickListener photoClickListener,
            OnVideoPlayStatusChangeListener videoStatusListener) {
        // With this behaviour only the visible page is moved to resumed, so off-screen pages stay
        // at started.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.config = config;
        this.photoClickListener = photoClickListener;
        this.videoStatusListener = videoStatusListener;
    }


    @Override
    public Fragment getItem(int position) {
        LocalMedia media = medias.get(position);
        String pictureType = media.getMimeType();
        // The choice is made per page, so a mixed list can freely alternate between the two
        // fragment types.
        if (PictureMimeType.isHasVideo(pictureType)) {
            return VideoPreviewFragment.newInstance(media, videoStatusListener, config);
        }
        return PicturePreviewFragment.newInstance(medias.get(position), photoClickListener, config);
    }

    public LocalMedia getMedia(int position) {
        // Checks only the upper bound; a negative position is not checked here.
        if (medias != null && medias.size() > position) {
            return medias.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return medias == null ? 0 : medias.size();
    }

    /**
     * Returns the adapter's own copy, or null before setMedias has been given a list.
     */
    public List<LocalMedia> getMedias() {
        return medias;
    }

    public void setMedias(List<LocalMedia> medias) {
        // A null argument keeps the previous list, yet the pager is still told to refresh.
        if (medias != null) {
            this.medias = new ArrayList<>(medias);
        }
        notifyDataSetChanged();
    }

    /**
     * 播放视频时 监听
     */
    public interface OnVideoPlayStatusChangeListener {
        void onVideoStatusChanged();

        void onVideoStatusReset();
    }
}
