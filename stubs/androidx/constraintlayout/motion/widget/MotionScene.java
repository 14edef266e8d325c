// Stand-in for androidx.constraintlayout.motion.widget.MotionScene (constraintlayout): a transition between a start and an end state.
package androidx.constraintlayout.motion.widget;

public class MotionScene {
    public static class Transition {
        private final int mId;
        private final int mStartId;
        private final int mEndId;

        Transition(int id, int startId, int endId) {
            mId = id;
            mStartId = startId;
            mEndId = endId;
        }

        public int getId() {
            return mId;
        }

        public int getStartConstraintSetId() {
            return mStartId;
        }

        public int getEndConstraintSetId() {
            return mEndId;
        }
    }
}
