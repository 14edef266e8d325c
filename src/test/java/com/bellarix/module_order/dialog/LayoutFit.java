package com.bellarix.module_order.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Lays a layout out on the whole screen and checks where its views land. */
public final class LayoutFit {
    public final View root;

    private LayoutFit(View root) {
        this.root = root;
    }

    /** Inflates the layout; wrap measures it at its own height, as a popup or a list row does. */
    public static LayoutFit of(int layout, boolean wrap) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        View view = LayoutInflater.from(activity).inflate(layout, host, false);
        host.addView(view);
        fill(view);
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return new LayoutFit(view);
    }

    /** Empty texts get a sample amount, as the code fills them. */
    private static void fill(View v) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() == 0) {
            ((TextView) v).setText("8.8元");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i));
        }
    }

    public Rect box(int id) {
        View v = root.findViewById(id);
        int[] at = new int[2];
        int[] base = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(base);
        int x = at[0] - base[0];
        int y = at[1] - base[1];
        return new Rect(x, y, x + v.getWidth(), y + v.getHeight());
    }

    /** Each view is shown, has a size and lies on the screen. */
    public LayoutFit shown(int... ids) {
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        for (int id : ids) {
            Rect r = box(id);
            String name = root.getResources().getResourceEntryName(id);
            assertTrue(name + " is " + r, r.width() > 0 && r.height() > 0);
            assertTrue(name + " off the screen at " + r, r.left >= 0 && r.top >= 0 && r.right <= w && r.bottom <= h);
        }
        return this;
    }

    /** No two of the views overlap. */
    public LayoutFit apart(int... ids) {
        for (int i = 0; i < ids.length; i++) {
            for (int j = i + 1; j < ids.length; j++) {
                Rect a = box(ids[i]);
                Rect b = box(ids[j]);
                assertFalse(root.getResources().getResourceEntryName(ids[i]) + " " + a + " covers "
                        + root.getResources().getResourceEntryName(ids[j]) + " " + b, Rect.intersects(a, b));
            }
        }
        return this;
    }
}
