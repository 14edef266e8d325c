package com.wellaria.zenverex.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;

/**
 * Confirm dialog: title, message, tips and a positive and a negative button. Empty texts hide
 * their views.
 */
public class CommonDialog extends Dialog {
    private final TextView titleTv;
    private final TextView messageTv;
    private final TextView tipsTv;
    private final TextView positiveBn;
    private final TextView negtiveBn;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.HorizonPositiveAndNeagtiveTheme);
        setContentView(R.layout.im_dialog_common);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        tipsTv = findViewById(R.id.tips);
        positiveBn = findViewById(R.id.positive);
        negtiveBn = findViewById(R.id.negtive);
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
        setText(titleTv, null);
        setText(messageTv, null);
        setText(tipsTv, null);
    }

    public void setTitle(String title) {
        setText(titleTv, title);
    }

    public void setMessage(String message) {
        setText(messageTv, message);
    }

    public void setTips(String tips) {
        setText(tipsTv, tips);
    }

    public void setPositive(String positive) {
        positiveBn.setText(positive);
    }

    public void setNegtive(String negtive) {
        negtiveBn.setText(negtive);
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
