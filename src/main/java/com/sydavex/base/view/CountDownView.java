/*
 * Text view that counts down in seconds for a verification-code button. It reads its colors and
 * texts from XML attributes. countDown runs an RxJava interval that ticks once per second on an io
 * scheduler, maps each tick to the seconds left and updates the text on the main thread. While
 * running, the view is disabled and uses the running color. On completion it shows the finish text
 * and color and is enabled again. The subscription is kept so that detaching can dispose it, and
 * an optional listener hears start, each tick and finish.
 */
package com.sydavex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sydavex.base.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 验证码 倒计时
 */
public class CountDownView extends AppCompatTextView {
    /**
     * Color ints, read from attributes with color-resource defaults: init is shown before any
     * countdown, running during it and finish after it.
     */
    private int initColor;
    private int runningColor;
    private int finishColor;
    private String initContent = "";
    /**
     * Format string filled with the remaining seconds on each tick. When the attribute is absent,
     * getString gives null and a string resource is used instead.
     */
    private String runningContent = "";
    private String finishContent = "";
    /**
     * Stored from onSubscribe so that onDetachedFromWindow can stop a countdown still in progress.
     */
    private Disposable disposable;
    private ICountDownListener listener;

    public CountDownView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        initColor = typedArray.getColor(R.styleable.CountDownView_init_color, getResources().getColor(R.color.color_FF4553));
        runningColor = typedArray.getColor(R.styleable.CountDownView_running_color, getResources().getColor(R.color.color_999999));
        finishColor = typedArray.getColor(R.styleable.CountDownView_finish_color,  getResources().getColor(R.color.color_FF4553));
        runningContent = typedArray.getString(R.styleable.CountDownView_running_content);
        finishContent = typedArray.getString(R.styleable.CountDownView_finish_content);

        if (TextUtils.isEmpty(initContent)) {
            //获取验证码
            initContent = getResources().getString(R.string.i18n_text_get_verification_code);
        }
        if (TextUtils.isEmpty(runningContent)) {
            runningContent = getResources().getString(R.string.i18n_text_get_sms_code_again_1);
        }
        if (TextUtils.isEmpty(finishContent)) {
            finishContent = getResources().getString(R.string.i18n_text_get_sms_code_again);
        }

        //初始化样式
        setTextColor(initColor);
        setText(initContent);
        typedArray.recycle();
    }

    /**
     * Fixed 60-second countdown.
     */
    public void startCountDown() {
        countDown(60);
    }

    public void countDown(final int units) {
        setEnabled(false);
        // The interval emits 0, 1, 2 and so on, the first at once. take(units + 1) keeps units + 1
        // values, so for 60 the ticks 0..60 map to 60 down to 0, and the text shows 0 before
        // onComplete runs.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(units + 1)
            .map(aLong -> remainingSeconds(units, aLong))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Long>() {
                // Called before the first tick, so the view is disabled and in the running color
                // before any countdown text appears.
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                    setEnabled(false);
                    setTextColor(runningColor);
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onNext(Long aLong) {
                    showTick(aLong);
                }

                @Override
                public void onError(Throwable e) {
                    if (listener != null) {
                        setEnabled(true);
                        listener.onFinish();
                    }
                }

                // Runs after the tick showing 0 and replaces that text with the finish text,
                // re-enabling the view so another code can be requested.
                @Override
                public void onComplete() {
                    setText(finishContent);
                    setEnabled(true);
                    setTextColor(finishColor);
                    if (listener != null) {
                        listener.onFinish();
                    }
                }

                private void showTick(Long aLong) {
                    setEnabled(false);
                    setText(String.format(runningContent, aLong));
                    if (listener != null) {
                        listener.onTick(aLong);
                    }
                }

            });
    }

    /**
     * Seconds left for a tick index, e.g. tick 15 of 60 gives 60 - 15 = 45.
     */
    private static Long remainingSeconds(int totalDurationSecond, Long aLong) throws Exception {
        return totalDurationSecond - aLong;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops further ticks from updating a detached view. onComplete and the
        // listener's onFinish then do not run.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void setCountDownListener(ICountDownListener listener) {
        this.listener = listener;
    }

    public interface ICountDownListener {
        void onStart();
        void onTick(long remainTime);
        void onFinish();
    }
}
