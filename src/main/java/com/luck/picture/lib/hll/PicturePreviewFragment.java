/*
 * Shows one `LocalMedia` in either a zoomable photo view or a tiled long-image view. The displayed
 * path is picked from the cut, original or compressed path, then loaded through the static image
 * engine. Taps on either view go to the `OnPhotoClickListener` passed to `newInstance`, which the
 * preview activity uses to show or hide its bars. The lifecycle overrides only add hook and
 * tracking calls around `super`.
 */
package com.luck.picture.lib.hll;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

public class PicturePreviewFragment extends Fragment {
    private View rootView;
    private PhotoView imageView;
    /**
     * Set once per view creation by `bindMedia` and read by the loading calls in that same method.
     */
    private String mediaPath;
    private LocalMedia media;
    private SubsamplingScaleImageView longImageView;
    private PictureSelectionConfig selectionConfig;
    private PictureSimpleFragmentAdapter.OnPhotoClickListener photoClickListener;

    /**
     * Only media goes into the arguments bundle. The listener and config are plain fields, so
     * after the fragment is recreated they are null. Taps are then ignored.
     */
    public static PicturePreviewFragment newInstance(LocalMedia media, PictureSimpleFragmentAdapter.OnPhotoClickListener photoClickListener, PictureSelectionConfig config) {
        PicturePreviewFragment instance = new PicturePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", media);
        instance.setArguments(bundle);
        instance.photoClickListener = photoClickListener;
        instance.selectionConfig = config;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        ArgusHookContractOwner.onFragmentLifecycle(this, "onCreateView");
        // Inflated through the activity's inflater and not attached, as `onCreateView` requires.
        // If the arguments hold no media, both views stay unbound.
        rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.picture_image_preview, group, false);
        if (this.getArguments() != null) {
            this.media = this.getArguments().getParcelable("data");
        }

        // The views must be found before `bindMedia`, which sets them up.
        findViews();
        if (media != null) {
            bindMedia(media);
        }

        return this.rootView;
    }

    private void findViews() {
        imageView = rootView.findViewById(R.id.preview_image);
        longImageView = rootView.findViewById(R.id.longImg);
    }

    /**
     * Uncut and uncompressed media uses `getPath`, and cut but uncompressed media uses
     * `getCutPath`. Any compressed media uses `getCompressPath`, whatever its cut flag.
     */
    private void bindMedia(LocalMedia media) {
        String mimeType = media.getMimeType();
        if (media.isCut() && !media.isCompressed()) {
            this.mediaPath = media.getCutPath();
        } else if (!media.isCompressed() && (!media.isCut() || !media.isCompressed())) {
            this.mediaPath = media.getPath();
        } else {
            this.mediaPath = media.getCompressPath();
        }

        boolean isImageOrGif = PictureMimeType.isGif(mimeType);
        boolean isLongImg = MediaUtils.isLongImg(media);

        // Exactly one of the two views is visible. The long-image view is used only when
        // MediaUtils.isLongImg is true and PictureMimeType.isGif is false.
        imageView.setVisibility(isLongImg && !isImageOrGif ? View.GONE : View.VISIBLE);
        // The tap coordinates are dropped, and `onPhotoTap` only forwards the tap.
        imageView.setOnViewTapListener((view, f, f1) -> this.onPhotoTap(view, f, f1));

        longImageView.setVisibility(isLongImg && !isImageOrGif ? View.VISIBLE : View.GONE);
        // Clicks reach the listener through `onLongImageClick` and then `onImageClick`, which also
        // records the click for tracking.
        longImageView.setOnClickListener(v -> onLongImageClick(v));

        // Uncompressed media for which PictureMimeType.isGif is true goes through loadAsGifImage.
        // Compressed media always takes the else branch.
        if (isImageOrGif && !media.isCompressed()) {
            // With no engine set, nothing is loaded, but the view visibility chosen above still
            // applies.
            if (PictureSelectionConfig.imageEngine != null) {
                PictureSelectionConfig.imageEngine.loadAsGifImage(rootView.getContext(), mediaPath, imageView);
            }
        } else {
            if (PictureSelectionConfig.imageEngine != null) {
                if (isLongImg) {
                    // When PictureMimeType.isContent(mediaPath) is true, the path is parsed as a URI
                    // string. Otherwise it is wrapped as a file path.
                    Uri uri = PictureMimeType.isContent(mediaPath) ? Uri.parse(mediaPath) : Uri.fromFile(new File(mediaPath));
                    displayLongImage(uri, longImageView);
                } else {
                    // `loadImage` receives the fragment itself, while `loadAsGifImage` receives a
                    // `Context`.
                    PictureSelectionConfig.imageEngine.loadImage(this, mediaPath, imageView);
                }
            }
        }
    }

    private void onPhotoTap(View view, float v, float v1) {
        if (this.photoClickListener != null) {
            photoClickListener.onImageTapped();
        }
    }

    private void onImageClick(View view) {
        if (this.photoClickListener != null) {
            photoClickListener.onImageTapped();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The zoom, pan and 100 ms double-tap settings are applied before `setImage`. The image then
     * starts from a view state built from zero values.
     */
    private void displayLongImage(Uri uri, SubsamplingScaleImageView longImageView) {
        longImageView.setQuickScaleEnabled(true);
        longImageView.setZoomEnabled(true);
        longImageView.setPanEnabled(true);
        longImageView.setDoubleTapZoomDuration(100);
        longImageView.setMinimumScaleType(2);
        longImageView.setDoubleTapZoomDpi(2);
        longImageView.setImage(ImageSource.uri(uri), new ImageViewState(0, new PointF(0, 0), 0));
    }

    private void onLongImageClick(View view) {
        ArgusHookContractOwner.onLambdaViewClick(view);
        onImageClick(view);
    }

    /**
     * Each override from here down to `onViewStateRestored` calls `super` and reports its
     * lifecycle name to `ArgusHookContractOwner`. The hidden, pause, resume and view-created ones
     * also call `FragmentTrackHelper` after `super`.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArgusHookContractOwner.onFragmentLifecycle(this, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArgusHookContractOwner.onFragmentLifecycle(this, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ArgusHookContractOwner.onFragmentLifecycle(this, "onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ArgusHookContractOwner.onFragmentLifecycle(this, "onHiddenChanged");
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        ArgusHookContractOwner.onFragmentLifecycle(this, "onPause");
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        ArgusHookContractOwner.onFragmentLifecycle(this, "onResume");
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ArgusHookContractOwner.onFragmentLifecycle(this, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        ArgusHookContractOwner.onFragmentLifecycle(this, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ArgusHookContractOwner.onFragmentLifecycle(this, "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ArgusHookContractOwner.onFragmentLifecycle(this, "onViewCreated");
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        ArgusHookContractOwner.onFragmentLifecycle(this, "onViewStateRestored");
    }

    /**
     * Reports only to `FragmentTrackHelper`, with no lifecycle-name hook.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
