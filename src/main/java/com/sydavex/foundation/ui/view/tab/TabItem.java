/*
 * View that holds a tab's text, icon and layout resource read from its XML attributes. Its final
 * package-private fields are read by classes in the same package.
 */
package com.sydavex.foundation.ui.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import com.sydavex.foundation.R;

public final class TabItem extends View {
    final CharSequence text;
    final Drawable icon;
    final int layoutResId;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);
        text = a.getText(R.styleable.TabItem_android_text);
        icon = a.getDrawable(R.styleable.TabItem_android_icon);
        // Returns 0 when the layout attribute is absent; text and icon come back null in the same
        // case.
        layoutResId = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        a.recycle();
    }
}
