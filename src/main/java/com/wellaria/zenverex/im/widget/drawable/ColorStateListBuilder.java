/*
 * Collects pairs of state sets and colours in two parallel arrays and turns them into an Android
 * ColorStateList. Each public state method adds one or two pairs through addState, which stores
 * the state set and the resolved colour at the same index before raising the count. build copies
 * only the filled slots. ColorStateList uses the first entry whose states match, so the order of
 * calls decides which colour wins. build expects at least one state to have been added first.
 */
package com.wellaria.zenverex.im.widget.drawable;

import android.content.Context;
import android.content.res.ColorStateList;

import java.util.Arrays;

public class ColorStateListBuilder {
    private final Context mApplicationContext;
    private int[][] mStates;
    private int[] mColors;
    private int stateCount;

    private ColorStateListBuilder(Context context) {
        // Only the application context is kept, so the builder holds no reference to the passed-in
        // context.
        mApplicationContext = context.getApplicationContext();
    }

    public static ColorStateListBuilder with(Context context) {
        return new ColorStateListBuilder(context);
    }

    public ColorStateListBuilder normal(int color) {
        addState(new int[]{android.R.attr.state_enabled}, color);
        //必须添加一个默认的state。否则不会触发状态
        addState(new int[]{}, color);
        return this;
    }

    public ColorStateListBuilder addState(int[] state, int color) {
        insertState(state);
        insertColor(color);
        // The count rises only after both inserts, so the state and its colour share one index.
        stateCount++;
        return this;
    }

    private void insertColor(int color) {
        if (mColors == null) {
            mColors = new int[4];
        }
        // Both arrays start with 4 slots and grow by 2 when full. For example, adding a fifth
        // state grows them from 4 to 6 slots.
        if (stateCount == mColors.length) {
            mColors = Arrays.copyOf(mColors, mColors.length + 2);
        }

        // The color argument is a resource id, and it is resolved here to a colour value.
        mColors[stateCount] = mApplicationContext.getResources().getColor(color);
    }

    private void insertState(int[] state) {
        if (mStates == null) {
            mStates = new int[4][];
        }
        if (stateCount == mStates.length) {
            mStates = Arrays.copyOf(mStates, mStates.length + 2);
        }
        mStates[stateCount] = state;
    }

    public ColorStateListBuilder pressed(int color) {
        addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, color);
        return this;
    }

    public ColorStateListBuilder focused(int color) {
        addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, color);
        return this;
    }

    public ColorStateListBuilder checked(int color) {
        addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, color);
        return this;
    }

    public ColorStateListBuilder selected(int color) {
        addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, color);
        return this;
    }

    public ColorStateListBuilder unable(int color) {
        // A negative attribute matches when the view is not enabled.
        addState(new int[]{-android.R.attr.state_enabled}, color);
        return this;
    }

    public ColorStateList build() {
        // Drops the spare slots left by growth. For example, with 5 states used out of 6 slots,
        // only the 5 are kept.
        return new ColorStateList(
                Arrays.copyOfRange(mStates, 0, stateCount),
                Arrays.copyOfRange(mColors, 0, stateCount)
        );
    }

}
