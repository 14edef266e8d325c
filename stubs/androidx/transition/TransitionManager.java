// Stand-in for androidx.transition.TransitionManager (transition): tells the listeners the transition ran, after its duration.
package androidx.transition;

import android.view.ViewGroup;

import java.util.ArrayList;

public class TransitionManager {
    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        if (transition == null) return;
        for (Transition.TransitionListener l : new ArrayList<>(transition.mListeners)) l.onTransitionStart(transition);
        sceneRoot.postDelayed(() -> {
            for (Transition.TransitionListener l : new ArrayList<>(transition.mListeners)) l.onTransitionEnd(transition);
        }, Math.max(0, transition.getDuration()));
    }
}
