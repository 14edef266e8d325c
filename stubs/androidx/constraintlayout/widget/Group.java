// Stand-in for androidx.constraintlayout.widget.Group (constraintlayout): shows or hides the views whose ids it references.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.bellarix.user.R;

import java.util.ArrayList;

public class Group extends View {
    private String mReferenceIds;
    private int[] mIds = new int[0];

    public Group(Context context) {
        super(context);
    }

    public Group(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Group(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintLayout_Layout);
        mReferenceIds = a.getString(R.styleable.ConstraintLayout_Layout_constraint_referenced_ids);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    private void resolveIds() {
        if (mReferenceIds == null) return;
        ArrayList<Integer> ids = new ArrayList<>();
        for (String name : mReferenceIds.split(",")) {
            String n = name.trim();
            if (n.isEmpty()) continue;
            int id = getResources().getIdentifier(n, "id", getContext().getPackageName());
            if (id != 0) ids.add(id);
        }
        mIds = new int[ids.size()];
        for (int i = 0; i < mIds.length; i++) mIds[i] = ids.get(i);
        mReferenceIds = null;
    }

    private void applyVisibility() {
        ViewParent parent = getParent();
        if (!(parent instanceof View)) return;
        resolveIds();
        if (mIds == null) return;
        for (int id : mIds) {
            View v = ((View) parent).findViewById(id);
            if (v != null) v.setVisibility(getVisibility());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyVisibility();
    }
}
