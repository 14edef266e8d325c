/*
 * Recording overlay that shows a countdown ring and a hint line, driven by integer status codes
 * from a recorder. Start, stop and cancel are all posted to the view's message queue, so they run
 * in the order they arrive on the UI thread. The error codes act at once. mIsRecording tells show
 * whether to start a fresh countdown or only clear the cancel look of the one already running.
 */
package com.wellaria.zenverex.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.component.AudioPlayer;
import com.bellarix.crashfix.ShadowToast;

public class TipsView extends FrameLayout {
    /**
     * CircleView reads this in milliseconds, and show uses it in place of a zero argument.
     */
    public static final int MAX_DURATION = 60000;
    private TextView mTvContent;
    private CircleView mCircleView;

    private boolean mIsRecording;
    private int mMaxDuration = MAX_DURATION;

    public TipsView(Context context) {
        super(context);
        initView(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = View.inflate(context, R.layout.im_layout_tips, this);
        mCircleView = (CircleView) root.findViewById(R.id.circleView);
        mTvContent = (TextView) root.findViewById(R.id.tvContent);
    }

    public void show(int maxDuration) {
        mMaxDuration = maxDuration;
        // Zero means no limit was given, so the 60000 default applies.
        if (maxDuration == 0) {
            mMaxDuration = MAX_DURATION;
        }
        // A second show during the same recording keeps the running countdown and only removes the
        // cancel overlay.
        if (mIsRecording) {
            mCircleView.restore();
        } else {
            mCircleView.setMax(mMaxDuration);
            mCircleView.start();
        }
        mIsRecording = true;
        mTvContent.setText("手指上滑，取消发送");
        mTvContent.setBackgroundResource(R.drawable.im_shape_bg_no_cancel);
    }

    public void showCancel() {
        mCircleView.showCancel();
        mTvContent.setText("松开手指，取消发送");
        mTvContent.setBackgroundResource(R.drawable.im_shape_bg_cancel);
    }

    // 1: start, 2: stop, 3: cancel, 4/5: error
    public void onRecordStatusChanged(int status) {
        // Codes not listed, such as 0 or 6, are ignored.
        switch (status) {
            case 1:
                startRecording();
                break;
            case 2:
                stopRecording();
                break;
            case 4:
            case 5:
                stopAbnormally(status);
                break;
            case 3:
                cancelRecording();
                break;
        }
    }

    private void startRecording() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                AudioPlayer.getInstance().stopPlay();
                // Reuses the last maximum, which starts at MAX_DURATION and changes only through
                // show.
                show(mMaxDuration);
            }
        });
    }

    private void stopRecording() {
        // A zero delay still queues the work, so it runs after any start or cancel posted earlier.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsRecording = false;
                setVisibility(GONE);
                mCircleView.reset();
            }
        }, 0);
    }

    /**
     * Runs at once instead of being posted; status 4 shows the too-short message and any other
     * value shows the failure one.
     */
    private void stopAbnormally(int status) {
        mIsRecording = false;
        if (status == 4) {
            ShadowToast.show(Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT));
        } else {
            ShadowToast.show(Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT));
        }
        mCircleView.reset();
        setVisibility(GONE);
    }

    private void cancelRecording() {
        post(new Runnable() {
            @Override
            public void run() {
                showCancel();
            }
        });
    }
}
