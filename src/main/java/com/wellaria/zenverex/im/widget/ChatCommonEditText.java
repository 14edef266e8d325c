/*
 * An AppCompat edit text that opts out of autofill on Android 10 (API level Q) and newer by
 * reporting AUTOFILL_TYPE_NONE. Older versions keep the default autofill type from the superclass,
 * and the constructors only pass their arguments through.
 */
package com.wellaria.zenverex.im.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class ChatCommonEditText extends AppCompatEditText {
    public ChatCommonEditText(Context context) {
        super(context);
    }

    public ChatCommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatCommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getAutofillType() {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
            return AUTOFILL_TYPE_NONE;
        }
        return super.getAutofillType();
    }
}
