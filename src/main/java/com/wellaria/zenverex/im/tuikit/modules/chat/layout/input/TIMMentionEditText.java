package com.wellaria.zenverex.im.tuikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input box that reports a typed '@' (or full-width '＠') and lists the "@name " mentions in its text.
 */
public class TIMMentionEditText extends AppCompatEditText {
    private static final Pattern MENTION = Pattern.compile("[@＠]([^@＠\\s]+)");

    private OnMentionInputListener mOnMentionInputListener;

    public TIMMentionEditText(Context context) {
        super(context);
        init();
    }

    public TIMMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnMentionInputListener != null && count == 1 && before == 0) {
                    String typed = s.subSequence(start, start + 1).toString();
                    if ("@".equals(typed) || "＠".equals(typed)) {
                        mOnMentionInputListener.onMentionCharacterInput(typed);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mOnMentionInputListener != null) {
                    mOnMentionInputListener.afterTextChanged(s);
                }
            }
        });
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mOnMentionInputListener = listener;
    }

    /**
     * The mentioned names in order, with or without their '@'.
     */
    public List<String> getMentionList(boolean excludeMentionCharacter) {
        List<String> mentions = new ArrayList<>();
        if (getText() == null) {
            return mentions;
        }
        Matcher matcher = MENTION.matcher(getText().toString());
        while (matcher.find()) {
            mentions.add(excludeMentionCharacter ? matcher.group(1) : matcher.group());
        }
        return mentions;
    }

    public interface OnMentionInputListener {
        void onMentionCharacterInput(String tag);

        void afterTextChanged(Editable s);
    }
}
