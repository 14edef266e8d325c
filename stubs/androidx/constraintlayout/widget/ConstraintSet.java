// Stand-in for androidx.constraintlayout.widget.ConstraintSet (constraintlayout): copies of the children's constraints, edited and put back.
package androidx.constraintlayout.widget;

import android.util.SparseArray;
import android.view.View;

public class ConstraintSet {
    public static final int PARENT_ID = ConstraintLayout.LayoutParams.PARENT_ID;
    public static final int UNSET = ConstraintLayout.LayoutParams.UNSET;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;
    public static final int BASELINE = 5;
    public static final int START = 6;
    public static final int END = 7;

    private final SparseArray<ConstraintLayout.LayoutParams> mConstraints = new SparseArray<>();

    public void clone(ConstraintLayout constraintLayout) {
        mConstraints.clear();
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View child = constraintLayout.getChildAt(i);
            if (child.getId() == View.NO_ID) continue;
            mConstraints.put(child.getId(), new ConstraintLayout.LayoutParams(child.getLayoutParams()));
        }
    }

    private ConstraintLayout.LayoutParams get(int id) {
        ConstraintLayout.LayoutParams lp = mConstraints.get(id);
        if (lp == null) {
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            mConstraints.put(id, lp);
        }
        return lp;
    }

    public void connect(int startID, int startSide, int endID, int endSide) {
        connect(startID, startSide, endID, endSide, -1);
    }

    public void connect(int startID, int startSide, int endID, int endSide, int margin) {
        ConstraintLayout.LayoutParams lp = get(startID);
        switch (startSide) {
            case LEFT:
            case START:
                clear(lp, startSide);
                boolean toStart = endSide == LEFT || endSide == START;
                if (startSide == LEFT) { if (toStart) lp.leftToLeft = endID; else lp.leftToRight = endID; }
                else { if (toStart) lp.startToStart = endID; else lp.startToEnd = endID; }
                if (margin >= 0) { if (startSide == LEFT) lp.leftMargin = margin; else lp.setMarginStart(margin); }
                break;
            case RIGHT:
            case END:
                clear(lp, startSide);
                boolean toEnd = endSide == RIGHT || endSide == END;
                if (startSide == RIGHT) { if (toEnd) lp.rightToRight = endID; else lp.rightToLeft = endID; }
                else { if (toEnd) lp.endToEnd = endID; else lp.endToStart = endID; }
                if (margin >= 0) { if (startSide == RIGHT) lp.rightMargin = margin; else lp.setMarginEnd(margin); }
                break;
            case TOP:
                clear(lp, TOP);
                if (endSide == TOP) lp.topToTop = endID; else lp.topToBottom = endID;
                if (margin >= 0) lp.topMargin = margin;
                break;
            case BOTTOM:
                clear(lp, BOTTOM);
                if (endSide == BOTTOM) lp.bottomToBottom = endID; else lp.bottomToTop = endID;
                if (margin >= 0) lp.bottomMargin = margin;
                break;
            default:
                throw new IllegalArgumentException("side " + startSide + " cannot be connected");
        }
    }

    public void clear(int viewId, int anchor) {
        ConstraintLayout.LayoutParams lp = mConstraints.get(viewId);
        if (lp != null) clear(lp, anchor);
    }

    private static void clear(ConstraintLayout.LayoutParams lp, int anchor) {
        switch (anchor) {
            case LEFT: lp.leftToLeft = UNSET; lp.leftToRight = UNSET; break;
            case RIGHT: lp.rightToRight = UNSET; lp.rightToLeft = UNSET; break;
            case TOP: lp.topToTop = UNSET; lp.topToBottom = UNSET; break;
            case BOTTOM: lp.bottomToBottom = UNSET; lp.bottomToTop = UNSET; break;
            case START: lp.startToStart = UNSET; lp.startToEnd = UNSET; break;
            case END: lp.endToEnd = UNSET; lp.endToStart = UNSET; break;
            default: break;
        }
    }

    public void applyTo(ConstraintLayout constraintLayout) {
        for (int i = 0; i < constraintLayout.getChildCount(); i++) {
            View child = constraintLayout.getChildAt(i);
            ConstraintLayout.LayoutParams source = mConstraints.get(child.getId());
            if (source == null) continue;
            child.setLayoutParams(new ConstraintLayout.LayoutParams(source));
        }
        constraintLayout.requestLayout();
    }
}
