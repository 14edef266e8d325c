/*
 * Shows a three-button sheet for a saved address (edit, delete, cancel) and reports the chosen
 * action to an optional Listener2. onCreate inflates the layout and routes all three buttons to
 * this dialog's onClick, which calls the listener and then closes the dialog. Clicks and
 * start/stop events are also passed to the Argus and Sensors tracking hooks.
 */
package com.wellaria.zenverex.businesss.address;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AddressEditDialog extends BaseDialog implements View.OnClickListener {

    public View editButton;
    public View cancelButton;
    public View deleteButton;
    /**
     * May stay null, in which case each button still closes the dialog but no callback runs.
     */
    public Listener2 listener;

    public interface Listener2 {
        void onEdit();
        void onDelete();
        void onCancel();
    }

    public void setListener(Listener2 listener) {
        this.listener = listener;
    }

    public AddressEditDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog without calling onCancel, unlike the cancel button.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // The Argus hook runs first and the Sensors call last, so both see every click, including
        // ids that match no branch.
        ArgusHookContractOwner.hookOnClick(v);
        int id = v.getId();
        if (id == R.id.edit) {
            if (listener != null) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onEdit();
            }
            dismiss();
        } else if (id == R.id.delete) {
            if (listener != null) {
                listener.onDelete();
            }
            dismiss();
        } else if (id == R.id.cancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbsp_common_address_edit_dialog);
        // These lookups need the layout set just above. Called earlier they would return null, and
        // the setOnClickListener calls would throw.
        editButton = findViewById(R.id.edit);
        cancelButton = findViewById(R.id.cancel);
        deleteButton = findViewById(R.id.delete);
        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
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
}
