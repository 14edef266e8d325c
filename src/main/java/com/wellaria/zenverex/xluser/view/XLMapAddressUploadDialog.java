package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaria.zenverex.businesss.address.BaseDialog;

/**
 * Asks for an address the search did not find. Submit hands the trimmed text to the callback and
 * dismisses; empty text is not submitted.
 */
public class XLMapAddressUploadDialog extends BaseDialog {

    public interface OnUploadListener {
        void onUpload(String address);
    }

    private final OnUploadListener mListener;
    EditText mAddressEdit;
    TextView mSubmitText;

    public XLMapAddressUploadDialog(Context context, OnUploadListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        mAddressEdit = new EditText(getContext());
        mSubmitText = new TextView(getContext());
        mSubmitText.setText(android.R.string.ok);
        mSubmitText.setOnClickListener(this::onClickSubmit);
        layout.addView(mAddressEdit);
        layout.addView(mSubmitText);
        setContentView(layout);
    }

    private void onClickSubmit(View v) {
        String address = mAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (mListener != null) {
            mListener.onUpload(address);
        }
        dismiss();
    }
}
