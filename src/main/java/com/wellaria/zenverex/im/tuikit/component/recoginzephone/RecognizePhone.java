package com.wellaria.zenverex.im.tuikit.component.recoginzephone;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utils.PhoneManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds phone numbers in a shown text message and makes each one open the dialer when tapped.
 */
public class RecognizePhone {
    /** A mainland mobile number, or a landline with its area code (0xx-xxxxxxxx). */
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?!\\d)");

    public static void dealWithPhone(MessageInfo msg, TextView textView) {
        CharSequence text = textView.getText();
        if (msg == null || text == null) {
            return;
        }
        Matcher matcher = PHONE.matcher(text);
        SpannableString spannable = null;
        while (matcher.find()) {
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            final String number = matcher.group(1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PhoneManager.getInstance().dial(number);
                }
            }, matcher.start(1), matcher.end(1), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spannable != null) {
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
