// Stand-in for androidx.transition.Transition (transition): duration, targets and listeners; TransitionManager runs it without animation.
package androidx.transition;

import android.view.View;

import java.util.ArrayList;

public abstract class Transition {
    public interface TransitionListener {
        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);

        void onTransitionCancel(Transition transition);

        void onTransitionPause(Transition transition);

        void onTransitionResume(Transition transition);
    }

    private long mDuration = -1;
    private PathMotion mPathMotion;
    final ArrayList<View> mTargets = new ArrayList<>();
    final ArrayList<TransitionListener> mListeners = new ArrayList<>();

    public Transition setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public long getDuration() {
        return mDuration;
    }

    public Transition addTarget(View target) {
        mTargets.add(target);
        return this;
    }

    public Transition addListener(TransitionListener listener) {
        mListeners.add(listener);
        return this;
    }

    public Transition removeListener(TransitionListener listener) {
        mListeners.remove(listener);
        return this;
    }

    public void setPathMotion(PathMotion pathMotion) {
        mPathMotion = pathMotion;
    }

    public PathMotion getPathMotion() {
        return mPathMotion;
    }
}
