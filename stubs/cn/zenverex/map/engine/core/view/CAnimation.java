// Stand-in for the in-house map engine (cn.zenverex.map.engine, native renderer): keeps the state the map code gives it and answers from it.
package cn.zenverex.map.engine.core.view;

import android.view.animation.Interpolator;

/**
 * A marker animation; started, it brings the marker to its end state and reports start and finish.
 */
public class CAnimation {
    private static long nextId = 1;

    final long id = nextId++;
    private final Runnable end;
    final Config config;

    CAnimation(Runnable end, Config config) {
        this.end = end;
        this.config = config;
    }

    public static CAnimation group(CAnimation... animations) {
        return new CAnimation(() -> {
            if (animations != null) {
                for (CAnimation animation : animations) {
                    if (animation != null) {
                        animation.finish();
                    }
                }
            }
        }, null);
    }

    void finish() {
        if (end != null) {
            end.run();
        }
    }

    public interface StartListener {
        default void onAnimationStart(long animationId) {
        }
    }

    public interface CompletionListener {
        default void onAnimationFinished(long animationId, boolean finished) {
        }
    }

    public static class Config {
        private Interpolator interpolator;
        private float duration;
        private int repeatCount;
        private boolean autoreverses;

        public static Config create() {
            return new Config();
        }

        public void setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        public Interpolator getInterpolator() {
            return interpolator;
        }

        /** seconds */
        public void setDuration(float duration) {
            this.duration = duration;
        }

        public float getDuration() {
            return duration;
        }

        public void setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
        }

        public int getRepeatCount() {
            return repeatCount;
        }

        public void setAutoreverses(boolean autoreverses) {
            this.autoreverses = autoreverses;
        }

        public boolean getAutoreverses() {
            return autoreverses;
        }
    }
}
