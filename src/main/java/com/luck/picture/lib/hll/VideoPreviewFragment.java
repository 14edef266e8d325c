package com.luck.picture.lib.hll;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.adapter.PicturePreviewFragmentAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Plays one video item of the preview pager. A tap starts or pauses it; the listener hears when it
 * starts playing and when it stops.
 */
public class VideoPreviewFragment extends Fragment {
    private LocalMedia media;
    private PicturePreviewFragmentAdapter.OnVideoPlayStatusChangeListener statusListener;

    public static VideoPreviewFragment newInstance(LocalMedia media, PicturePreviewFragmentAdapter.OnVideoPlayStatusChangeListener listener, PictureSelectionConfig config) {
        VideoPreviewFragment instance = new VideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", media);
        instance.setArguments(bundle);
        instance.statusListener = listener;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        VideoView videoView = new VideoView(getActivity());
        if (getArguments() != null) {
            media = getArguments().getParcelable("data");
        }
        if (media != null && media.getPath() != null) {
            videoView.setVideoPath(media.getPath());
        }
        videoView.setOnCompletionListener(mp -> onStatusReset());
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
                onStatusReset();
            } else {
                videoView.start();
                if (statusListener != null) {
                    statusListener.onVideoStatusChanged();
                }
            }
        });
        return videoView;
    }

    private void onStatusReset() {
        if (statusListener != null) {
            statusListener.onVideoStatusReset();
        }
    }
}
