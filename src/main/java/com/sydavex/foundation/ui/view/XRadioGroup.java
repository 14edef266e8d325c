/*
 * Keeps one RadioButton checked across the group, including buttons nested at any depth inside
 * child layouts. A pass-through hierarchy listener attaches a shared CheckedStateTracker to every
 * RadioButton found in an added child, giving it an id if it has none, and detaches it when the
 * child is removed, while still forwarding those events to a caller's own listener. When a button
 * becomes checked, the tracker unchecks the previously recorded id, stores the new one in
 * checkedId and notifies the OnCheckedChangeListener. The internalChange flag is shared by all
 * these paths and marks unchecks made by the group itself so the tracker ignores them.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 单选组，子布局中嵌套的RadioButton也参与单选
 */
public class XRadioGroup extends LinearLayout {

    private CompoundButton.OnCheckedChangeListener checkedStateListener;
    /**
     * -1 means nothing is selected; every path compares against -1 before trying to uncheck a
     * previous button.
     */
    private int checkedId = -1;
    private OnCheckedChangeListener checkedChangeListener;
    private PassThroughHierarchyChangeListener passThroughListener;
    /**
     * Set to true around unchecks the group performs itself, so the tracker's callback returns
     * early instead of treating them as a new selection and recursing.
     */
    private boolean internalChange = false;

    public XRadioGroup(Context context) {
        super(context);
        init();
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public XRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        checkedStateListener = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // Registered on super directly because the override below only stores a delegate; without
        // this the group would never see children being added or removed.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener becomes a delegate called after the group's own handling, so it
        // can never replace the internal listener.
        passThroughListener.delegate = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // During inflation addView has already recorded the last pre-checked button in checkedId;
        // it is re-checked with internalChange set so the tracker skips it, and then the listener
        // is notified once.
        int checkedIndex = checkedId;
        if (checkedIndex != -1) {
            internalChange = true;
            setButtonChecked(checkedIndex, true);
            internalChange = false;
            setCheckedId(checkedIndex);
        }
    }

    private void setViewState(View child) {
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;

            // A child added already checked takes over the selection: for example with id 5
            // recorded and a checked button with id 9 added, 5 is unchecked under the flag and
            // checkedId becomes 9.
            if (button.isChecked()) {
                internalChange = true;
                if (checkedId != -1) {
                    setButtonChecked(checkedId, false);
                }
                internalChange = false;
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewState(group.getChildAt(i));
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView, so findViewById in setButtonChecked only reaches buttons
        // already in the group and not the one being added; the tracker is attached later, when
        // super.addView fires the hierarchy listener.
        setViewState(child);
        super.addView(child, index, params);
    }

    private void setCheckedId(int id) {
        checkedId = id;
        // The listener is called on every call, even when the id equals the previous one.
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedIdChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int checkedIndex, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; an id that is
        // missing or belongs to something other than a RadioButton is ignored.
        final View checkedView = findViewById(checkedIndex);
        if (checkedView != null && checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public XRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new XRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof XRadioGroup.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new XRadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return XRadioGroup.class.getName();
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnCheckedChangeListener {
        /**
         * <p>Called when the checked radio button has changed.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedIdChanged(XRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height falls back to WRAP_CONTENT instead of
            // failing inflation as the base implementation does, so children may omit them.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // prevents from infinite recursion
            if (internalChange) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                return;
            }
            internalChange = true;
            // The old selection is unchecked under the flag first, then the clicked button's id is
            // recorded and reported; the tracking call runs on both this path and the early
            // return.
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            internalChange = false;

            int id = buttonView.getId();
            setCheckedId(id);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows this group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class PassThroughHierarchyChangeListener implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        /**
         * {@inheritDoc}
         */
        public void onChildViewAdded(View parent, View child) {
            // Nested buttons of the added child are hooked up before the caller's delegate is told
            // about the child.
            setListener(child);
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        public void onChildViewRemoved(View parent, View child) {
            clearListener(child);
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * 对没有id的子RadioButton用hashCode设置id，并设置选中监听
     */
    private void setListener(View child) {
        if (child instanceof RadioButton) {
            // -1 is View.NO_ID; a button without an id gets its hashCode so it can be stored in
            // checkedId and found again through findViewById.
            if (child.getId() == -1) {
                child.setId(child.hashCode());
            }
            ((RadioButton) child).setOnCheckedChangeListener(checkedStateListener);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                setListener(group.getChildAt(i));
            }
        }
    }

    /**
     * 清除子view的监听
     */
    private void clearListener(View child) {
        // Removes the tracker from every nested RadioButton of a removed child so it no longer
        // affects the group; checkedId is not reset here.
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearListener(group.getChildAt(i));
            }
        }
    }
}
