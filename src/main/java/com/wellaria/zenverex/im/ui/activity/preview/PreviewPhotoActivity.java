/*
 * Full-screen photo preview that pages through a PreviewItems list taken from the intent and can
 * save the shown photo. The pager is opened at the stored index. Each page change writes its
 * position back into the same PreviewItems, so the download button always saves the photo on
 * screen. The download button appears only when the "showDownload" extra is true.
 */
package com.wellaria.zenverex.im.ui.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.base.BaseChatActivity;
import com.wellaria.zenverex.im.utils.GalleyUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PreviewPhotoActivity extends BaseChatActivity implements View.OnClickListener {
    private ViewPager2 photoContainer;
    private ImageView ivDownload;
    private PreviewItems previewItems;
    private PreViewPhotoAdapter preViewPhotoAdapter;
    private boolean showDownload;

    @Override
    public int getLayoutId() {
        return R.layout.im_activity_preview_photo;
    }

    @Override
    protected boolean initIntentData(Bundle arguments, Intent intent) {
        // Accepts any intent; the extras are read later in initData.
        return true;
    }

    @Override
    protected void initView() {
        photoContainer = findViewById(R.id.vp_photo_container);
        ivDownload = findViewById(R.id.iv_download);
    }

    @Override
    protected void initData() {
        previewItems = (PreviewItems) getIntent().getSerializableExtra("PreviewPhotos");
        showDownload = getIntent().getBooleanExtra("showDownload", false);
        ivDownload.setVisibility(showDownload ? View.VISIBLE : View.GONE);
        // Runs after initView, so the pager and button are already bound when the visibility and
        // adapter are set.
        initPhotoAdapter();
    }

    private void initPhotoAdapter() {
        // With no items, or an empty list, no adapter is attached and the pager stays blank.
        if (previewItems != null && previewItems.getPhotos() != null && previewItems.getPhotos().size() != 0) {
            preViewPhotoAdapter = new PreViewPhotoAdapter(previewItems.getPhotos(), this);
            photoContainer.setAdapter(preViewPhotoAdapter);
            photoContainer.setCurrentItem(previewItems.getChooseIndex());
        }

    }

    @Override
    protected void initListener() {
        ivDownload.setOnClickListener(this);
        photoContainer.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps chooseIndex in step with the visible page, so getCurrentPhoto returns the
                // shown photo.
                previewItems.setChooseIndex(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v);
        if (v.getId() == R.id.iv_download) {
            downLoadPhoto();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void downLoadPhoto() {
        if (previewItems == null) return;
        // The file name is the current epoch millis plus ".png", so repeated saves get distinct
        // names.
        GalleyUtils.saveImageToGallery(this, previewItems.getCurrentPhoto(), System.currentTimeMillis() + ".png");
    }


}
