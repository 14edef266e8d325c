/*
 * Edit text that tells one optional listener when the user chooses paste from the text context
 * menu, then lets the normal paste go ahead. It also offers a helper that reads the first item of
 * the system clipboard as text.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.wellaria.zenverex.xlmapbusiness.R;

/**
 * description:自定义POI搜索框
 */
public class PoiEditText extends AppCompatEditText {
    private OnTextPasteListener listener;

    public PoiEditText(Context context) {
        this(context, null);
    }

    public PoiEditText(Context context, AttributeSet attrs) {
        // Passes editTextStyle as the default style attribute, so the view picks up the theme's
        // edit text styling like a plain EditText.
        this(context, attrs, R.attr.editTextStyle);
    }

    public PoiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the text of the first clipboard item, or an empty string when there is no clip or it
     * has no items. ClipData.Item.getText can still return null for items that are not text, such
     * as a bare URI.
     */
    public CharSequence getClipContent() {
        ClipboardManager cb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = cb.getPrimaryClip();
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            return primaryClip.getItemAt(0).getText();
        }
        return "";
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            if (listener != null) {
                // Runs before the paste is applied, so the listener still sees the field's text as
                // it was; the return value always comes from the superclass.
                listener.onPaste();
            }
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * Holds one listener only; a new call replaces the old one, and null turns the callback off.
     */
    public void setPasteListener(OnTextPasteListener listener) {
        this.listener = listener;
    }

    public interface OnTextPasteListener {
        void onPaste();
    }


}
