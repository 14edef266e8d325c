/*
 * Previews media one page at a time and keeps a horizontal strip of the selected media under the
 * pager in step with it. The pager, its adapter, `currentPosition`, `selectedMedias`, `config` and
 * the shared views are inherited from the base activity. Selection changes come in through
 * `updateSelectedMedia`, `onMediaSelected` and `refreshSendButton`, which push `selectedMedias`
 * into the strip and relabel the send button through `updateSendText`. A strip click moves the
 * pager to the page with the same path. A photo tap, through `onImageTapped`, shows or hides the
 * bars together.
 */
package com.luck.picture.lib.hll;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.pic.selector.WrapContentLinearLayoutManager;
import com.luck.picture.lib.R;
import com.luck.picture.lib.adapter.PictureHllPreviewGalleryAdapter;
import com.luck.picture.lib.adapter.PictureSimpleFragmentAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.wellaria.zenverex.xluser.adapter.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class PictureHllPreviewActivity extends PictureHllBasePreviewActivity implements View.OnClickListener, PictureSimpleFragmentAdapter.OnPhotoClickListener {
    /**
     * Mirrors `selectedMedias`: `refreshSendButton` hands it that list each time, and
     * `updateSelectedMedia` also adds or removes single items.
     */
    private PictureHllPreviewGalleryAdapter galleryAdapter;
    private RecyclerView galleryView;
    private TextView sendButton, selectedCountText;

    @Override
    public int getLayoutId() {
        return R.layout.picture_hll_preview;
    }

    /**
     * Called again after each selection and each send-button refresh, so `bottomLayout` ends up
     * gone whatever ran before.
     */
    private void hideBottomLayout() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Runs before anything below, which reads inherited fields such as `bottomLayout`,
        // `originalCheckBox` and `config`.
        super.initView();
        hideBottomLayout();
        galleryView = findViewById(R.id.rv_gallery);
        selectedCountText = findViewById(R.id.tv_selected);
        sendButton = findViewById(R.id.picture_send);
        sendButton.setOnClickListener(this);
        sendButton.setText(getString(R.string.picture_hll_send));
        originalCheckBox.setTextSize(16);

        galleryAdapter = new PictureHllPreviewGalleryAdapter(config);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        galleryView.setLayoutManager(layoutManager);
        // Items sit in a single horizontal row with an 8 dp gap, converted to pixels for this
        // screen.
        galleryView.addItemDecoration(new GridSpacingItemDecoration(Integer.MAX_VALUE, ScreenUtils.dip2px(this, 8), false));
        galleryView.setAdapter(galleryAdapter);
        galleryAdapter.setOnItemClickListener((i, media, view) -> this.onGalleryItemClick(i, media, view));
        // Marks and scrolls to the selected entry matching the page open at start-up, if there is
        // one.
        updateGallerySelection();
    }

    /**
     * Ignores the click when the pager is missing, the item is null, the folder check fails, the
     * path is empty or there is nothing to preview. The loop does not break, so with pager paths
     * [a, b, a] a click on a ends on page 2.
     */
    private void onGalleryItemClick(int i, LocalMedia key, View view) {
        if (viewPager == null || key == null) {
            return;
        }
        if (!isFolderMatch(key.getParentFolderName(), folderName)) {
            return;
        }
        String path = key.getPath();
        if (TextUtils.isEmpty(path) || isPreviewEmpty()) {
            return;
        }
        for (int k = 0; k < pagerAdapter.getMedias().size(); k++) {
            LocalMedia media = pagerAdapter.getMedias().get(k);
            if (path.equals(media.getPath())) {
                viewPager.setCurrentItem(k);
            }
        }
    }

    /**
     * `k` stays -1 unless the current page's path equals a selected item's path. Each selected
     * item's checked flag is set to whether it matches. With selected [x, y] and page y open, x is
     * unchecked, y is checked, `k` = 1 and the strip scrolls to 1.
     */
    private void updateGallerySelection() {
        int k = -1;
        // The size check keeps `get(currentPosition)` in range.
        if (!isPreviewEmpty() && pagerAdapter.getMedias().size() > currentPosition) {
            if (selectedMedias != null && selectedMedias.size() > 0) {
                LocalMedia current = pagerAdapter.getMedias().get(currentPosition);
                if (current != null && !TextUtils.isEmpty(current.getPath())) {
                    for (int i = 0; i < selectedMedias.size(); i++) {
                        if (current.getPath().equals(selectedMedias.get(i).getPath())) {
                            selectedMedias.get(i).setChecked(true);
                            k = i;
                        } else {
                            selectedMedias.get(i).setChecked(false);
                        }
                    }
                }
            }
        }

        if (k < 0) {
            return;
        }

        // Copied into a final local so the `Runnable` can capture it.
        int position = k;
        galleryView.post(new Runnable() {
            @Override
            public void run() {
                if (galleryView != null) {
                    galleryView.smoothScrollToPosition(position);
                }
            }
        });
    }

    /**
     * True when `isAllFolder` is set, either name is empty, or the current folder is the
     * camera-roll string. Only otherwise are the names compared: with folder "A" and item folder
     * "B", the strip click is ignored.
     */
    private boolean isFolderMatch(String targetFolder, String folderName) {
        return isAllFolder == true || TextUtils.isEmpty(targetFolder) || TextUtils.isEmpty(folderName) || folderName.equals(getString(R.string.picture_camera_roll)) || targetFolder.equals(folderName);
    }

    /**
     * With `style_2`, each non-zero or non-empty field overrides the look and the rest fall back
     * to built-in resources. Without it, fixed defaults apply. Both paths end by making sure one
     * pager item is checked and by refreshing the send button.
     */
    @Override
    public void applyStyle() {
        super.applyStyle();
        if (this.config.style_2 != null) {
            if (config.style_2.pictureCompleteBackgroundStyle != 0) {
                sendButton.setBackgroundResource(config.style_2.pictureCompleteBackgroundStyle);
            } else {
                sendButton.setBackgroundResource(R.drawable.picture_send_button_bg);
            }

            if (config.style_2.pictureRightTextSize != 0) {
                sendButton.setTextSize(config.style_2.pictureRightTextSize);
            }

            if (!TextUtils.isEmpty(config.style_2.pictureWeChatPreviewSelectedText)) {
                selectedCountText.setText(config.style_2.pictureWeChatPreviewSelectedText);
            }

            if (config.style_2.pictureWeChatPreviewSelectedTextSize != 0) {
                selectedCountText.setTextSize(config.style_2.pictureWeChatPreviewSelectedTextSize);
            }

            if (config.style_2.picturePreviewBottomBgColor != 0) {
                bottomBar.setBackgroundColor(this.config.style_2.picturePreviewBottomBgColor);
            } else {
                bottomBar.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.picture_color_half_grey));
            }

            // Text colour priority is the complete colour, then the cancel colour, then white.
            if (config.style_2.pictureCompleteTextColor != 0) {
                sendButton.setTextColor(config.style_2.pictureCompleteTextColor);
            } else if (config.style_2.pictureCancelTextColor != 0) {
                sendButton.setTextColor(this.config.style_2.pictureCancelTextColor);
            } else {
                sendButton.setTextColor(ContextCompat.getColor(this.getContext(), R.color.picture_color_white));
            }

            if (config.style_2.pictureOriginalFontColor == 0) {
                originalCheckBox.setTextColor(ContextCompat.getColor(this, R.color.picture_color_white));
            }

            if (config.style_2.pictureWeChatChooseStyle != 0) {
                selectCheckBox.setBackgroundResource(this.config.style_2.pictureWeChatChooseStyle);
            } else {
                selectCheckBox.setBackgroundResource(R.drawable.picture_wechat_select_cb);
            }

            // The wechat-style checkbox drawable is used only when original control is on and no
            // custom original style is set.
            if (this.config.isOriginalControl && this.config.style_2.pictureOriginalControlStyle == 0) {
                originalCheckBox.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.picture_original_wechat_checkbox));
            }

            if (config.style_2.pictureWeChatLeftBackStyle != 0) {
                backButton.setImageResource(config.style_2.pictureWeChatLeftBackStyle);
            } else {
                backButton.setImageResource(R.drawable.picture_hll_ic_return);
            }

            if (!TextUtils.isEmpty(config.style_2.pictureUnCompleteText)) {
                // This label can be replaced by `refreshSendButton` at the end of this method.
                sendButton.setText(config.style_2.pictureUnCompleteText);
            }

        } else {
            sendButton.setBackgroundResource(R.drawable.picture_send_button_bg);
            sendButton.setTextColor(ContextCompat.getColor(this.getContext(), R.color.picture_color_white));
            bottomBar.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.picture_color_half_grey));
            selectCheckBox.setBackgroundResource(R.drawable.picture_wechat_select_cb);
            backButton.setImageResource(R.drawable.picture_icon_back);
            originalCheckBox.setTextColor(ContextCompat.getColor(this, R.color.picture_color_white));
            if (this.config.isOriginalControl) {
                originalCheckBox.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.picture_original_wechat_checkbox));
            }
        }

        // The loop stops at the first checked item. If none is checked, item 0 is checked;
        // `isPreviewEmpty` guarding this is what keeps `get(0)` valid.
        if (!this.isPreviewEmpty()) {
            boolean isChecked = false;
            for (LocalMedia media : pagerAdapter.getMedias()) {
                isChecked = media.isChecked();
                if (isChecked) {
                    break;
                }
            }
            if (!isChecked) {
                pagerAdapter.getMedias().get(0).setChecked(true);
            }
        }
        this.refreshSendButton(false);
    }

    @Override
    public boolean shouldShowOriginal() {
        return false;
    }

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.onViewClick(v);
        // The base class handles its shared buttons first. The send button is then handled here as
        // well.
        super.onClick(v);
        if (v.getId() == R.id.picture_send) {
            if (selectedMedias.size() != 0) {
                completeView.performClick();
            } else {
                // Nothing selected yet: select the current item, then complete
                toggleView.performClick();
                if (selectedMedias.size() != 0) {
                    completeView.performClick();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On select, single mode (`selectionMode == 1`) replaces the strip's item with this media, and
     * the strip is shown. On deselect, the item is removed and the strip hides once empty. Beyond
     * 5 strip items it scrolls to the last: with 6 items, to index 5.
     */
    @Override
    protected void updateSelectedMedia(boolean isSelected, LocalMedia media) {
        if (isSelected) {
            media.setChecked(true);
            if (config.selectionMode == 1) {
                galleryAdapter.replaceMedia(media);
            }
            pagerAdapter.notifyDataSetChanged();
            galleryView.setVisibility(View.VISIBLE);
        } else {
            media.setChecked(false);
            galleryAdapter.removeMedia(media);
            // Resynchronised with the pager because removing an item changes what
            // `currentPosition` should point at for later reads.
            currentPosition = viewPager.getCurrentItem();
            galleryAdapter.notifyDataSetChanged();
            galleryView.setVisibility(galleryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        }
        int size = galleryAdapter.getItemCount();
        if (size > 5) {
            galleryView.smoothScrollToPosition(size - 1);
        }
    }

    @Override
    protected void onMediaSelected(LocalMedia media) {
        super.onMediaSelected(media);
        hideBottomLayout();
        // With `previewEggs` set, the strip highlight is left unchanged here.
        if (!config.previewEggs) {
            selectMediaInGallery(media);
        }
    }

    /**
     * A strip item matches by equal path or equal id, and every non-empty item's checked flag is
     * set to that result. With [a checked, b] and media b, a flips to unchecked, b becomes
     * checked, the adapter is notified and `currentIndex` is 1. If nothing matches, `currentIndex`
     * stays 0 and the strip scrolls to the start.
     */
    private void selectMediaInGallery(LocalMedia media) {
        if (galleryAdapter == null) {
            return;
        }
        int totalCount = galleryAdapter.getItemCount();
        if (totalCount <= 0) {
            return;
        }
        boolean selected = false;
        int currentIndex = 0;
        for (int i = 0; i < totalCount; i++) {
            LocalMedia item = galleryAdapter.getMedia(i);
            // Items with no path are skipped and keep their checked flag.
            if (item == null || TextUtils.isEmpty(item.getPath())) {
                continue;
            }
            boolean modified = item.isChecked();
            boolean isSame = item.getPath().equals(media.getPath()) || item.getId() == media.getId();
            // Remembers whether any item's checked state changes
            if (!selected) {
                selected = modified && !isSame || !modified && isSame;
            }
            if (isSame) {
                currentIndex = i;
            }
            item.setChecked(isSame);
        }

        if (selected) {
            galleryAdapter.notifyDataSetChanged();
        }
        galleryView.smoothScrollToPosition(currentIndex);
    }

    @Override
    protected void refreshSendButton(boolean isNotify) {
        // Returns before `initView` has set `sendButton`, and when there is no selection list.
        if (sendButton == null || selectedMedias == null) {
            return;
        }
        if (selectedMedias == null) {
            selectedMedias = new ArrayList<>();
        }
        hideBottomLayout();
        // The button is enabled only with at least one selection. The disabled branch resets the
        // label but leaves the text colour as it was.
        boolean enabled = selectedMedias.size() != 0;
        sendButton.setEnabled(enabled);
        if (enabled) {
            updateSendText(selectedMedias.size());
            sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.picture_color_white));
        } else {
            if (this.config.style_2 != null && !TextUtils.isEmpty(this.config.style_2.pictureUnCompleteText)) {
                sendButton.setText(this.config.style_2.pictureUnCompleteText);
            } else {
                sendButton.setText(getString(R.string.picture_hll_send));
            }
        }
        // Always runs, so the strip matches `selectedMedias` even when nothing is selected.
        galleryAdapter.setMedias(selectedMedias);
        galleryView.setVisibility(galleryAdapter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * In single mode a custom format gets (count, 1), and in multiple mode it gets (count, limit).
     * With `pictureCompleteText` "%d/%d", `isCompleteReplaceNum` on, multiple mode, 3 selected and
     * `maxSelectNum` 9, the label is "3/9". Without custom text it falls back to
     * `picture_hll_to_send` with the count.
     */
    @Override
    protected void updateSendText(int size) {
        // True whenever `style_2` is non-null; each `style_2` read below is guarded by it.
        boolean isCompleteReplaceNum = this.config.style_2 != null;
        // This branch always uses `maxSelectNum` as the limit and never reads the selected media's
        // type.
        if (this.config.isWithVideoImage) {
            if (this.config.selectionMode == 1) {
                if (size <= 0) {
                    sendButton.setText(isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureUnCompleteText) ? this.config.style_2.pictureUnCompleteText : getString(R.string.picture_hll_send));
                } else if (isCompleteReplaceNum && this.config.style_2.isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureCompleteText)) {
                    this.sendButton.setText(String.format(this.config.style_2.pictureCompleteText, this.selectedMedias.size(), 1));
                } else {
                    sendButton.setText(isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureCompleteText) ? this.config.style_2.pictureCompleteText : getString(R.string.picture_hll_send));
                }
            } else if (isCompleteReplaceNum && this.config.style_2.isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureCompleteText)) {
                sendButton.setText(String.format(this.config.style_2.pictureCompleteText, selectedMedias.size(), this.config.maxSelectNum));
            } else {
                sendButton.setText(isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureUnCompleteText) ? this.config.style_2.pictureUnCompleteText : getString(R.string.picture_hll_to_send, selectedMedias.size()));
            }
        } else {
            // Reads selectedMedias.get(0), so selectedMedias must be non-empty here. The limit is
            // maxVideoSelectNum when PictureMimeType.isHasVideo is true for that mime type and
            // maxVideoSelectNum is positive. Otherwise it is maxSelectNum.
            int limitSize = PictureMimeType.isHasVideo(selectedMedias.get(0).getMimeType()) && this.config.maxVideoSelectNum > 0 ? this.config.maxVideoSelectNum : this.config.maxSelectNum;
            if (this.config.selectionMode == 1) {
                if (size <= 0) {
                    sendButton.setText(isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureUnCompleteText) ? this.config.style_2.pictureUnCompleteText : getString(R.string.picture_hll_send));
                } else if (isCompleteReplaceNum && this.config.style_2.isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureCompleteText)) {
                    this.sendButton.setText(String.format(this.config.style_2.pictureCompleteText, this.selectedMedias.size(), 1));
                } else {
                    sendButton.setText(isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureCompleteText) ? this.config.style_2.pictureCompleteText : getString(R.string.picture_hll_send));
                }
            } else if (isCompleteReplaceNum && this.config.style_2.isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureCompleteText)) {
                sendButton.setText(String.format(this.config.style_2.pictureCompleteText, selectedMedias.size(), limitSize));
            } else {
                sendButton.setText(isCompleteReplaceNum && !TextUtils.isEmpty(this.config.style_2.pictureUnCompleteText) ? this.config.style_2.pictureUnCompleteText : getString(R.string.picture_hll_to_send, selectedMedias.size()));
            }
        }
    }

    @Override
    protected void clearTitle() {
        // Empties the title text.
        this.titleText.setText("");
    }

    @Override
    public void onImageTapped() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            setBottomBarVisibility(View.GONE);
        } else {
            setBottomBarVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideRequested() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            setBottomBarVisibility(View.GONE);
        }
    }

    @Override
    public void onShowRequested() {
        if (bottomBar.getVisibility() == View.GONE) {
            setBottomBarVisibility(View.VISIBLE);
        }
    }

    private void setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
        titleBar.setVisibility(visibility);
        // The strip follows only when something is selected, so showing the bars never reveals an
        // empty strip.
        if (selectedMedias.size() != 0) {
            galleryView.setVisibility(visibility);
        }
    }
}
