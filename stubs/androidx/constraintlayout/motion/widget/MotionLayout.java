// Stand-in for androidx.constraintlayout.motion.widget.MotionLayout (constraintlayout): moves between its start and end state at once and tells its listeners.
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class MotionLayout extends ConstraintLayout {
    public interface TransitionListener {
        void onTransitionStarted(MotionLayout motionLayout, int startId, int endId);

        void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress);

        void onTransitionCompleted(MotionLayout motionLayout, int currentId);

        void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress);
    }

    // ids of the two states; no motion scene is read, so they only need to differ
    private static final int STATE_START = 1;
    private static final int STATE_END = 2;

    private final ArrayList<TransitionListener> mListeners = new ArrayList<>();
    private float mProgress = 0f;
    private int mCurrentState = STATE_START;

    public MotionLayout(Context context) {
        super(context);
    }

    public MotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTransitionListener(TransitionListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    public boolean removeTransitionListener(TransitionListener listener) {
        return mListeners.remove(listener);
    }

    public MotionScene.Transition getTransition(int id) {
        return new MotionScene.Transition(id, STATE_START, STATE_END);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float pos) {
        animateTo(Math.max(0f, Math.min(1f, pos)), null);
    }

    public void transitionToStart() {
        animateTo(0f, null);
    }

    public void transitionToEnd() {
        animateTo(1f, null);
    }

    public void transitionToEnd(Runnable onComplete) {
        animateTo(1f, onComplete);
    }

    private void animateTo(float target, Runnable onComplete) {
        if (target != mProgress) {
            for (TransitionListener l : new ArrayList<>(mListeners)) l.onTransitionStarted(this, STATE_START, STATE_END);
            mProgress = target;
            for (TransitionListener l : new ArrayList<>(mListeners)) l.onTransitionChange(this, STATE_START, STATE_END, target);
        }
        if (target == 0f || target == 1f) {
            mCurrentState = target == 0f ? STATE_START : STATE_END;
            for (TransitionListener l : new ArrayList<>(mListeners)) l.onTransitionCompleted(this, mCurrentState);
        }
        if (onComplete != null) onComplete.run();
    }
}
