package com.wellaria.zenverex.im.tuikit.component.face;

import android.widget.TextView;

/**
 * Puts message text into a text view. The chat has no face (emoji picture) set, so face codes in
 * the text show as typed.
 */
public class FaceManager {

    public static void handlerEmojiText(TextView textView, String text, boolean typing) {
        textView.setText(text == null ? "" : text);
    }
}
