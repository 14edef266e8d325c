/*
 * Horizontal row of code boxes (InputCodeView children) that takes a numeric code from the soft
 * keyboard or hardware keys without an EditText. Attributes set the box count, spacing and styles.
 * After the first layout pass, a posted task builds one square child per digit and raises the
 * keyboard. Digit and delete key events go through MyKeyListener to appendDigit and deleteDigit.
 * These keep passList (the entered digits) and currentIndex (the box holding the cursor) in step
 * and redraw the affected boxes, and the listener hears each change, completion and emptying.
 */
package com.sydavex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sydavex.base.R;
import com.sydavex.base.config.MdapBusinessOnKt;
import com.bellarix.llandroidutilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class InputCodeLayout extends LinearLayout {
    /**
     * 选项之间的宽度
     */
    private int intervalWidth = SizeUtils.dp2px(12);
    /**
     * 密码的长度
     */
    private int passLength = 4;
    /**
     * 当前输入指向的位置
     */
    private int currentIndex = 0;

    private Context context;

    private boolean showInputLine = true;
    /**
     * 已输入密码的显示方式
     */
    private int showPassType = 0;
    /**
     * Text size in pixels for the children. The attribute default replaces this value with 20dp
     * converted to pixels.
     */
    private int drawTxtSize = 20;

    private int drawBoxLineSize = SizeUtils.dp2px(0);
    /**
     * 输入的颜色
     */
    private int boxInputColor, boxNoInputColor, inputLineColor, textInputColor;
    /**
     * Style code forwarded unchanged to every child box, like showPassType.
     */
    private int boxDrawType = 0;

    private CodeChangeListener listener;
    /**
     * Digits entered so far, one string each. appendDigit never lets its size pass passLength.
     */
    private List<String> passList;

    public void setCodeChangeListener(CodeChangeListener codeChangeListener) {
        this.listener = codeChangeListener;
    }

    public InputCodeLayout(Context context) {
        this(context, null);
        initAttrs(context, null);
    }

    public InputCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);

    }

    public InputCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputCodeLayoutStyle);

        // These are color resource ids, not color ints, and are forwarded as ids to each child
        // box.
        boxInputColor = typedArray.getResourceId(R.styleable.InputCodeLayoutStyle_box_input_color, R.color.color_F7F8FB);
        boxNoInputColor = typedArray.getResourceId(R.styleable.InputCodeLayoutStyle_box_no_input_color, R.color.color_F7F8FB);
        inputLineColor = typedArray.getResourceId(R.styleable.InputCodeLayoutStyle_input_line_color, R.color.color_00CAE1);
        textInputColor = typedArray.getResourceId(R.styleable.InputCodeLayoutStyle_text_input_color, R.color.black);
        boxDrawType = typedArray.getInt(R.styleable.InputCodeLayoutStyle_box_draw_type, 0);
        intervalWidth = typedArray.getDimensionPixelOffset(R.styleable.InputCodeLayoutStyle_interval_width, SizeUtils.dp2px(12));
        // Number of boxes, and also the length at which appendDigit reports onFinished.
        passLength = typedArray.getInt(R.styleable.InputCodeLayoutStyle_pass_leng,4);
        showPassType = typedArray.getInt(R.styleable.InputCodeLayoutStyle_pass_inputed_type,2);
        drawTxtSize = typedArray.getDimensionPixelOffset(R.styleable.InputCodeLayoutStyle_draw_txt_size,SizeUtils.dp2px(20));
        drawBoxLineSize = typedArray.getDimensionPixelOffset(R.styleable.InputCodeLayoutStyle_draw_box_line_size,SizeUtils.dp2px(1));
        showInputLine = typedArray.getBoolean(R.styleable.InputCodeLayoutStyle_is_show_input_line,true);
        typedArray.recycle();
        passList = new ArrayList<>();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Clicking anywhere on the row refocuses it and raises the keyboard.
        setOnClickListener(this::onPassClick);
        setOnKeyListener(new MyKeyListener());
        setOnFocusChangeListener(this::onFocusChange);
        // Posted so that it runs after layout, when getWidth is known, because createChildViews
        // sizes the boxes from it.
        post(this::setupInputViews);
    }

    private void handleClick(View v) {
        showKeyboard();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Focus shows the reminder line and starts the cursor animation on the box at currentIndex,
     * and losing focus hides the line and stops the animation. After the last digit, currentIndex
     * equals passLength, getChildAt gives null and nothing changes.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            InputCodeView codeView = (InputCodeView) getChildAt(currentIndex);
            if (codeView != null) {
                codeView.setIsShowRemindLine(showInputLine);
                codeView.startAnim();
            }
        } else {
            InputCodeView codeView = (InputCodeView) getChildAt(currentIndex);
            if (codeView != null) {
                codeView.setIsShowRemindLine(false);
                codeView.stopAnim(false);
            }
        }
    }

    private void setupInputViews() {
        createChildViews(getContext());
        showKeyboard();
    }

    /**
     * Focus is requested and made touch-focusable before the input method is asked to show.
     * SHOW_IMPLICIT marks the request as not explicitly made by the user.
     */
    public void showKeyboard() {
        setFocusable(true);
        requestFocus();
        setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    private void createChildViews(Context context) {
        // Clearing first lets this rebuild the row without leaving older boxes behind.
        removeAllViews();
        // Width is split evenly after removing the gaps: width 600, 4 boxes and gap 36 give (600 -
        // 108) / 4 = 123 px per square box. Math.max avoids dividing by zero when passLength is 0,
        // in which case the loop makes no boxes.
        int itemWidth = (getWidth() - (passLength - 1) * intervalWidth) / Math.max(passLength, 1);
        for (int i = 0; i < passLength; i++) {
            InputCodeView paySingleView = new InputCodeView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            if (i > 0)
                params.leftMargin = intervalWidth;
            paySingleView.setInputStateColor(boxInputColor);
            paySingleView.setNoInputColor(boxNoInputColor);
            paySingleView.setInputStateTextColor(textInputColor);
            paySingleView.setRemindLineColor(inputLineColor);
            paySingleView.setBoxDrawType(boxDrawType);
            paySingleView.setShowPassType(showPassType);
            paySingleView.setDrawTxtSize(drawTxtSize);
            paySingleView.setDrawBoxLineSize(drawBoxLineSize);
            paySingleView.setIsShowRemindLine(showInputLine);
            // Only the first box starts with the cursor animation, matching currentIndex 0.
            if(i==0){
                paySingleView.setIsShowRemindLine(showInputLine);
                paySingleView.startAnim();
            }
            addView(paySingleView, params);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds one digit if room remains and moves the cursor to the next box. It then reports
     * onChange while the code is incomplete, or onFinished and hides the keyboard once passList
     * reaches passLength. A digit typed when the code is full is dropped, but onFinished is
     * reported again with the same code.
     */
    public void appendDigit(String digit) {
        if (passList != null && passList.size() < passLength) {
            passList.add("" + digit);
            setNextInput(digit);
        }
        if (listener != null) {
            if (passList.size() < passLength) {
                listener.onChange(getPassString());
            } else {
                listener.onFinished(getPassString());
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Drops the last digit and moves the cursor back, then reports onChange with the rest, or
     * onNull once the code is empty. On an already empty list it only reports onNull.
     */
    public void deleteDigit() {
        if (passList != null && passList.size() > 0) {
            passList.remove(passList.size() - 1);

            moveCursorBack();
        }

        if (listener != null) {
            if (passList.size() > 0) {
                listener.onChange(getPassString());
            } else {
                listener.onNull();
            }
        }
    }

    /**
     * 清空所有密码
     */
    public void clearPass() {

        // Walks from passList.size() down to 1, resetting each box to blank non-input, then blanks
        // box 0 and restarts its animation so the cursor sits at the start. currentIndex is then
        // reset to match.
        if (passList != null) {
            for (int i = passList.size(); i >= 0; i--) {
                if (i > 0) {
                    setNoInput(i, false, "");
                }else if(i==0){
                    InputCodeView codeView = (InputCodeView) getChildAt(i);
                    if(codeView!=null) {
                        codeView.setPassText("");
                        codeView.startAnim();
                    }
                }

            }
            passList.clear();
            currentIndex = 0;
        }

        if (listener != null) {
            listener.onNull();
        }
    }


    /**
     * Concatenates the digits in entry order, e.g. ["1","2","3"] gives "123".
     */
    public String getPassString() {
        StringBuffer passstr = new StringBuffer();
        for (String s : passList) {
            passstr.append(s);
        }
        return passstr.toString();
    }

    /**
     * Writes the digit into the box at currentIndex and stops its animation in the input state,
     * then advances and gives the next box an empty cursor. After the last digit,
     * getChildAt(passLength) gives null, so no box is animated.
     */
    private void setNextInput(String currentStr) {
        if (currentIndex < passLength) {
            setNoInput(currentIndex, true,currentStr);
            currentIndex++;
            InputCodeView codeView = (InputCodeView) getChildAt(currentIndex);
            if(codeView!=null) {
                codeView.setPassText("");
                codeView.startAnim();
            }
        }
    }

    /**
     * Trace after "12": currentIndex is 2, so box 2 (the cursor box) is reset, the index drops to
     * 1, and box 1 loses its digit and takes the cursor. At index 0, only box 0 is blanked and
     * re-animated.
     */
    private void moveCursorBack() {
        if (currentIndex > 0) {
            setNoInput(currentIndex, false,"");
            currentIndex--;
            InputCodeView codeView = (InputCodeView) getChildAt(currentIndex);
            if(codeView!=null) {
                codeView.setPassText("");
                codeView.startAnim();
            }
        }else if(currentIndex==0){
            InputCodeView codeView = (InputCodeView) getChildAt(currentIndex);
            if(codeView!=null) {
                codeView.setPassText("");
                codeView.startAnim();
            }
        }
    }

    /**
     * 设置当前输入光标为未输入状态
     */
    public void setNoInput(int currentIndex, boolean isInput,String showText) {
        // Negative indexes return early, and indexes past the last child give null from getChildAt
        // and are skipped.
        if (currentIndex < 0) return;
        InputCodeView codeView = (InputCodeView) getChildAt(currentIndex);
        if(codeView!=null) {
            codeView.setPassText(showText);
            codeView.stopAnim(isInput);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keyboard without the full-screen extract editor. The connection is
        // built with fullEditor false.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new ZanyInputConnection(this, false);
    }
    
    private void onPassClick(View view) {
        ArgusHookContractOwner.hookOnClickView(view);
        handleClick(view);
    }

    /**
     * Parcelable holder that carries the entered digits across a state save, written with
     * writeList.
     */
    public static class SavedState extends BaseSavedState{

        public List<String> saveString;

        public SavedState(Parcelable superState){
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeList(saveString);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        private SavedState(Parcel in) {
            super(in);
            saveString = new ArrayList<>();
            // A flag chooses how the list is read back, either readList with the system class
            // loader or readStringList. Either way, saveString starts as a fresh list.
            if (MdapBusinessOnKt.isReadList()) {
                in.readList(saveString, ClassLoader.getSystemClassLoader());
            } else {
                in.readStringList(saveString);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


    /**
     * Handles key-down only. Shift-modified keys are left unhandled, digit keys become their digit
     * text (KEYCODE_5 minus KEYCODE_0 gives "5"), and DEL removes one digit. Returning true
     * consumes the event.
     */
    class MyKeyListener implements OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //如果有Shift键按下的话
                if (event.isShiftPressed()) {
                    return false;
                }

                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    //如果是0-9按钮
                    appendDigit(keyCode - KeyEvent.KEYCODE_0+"");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //如果是删除按钮
                    deleteDigit();
                    return true;
                }
            }

            return false;
        }

        
    }

    /**
     * Input connection that passes text and key events through unchanged and rewrites only a
     * one-character backward delete.
     */
    private class ZanyInputConnection extends BaseInputConnection {


        public ZanyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int leftLength, int rightLength) {
            // a single-character backward delete is turned into
            // DEL key down/up events sent to the view
            if (leftLength == 1 && rightLength == 0) {
                return this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL))
                    && this.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(leftLength, rightLength);
        };
    }

    /**
     * onChange gets the partial code, onFinished gets the full code once passLength digits exist,
     * and onNull fires when the code becomes empty or is cleared.
     */
    public interface CodeChangeListener {
        public void onChange(String str);

        public void onFinished(String str);

        public void onNull();
    }

}
