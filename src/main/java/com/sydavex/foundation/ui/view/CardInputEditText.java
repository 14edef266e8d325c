/*
 * Formats card-number input into groups of four digits separated by spaces. A TextWatcher forwards
 * each change to an optional CardTextChangeListener, and then regroups the text when the edit is
 * away from the end or the length reaches a multiple of five. During regrouping the watcher
 * detaches itself around setText, re-attaches afterwards, and places the cursor so it stays after
 * the edited digit. setSelection swallows exceptions, so a cursor position computed past the text
 * cannot crash the field.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CardInputEditText extends AppCompatEditText {

    public CardInputEditText(Context context) {
        this(context, null);
    }

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(textWatcher);
    }

    public CardInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(textWatcher);
    }

    @Override
    public void setSelection(int index) {
        try {
            super.setSelection(index);
        } catch (Exception e) {
            // an invalid selection is ignored
        }
    }

    /**
     * Strips the group separators, so "6222 0212 3" gives "622202123".
     */
    public String getTextWithoutSpace() {
        return super.getText().toString().replace(" ", "");
    }

    /**
     * When null, changes are not forwarded.
     */
    private CardTextChangeListener listener;

    public void setCardTextChangeListener(CardTextChangeListener listener) {
        this.listener = listener;
    }

    public interface CardTextChangeListener {
        void onTextChanged2(CharSequence s, int start, int before, int count);

        void afterTextChanged2(Editable s);
    }

    /**
     * Field initialisers run after super() and before the constructor body, so this is non-null
     * when the constructors register it.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The listener receives the raw text before regrouping.
            if (listener != null) {
                listener.onTextChanged2(s, start, before, count);
            }

            if (s == null) {
                return;
            }
            //------------银联卡号四位分割
            boolean notAtEnd = start + count < s.length();
            // Typing a fifth digit at the end gives "12345", length 5, which regroups to "1234 5".
            // Typing "6" after that gives length 7, which is left alone.
            boolean isChanged = notAtEnd
                    || (s.length() > 0 && (s.length() % 5 == 0));

            if (isChanged) {
                String string = s.toString().replace(" ", "");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < string.length(); i += 4) {
                    if (i > 0) {
                        stringBuilder.append(" ");
                    }
                    if (i + 4 <= string.length()) {
                        //允许最后一段不够4位
                        stringBuilder.append(string.substring(i, i + 4));
                    } else {
                        stringBuilder.append(string.substring(i, string.length()));
                    }
                }
                // Without removing the watcher first, setText would re-enter this method with its
                // own output.
                removeTextChangedListener(textWatcher);
                setText(stringBuilder);
                // 当插入点不为字符串的末尾处理
                if (notAtEnd && count <= 1) {
                    if (notAtEnd) {
                        if (count == 0) {
                            // count 0 is a deletion. Deleting '3' from "1234 5678" gives start 2,
                            // before 1, regroups to "1245 678" and puts the cursor at 2.
                            if ((start - before + 1) % 5 == 0) {
                                start = ((start - before) > 0 ? (start - before) : 0);
                                setSelection(start);
                            } else {
                                start = (start - before + 1) > stringBuilder.length() ? stringBuilder.length() : (start - before + 1);
                                setSelection(start);
                            }
                        } else {
                            // Inserting '9' at 4 in "1234 5678" regroups to "1234 9567 8". Since
                            // (4+1)%5 is 0, the cursor goes to 6, after "1234 9", skipping the new
                            // separator.
                            if (((start - before + count) % 5) == 0) {
                                int selection = start + count - before + 1;
                                setSelection(selection >= stringBuilder.length() ? stringBuilder.length() : selection);
                            } else {
                                setSelection(start + count - before);
                            }
                        }
                    }
                } else {
                    setSelection(stringBuilder.length());
                }
                addTextChangedListener(textWatcher);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (listener != null) {
                listener.afterTextChanged2(s);
            }
        }
    };
}
