/*
 * Lets the user label a saved address, either with one of the preset types home, company and
 * school, shown as tiles in labelContainer, or with free text typed in addressInput, and hands the
 * result back through SaveCallback. onCreate fills the tiles from getAvailableLabels, makes them
 * single-select, prefills the text in edit mode and sets the submit state. On submit, typed text
 * wins over a selected tile; skip saves tag 0 with the default label string. saveLabel writes the
 * tag onto the shared addressInfo before calling back, and submit and skip leave the dialog open,
 * passing it to the callback.
 */
package com.wellaria.zenverex.businesss.address;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LabelDialog extends BaseDialog implements View.OnClickListener  {

    /**
     * Longest label text the input keeps; afterTextChanged cuts longer text back to this many
     * characters.
     */
    public int maxLength = 10;
    public CommonAddressInfo addressInfo;
    /**
     * Only when editMode is true and addressInfo is set does the dialog preselect a tile and
     * prefill text from the address's current label (see hasAddressInfo).
     */
    public boolean editMode = false;
    public EditText addressInput;
    public TextView submitButton;
    public View skipButton;
    public ViewGroup labelContainer;
    public View titleView;
    public SaveCallback callback;

    /**
     * Page origin sent with every AddressTrack event this dialog reports.
     */
    public int pageFrom = 2;

    public LabelDialog(Context context, CommonAddressInfo info, boolean edit, int from) {
        super(context);
        this.addressInfo = info;
        this.editMode = edit;
        this.pageFrom = from;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v);
        int id = v.getId();
        if (id == R.id.submit) {
            submitLabel();
        } else if (id == R.id.skip) {
            skipLabel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbsp_common_address_label_dialog);
        addressInput = findViewById(R.id.edit);
        submitButton = findViewById(R.id.submit);
        skipButton = findViewById(R.id.skip);
        labelContainer = findViewById(R.id.labelContainer);
        titleView = findViewById(R.id.customTitle);

        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The order matters. populateLabels tags the tiles and preselects one, bindLabelClicks
        // then adds their listeners, and restoreInputText uses that preselection to decide whether
        // to prefill the text. updateSubmitState then reads both.
        populateLabels();
        bindLabelClicks();
        restoreInputText();
        updateSubmitState();

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty, so for "   " the input is shown
                // unselected.
                if (s == null || s.length() == 0 || TextUtils.isEmpty(s.toString().trim())) {
                    addressInput.setSelected(false);
                } else {
                    addressInput.setSelected(true);
                }

                if (s != null && s.length() > maxLength) {
                    // setText runs this watcher again, but on that pass the length equals
                    // maxLength, so the cut does not repeat. With a limit of 10, typing an 11th
                    // character keeps the first 10 and puts the cursor at the end.
                    addressInput.setText(s.subSequence(0, maxLength));
                    addressInput.setSelection(maxLength);
                }

                updateSubmitState();
            }
        });

        addressInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed so it never reaches the input; every other key passes through.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });

        AddressTrack.trackLabelPageShow(pageFrom);
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    /**
     * Makes the tiles a single-choice group that can also be cleared. A click toggles the tapped
     * tile, unselects every other tile and refreshes the submit state, so tapping the selected
     * tile again leaves none selected.
     */
    public final void bindLabelClicks() {
        int childCount = labelContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View labelItem = labelContainer.getChildAt(i);
            if (labelItem != null) {
                labelItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArgusHookContractOwner.hookOnClick(v);
                        v.setSelected(!v.isSelected());
                        for (int i = 0; i < childCount; i++) {
                            View child = labelContainer.getChildAt(i);
                            if (child != null) {
                                if (v == child) {
                                    continue;
                                }

                                child.setSelected(false);
                            }
                        }
                        updateSubmitState();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    public final boolean hasAddressInfo() {
        return editMode && addressInfo != null;
    }

    /**
     * Submit looks enabled (selected) when the trimmed text is non-empty or a visible tile is
     * selected. This only changes its look, because submitLabel runs its own checks.
     */
    public final void updateSubmitState() {
        if (addressInput.getText() == null) {
            return;
        }

        boolean isSelected = !TextUtils.isEmpty(addressInput.getText().toString().trim()) || getSelectedLabel() != null;
        submitButton.setSelected(isSelected);
    }

    /**
     * Skip always saves tag 0 with the default label string, ignoring any typed text or selected
     * tile.
     */
    public final void skipLabel() {
        saveLabel(0, getString(R.string.mbsp_common_address_default));
        AddressTrack.trackLabelSkipClick(pageFrom);
    }

    /**
     * Non-blank text wins and is saved as typed, untrimmed, with tag 0. The selected tile is used
     * only when the text is blank, and with neither nothing is saved or tracked.
     */
    public final void submitLabel() {
        if (addressInfo == null || addressInput.getText() == null) {
            return;
        }

        String newLabel = addressInput.getText().toString();
        boolean selected = !TextUtils.isEmpty(newLabel.trim());
        if (selected) {
            AddressTrack.trackLabelConfirmClick(pageFrom, 0, newLabel);
            saveLabel(0, newLabel);
            return;
        }

        LogCacheFlusher.AddressLabelType selectLabel = getSelectedLabel();
        if (selectLabel == null) {
            return;
        }

        AddressTrack.trackLabelConfirmClick(pageFrom, selectLabel.getTagId(), selectLabel.getName());
        saveLabel(selectLabel.getTagId(), selectLabel.getName());
    }

    /**
     * Returns the first tile that is both selected and visible, so invisible spare tiles are
     * skipped even if they are selected.
     */
    public final LogCacheFlusher.AddressLabelType getSelectedLabel() {
        int childCount = labelContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View labelItem = labelContainer.getChildAt(i);
            if (labelItem != null && labelItem.isSelected() && labelItem.getVisibility() == View.VISIBLE) {
                return getLabelFromView(labelItem);
            }
        }
        return null;
    }

    /**
     * In edit mode only: if a preset tile was preselected the text is left empty; otherwise the
     * address's current tag name is shown with the cursor at its end. A custom label such as "Gym"
     * fills the input, while a home address shows no text. The text watcher is not attached yet,
     * so the selected state is set by hand here.
     */
    public final void restoreInputText() {
        if (!hasAddressInfo()) {
            return;
        }

        boolean selected = getSelectedLabel() != null;
        addressInput.setText(selected ? "" : addressInfo.getTagName());
        if (addressInput.getText().length() > 0) {
            addressInput.setSelection(addressInput.getText().length());
            addressInput.setSelected(true);
        } else {
            addressInput.setSelected(false);
        }
    }

    /**
     * Fills the tiles in order with the available labels. Spare tiles become INVISIBLE and keep
     * their space, and when no label is available the whole row and the title are GONE. With 3
     * tiles and only school available, tile 0 shows school and tiles 1 and 2 are invisible.
     */
    public final void populateLabels() {
        int childCount = labelContainer.getChildCount();
        List<LogCacheFlusher.AddressLabelType> labels = getAvailableLabels();
        if (labels.isEmpty()) {
            labelContainer.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            return;
        }

        titleView.setVisibility(View.VISIBLE);
        for (int i = 0; i < childCount; i++) {
            View labelItem = labelContainer.getChildAt(i);
            if (labelItem == null) {
                continue;
            }

            if (i < labels.size()) {
                LogCacheFlusher.AddressLabelType labelType = labels.get(i);
                if (labelType != null) {
                    labelItem.setTag(labelType);
                    labelItem.setVisibility(View.VISIBLE);
                    bindLabelView(labelItem, labelType);
                }
            } else {
                labelItem.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void bindLabelView(View labelItem, LogCacheFlusher.AddressLabelType labelType) {
        if (labelItem == null || labelType == null) {
            return;
        }

        ImageView labelIcon = labelItem.findViewById(R.id.labelIcon);
        TextView labelText = labelItem.findViewById(R.id.labelText);
        if (labelIcon == null || labelText == null) {
            return;
        }

        labelIcon.setImageResource(LogCacheFlusher.AddressLabelType.getIconRes(labelType));
        labelText.setText(labelType.getName());
        // In edit mode this preselects the tile matching the address's own tag, and every other
        // tile is reset to unselected.
        if (hasAddressInfo() && labelType.getTagId() == addressInfo.getTagId()) {
            labelItem.setSelected(true);
        } else {
            labelItem.setSelected(false);
        }
    }

    public final LogCacheFlusher.AddressLabelType getLabelFromView(View labelItem) {
        if (labelItem == null || labelItem.getTag() == null || !(labelItem.getTag() instanceof LogCacheFlusher.AddressLabelType)) {
            return null;
        }

        return (LogCacheFlusher.AddressLabelType) labelItem.getTag();
    }

    /**
     * The order is fixed as home, company, school, and labels that are taken are dropped. Tile
     * positions follow this list.
     */
    public final List<LogCacheFlusher.AddressLabelType> getAvailableLabels() {
        List<LogCacheFlusher.AddressLabelType> results = new ArrayList<>();
        LogCacheFlusher.AddressLabelType home = LogCacheFlusher.AddressLabelType.HOME;
        if (isLabelAvailable(home)) {
            results.add(home);
        }

        LogCacheFlusher.AddressLabelType company = LogCacheFlusher.AddressLabelType.COMPANY;
        if (isLabelAvailable(company)) {
            results.add(company);
        }

        LogCacheFlusher.AddressLabelType school = LogCacheFlusher.AddressLabelType.SCHOOL;
        if (isLabelAvailable(school)) {
            results.add(school);
        }

        return results;
    }

    // A label is offered unless it is already taken, except when it is the address's own label
    public final boolean isLabelAvailable(LogCacheFlusher.AddressLabelType labelType) {
        boolean hasExisted = LogCacheFlusher.getInstance().hasAddressOfType(labelType);
        boolean isCurrent = hasAddressInfo() && addressInfo.getTagId() == labelType.getTagId();
        return !hasExisted || isCurrent;
    }

    /**
     * Falls back to an empty string if the resource lookup throws, in which case skip saves an
     * empty name.
     */
    public String getString(int id) {
        try {
            return getContext().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Changes the shared addressInfo before the callback, so the caller's object carries the new
     * tag and name even when no callback is set. A null addressInfo makes this do nothing.
     */
    public final void saveLabel(int tag, String name) {
        if (addressInfo == null) {
            return;
        }

        addressInfo.setTagId(tag);
        addressInfo.setTagName(name);

        if (callback != null) {
            callback.onConfirm(addressInfo, LabelDialog.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArgusHookContractOwner.hookLifecycle(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArgusHookContractOwner.hookLifecycle(this, "onStop");
    }

    public interface SaveCallback {
        void onConfirm(CommonAddressInfo info, Dialog dialog);
    }
}
