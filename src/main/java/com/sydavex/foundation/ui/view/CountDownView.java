/*
 * Text view that reads initial, running and finish colours and texts from styled attributes and
 * shows the initial colour and text. When an attribute is missing, colours fall back to one shared
 * colour resource and texts to built-in strings. A Disposable field is released when the view
 * leaves the window, and a listener can be stored.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydavex.foundation.R;

import io.reactivex.disposables.Disposable;

public class CountDownView extends AppCompatTextView {
    private int initColor;
    private int runningColor;
    private int finishColor;
    private Disposable disposable;

    /**
     * No attribute feeds this value, so init always replaces it with the built-in default.
     */
    private String initContent = "";
    private String runningContent = "";
    /**
     * Has no fallback, so it is null when the attribute is absent.
     */
    private String runningContentSuffix = "";
    private String finishContent = "";

    /**
     * Declares no methods.
     */
    public interface ICountDownListener {
    }

    public CountDownView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        // All three colours share the same default resource.
        initColor = typedArray.getColor(R.styleable.CountDownView_init_color,
                getResources().getColor(R.color.color_FF4553));
        runningColor = typedArray.getColor(R.styleable.CountDownView_running_color,
                getResources().getColor(R.color.color_FF4553));
        finishColor = typedArray.getColor(R.styleable.CountDownView_finish_color,
                getResources().getColor(R.color.color_FF4553));
        // getString returns null for a missing attribute, and TextUtils.isEmpty treats null as
        // empty, so the fallbacks below still apply.
        runningContent = typedArray.getString(R.styleable.CountDownView_running_content);
        runningContentSuffix = typedArray.getString(R.styleable.CountDownView_running_content2);
        finishContent = typedArray.getString(R.styleable.CountDownView_finish_content);
        if (TextUtils.isEmpty(initContent)) {
            initContent = "获取验证码";
        }
        if (TextUtils.isEmpty(runningContent)) {
            runningContent = "s后可重新获取";
        }
        if (TextUtils.isEmpty(finishContent)) {
            finishContent = "重新获取";
        }

        setTextColor(initColor);
        setText(initContent);

        typedArray.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing on detach cancels the subscription so it stops updating a view that is no
        // longer shown. The isDisposed check avoids a second dispose.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private ICountDownListener listener;

    public void setCountDownListener(ICountDownListener listener) {
        this.listener = listener;
    }
}
