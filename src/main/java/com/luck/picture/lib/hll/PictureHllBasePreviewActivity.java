package com.luck.picture.lib.hll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.PicturePreviewFragmentAdapter;
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picker's preview pages: a pager over the previewed media, a title bar with a back
 * button and a select toggle, and a complete button. The picked media go to
 * PictureSelectionConfig.listener and back in the result intent.
 * Subclasses give the layout, which holds the views looked up in initView.
 */
public abstract class PictureHllBasePreviewActivity extends AppCompatActivity implements View.OnClickListener,
        PictureSimpleFragmentAdapter.OnPhotoClickListener, PicturePreviewFragmentAdapter.OnVideoPlayStatusChangeListener {
    public static final String EXTRA_PREVIEW_LIST = "previewSelectList";
    public static final String EXTRA_SELECT_LIST = "selectList";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_FOLDER_NAME = "currentDirectory";
    public static final String EXTRA_IS_ALL_FOLDER = "isAllFolder";

    protected PictureSelectionConfig config;
    protected ViewPager viewPager;
    protected PicturePreviewFragmentAdapter pagerAdapter;
    protected List<LocalMedia> previewMedias;
    protected List<LocalMedia> selectedMedias;
    protected int currentPosition;
    protected String folderName;
    protected boolean isAllFolder;

    protected View titleBar, bottomBar, bottomLayout, toggleView;
    protected ImageView backButton;
    protected TextView titleText, selectCheckBox, completeView;
    protected CheckBox originalCheckBox;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = PictureSelectionConfig.current != null ? PictureSelectionConfig.current : new PictureSelectionConfig();
        Intent intent = getIntent();
        previewMedias = intent.getParcelableArrayListExtra(EXTRA_PREVIEW_LIST);
        selectedMedias = intent.getParcelableArrayListExtra(EXTRA_SELECT_LIST);
        if (selectedMedias == null) {
            selectedMedias = new ArrayList<>();
        }
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        folderName = intent.getStringExtra(EXTRA_FOLDER_NAME);
        isAllFolder = intent.getBooleanExtra(EXTRA_IS_ALL_FOLDER, false);
        setContentView(getLayoutId());
        initView();
        applyStyle();
    }

    protected void initView() {
        titleBar = findViewById(R.id.titleViewBg);
        backButton = findViewById(R.id.pictureLeftBack);
        titleText = findViewById(R.id.picture_title);
        toggleView = findViewById(R.id.btnCheck);
        selectCheckBox = findViewById(R.id.check);
        bottomBar = findViewById(R.id.select_bar_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        completeView = findViewById(R.id.picture_tv_ok);
        originalCheckBox = findViewById(R.id.cb_original);
        viewPager = findViewById(R.id.preview_pager);
        backButton.setOnClickListener(this);
        toggleView.setOnClickListener(this);
        completeView.setOnClickListener(this);
        originalCheckBox.setVisibility(config.isOriginalControl && shouldShowOriginal() ? View.VISIBLE : View.GONE);

        pagerAdapter = new PicturePreviewFragmentAdapter(config, getSupportFragmentManager(), this, this);
        pagerAdapter.setMedias(previewMedias);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition, false);
        currentPosition = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                LocalMedia media = pagerAdapter.getMedia(position);
                if (media != null) {
                    onMediaSelected(media);
                }
            }
        });
        LocalMedia media = pagerAdapter.getMedia(currentPosition);
        if (media != null) {
            onMediaSelected(media);
        }
        refreshSendButton(false);
    }

    /**
     * Colours of the title bar from the pick's style; 0 keeps the layout's own.
     */
    public void applyStyle() {
        PictureParameterStyle style = config.style_2;
        if (style != null) {
            if (style.pictureTitleBarBackgroundColor != 0) {
                titleBar.setBackgroundColor(style.pictureTitleBarBackgroundColor);
            }
            if (style.pictureTitleTextColor != 0) {
                titleText.setTextColor(style.pictureTitleTextColor);
            }
        }
    }

    public boolean shouldShowOriginal() {
        return true;
    }

    public Context getContext() {
        return this;
    }

    protected boolean isPreviewEmpty() {
        return pagerAdapter == null || pagerAdapter.getCount() == 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pictureLeftBack) {
            finish();
        } else if (id == R.id.btnCheck) {
            toggleCurrentMedia();
        } else if (id == R.id.picture_tv_ok) {
            onComplete();
        }
    }

    /**
     * Selects or unselects the item on screen. Single mode replaces the selection; multiple mode
     * stops at maxSelectNum (0 means no limit).
     */
    private void toggleCurrentMedia() {
        LocalMedia media = pagerAdapter.getMedia(viewPager.getCurrentItem());
        if (media == null) {
            return;
        }
        int index = indexOfSelected(media);
        boolean isSelected = index < 0;
        if (!isSelected) {
            selectedMedias.remove(index);
        } else if (config.selectionMode == 1) {
            selectedMedias.clear();
            selectedMedias.add(media);
        } else if (config.maxSelectNum > 0 && selectedMedias.size() >= config.maxSelectNum) {
            Toast.makeText(this, getString(R.string.picture_message_max_num, config.maxSelectNum), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedMedias.add(media);
        }
        selectCheckBox.setSelected(isSelected);
        updateSelectedMedia(isSelected, media);
        refreshSendButton(true);
    }

    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectedMedias.size(); i++) {
            String path = selectedMedias.get(i).getPath();
            if (path != null && path.equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hands the selection to the pick's listener and to the result intent, then closes.
     */
    protected void onComplete() {
        if (selectedMedias.isEmpty()) {
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>(selectedMedias);
        if (PictureSelectionConfig.listener != null) {
            PictureSelectionConfig.listener.onResult(result);
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /**
     * Called after the selection changed by a toggle.
     */
    protected void updateSelectedMedia(boolean isSelected, LocalMedia media) {
    }

    /**
     * Called when media comes on screen: the toggle shows whether it is selected.
     */
    protected void onMediaSelected(LocalMedia media) {
        selectCheckBox.setSelected(indexOfSelected(media) >= 0);
        titleText.setText((currentPosition + 1) + "/" + pagerAdapter.getCount());
        clearTitle();
    }

    /**
     * Pages that show no index title clear it here.
     */
    protected void clearTitle() {
    }

    protected void refreshSendButton(boolean isNotify) {
        completeView.setEnabled(!selectedMedias.isEmpty());
        updateSendText(selectedMedias.size());
    }

    protected void updateSendText(int size) {
        completeView.setText(size > 0 ? getString(R.string.picture_hll_to_send, size) : getString(R.string.picture_hll_send));
    }

    /**
     * A playing video hides the bars; they come back when it stops.
     */
    @Override
    public void onVideoStatusChanged() {
        onHideRequested();
    }

    @Override
    public void onVideoStatusReset() {
        onShowRequested();
    }
}
