package com.bellarix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellarix.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * Walks the app on a 360x740 dp phone from its start as StartApp does (privacy dialog, location fix), by
 * touch events at each control's centre: the home, its order-type tabs, the address box and the bottom tabs
 * (signed out they open the sign-in screen). On each screen every shown control a user taps and every text
 * must have a size, lie on the screen and be what a touch at its centre reaches.
 * -Dwalk.shots=folder saves a PNG of each screen there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private static BackendServer backend;
    private final List<String> faults = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("xl.host", backend.url());
        System.setProperty("xl.ntp", "127.0.0.1:" + backend.startSntp(0));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void screensWithinThreeTouchesAreUsable() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5431);
        location.setLongitude(114.0579);
        location.setAccuracy(8f);
        location.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Activity home = Robolectric.buildActivity(Class.forName("com.bellarix.user.view.LauncherActivity")
                .asSubclass(Activity.class)).setup().get();
        settle();
        check("privacy", home);
        tap(home, "同意");
        check("home", home);
        tap(home, "顺风车");
        check("home 顺风车", home);
        tap(home, "打车");
        check("home 打车", home);
        tap(home, "你要去哪儿");
        follow("address");
        String[] tabs = {"tvWebText", "tvMineText"};
        for (String tab : tabs) {
            View view = home.findViewById(home.getResources().getIdentifier(tab, "id", app.getPackageName()));
            if (view == null || !view.isShown()) continue;
            tap(home, ((TextView) view).getText().toString());
            check("home after " + tab, home);
            follow("tab " + tab);
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Opens and checks the screen the app last started, if it started one. */
    private void follow(String name) throws Exception {
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            System.out.println(name + ": no screen started");
            return;
        }
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        check(name + " " + screen.getClass().getSimpleName(), screen);
        screen.finish();
        settle();
    }

    /** A touch (DOWN, UP) at the centre of the shown view with this text, given to its window's root. */
    private void tap(Activity activity, String text) throws Exception {
        for (View root : roots(activity)) {
            View view = findText(root, text);
            if (view == null) continue;
            int[] at = centre(view);
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            System.out.println("tap: " + text);
            settle();
            return;
        }
        throw new AssertionError("no shown view says " + text);
    }

    private void check(String name, Activity activity) throws Exception {
        System.out.println("== " + name);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        int i = 0;
        for (View root : roots(activity)) {
            // a window that draws under the status bar must keep its controls below it
            int top = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                    || (root.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0 ? statusBar(activity) : 0;
            check(name, root, root, width, top, height, "");
            String folder = System.getProperty("walk.shots");
            if (folder != null && root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(
                        folder + "/" + name.replace(' ', '_') + "_" + i++ + ".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    private void check(String name, View root, View view, int width, int top, int height, String indent) throws Exception {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        int[] on = new int[2];
        view.getLocationOnScreen(on);
        System.out.println(indent + describe(view) + " @" + on[0] + "," + on[1] + " " + view.getWidth() + "x" + view.getHeight());
        if ((text || view.isClickable()) && view != root) {
            String fault = null;
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                fault = "0 px";
            } else if (on[0] < 0 || on[1] < top || on[0] + view.getWidth() > width || on[1] + view.getHeight() > height) {
                if (!scrolls(view)) fault = "off the screen";
            } else {
                View reached = reached(root, centre(view));
                boolean ok = view.isClickable() ? within(reached, view) : reached == null || within(reached, view)
                        || within(view, reached) || !above(reached, view);
                if (!ok) fault = "covered by " + describe(reached);
            }
            if (fault != null) faults.add(name + ": " + describe(view) + " " + fault);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(name, root, group.getChildAt(i), width, top, height, indent + "  ");
            }
        }
    }

    /** The view that takes a DOWN at this point of the window (the chain of touch targets), then cancels it. */
    private static View reached(View root, int[] at) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        View reached = root.dispatchTouchEvent(down) ? root : null;
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        while (reached instanceof ViewGroup && first.get(reached) != null) {
            Object target = first.get(reached);
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            reached = (View) child.get(target);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        return reached;
    }

    /** Whether a is drawn above b (later under their nearest common parent). */
    private static boolean above(View a, View b) {
        List<View> chain = new ArrayList<>();
        for (View v = b; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) chain.add(v);
        View child = a;
        while (child.getParent() instanceof ViewGroup && !chain.contains((View) child.getParent())) {
            child = (View) child.getParent();
        }
        if (!(child.getParent() instanceof ViewGroup)) return false;
        ViewGroup parent = (ViewGroup) child.getParent();
        View other = chain.get(chain.indexOf(parent) - 1);
        if (child.getZ() != other.getZ()) return child.getZ() > other.getZ();
        return parent.indexOfChild(child) > parent.indexOfChild(other);
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) return true;
        }
        return false;
    }

    private static boolean scrolls(View view) {
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof ScrollView || v instanceof HorizontalScrollView || v instanceof AbsListView
                    || v.getClass().getName().contains("RecyclerView") || v.getClass().getName().contains("ViewPager")
                    || v.getClass().getName().contains("NestedScrollView")) return true;
        }
        return false;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static int statusBar(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    /** The shown windows of this screen (its own, then dialogs and pops), bottom first. */
    @SuppressWarnings("unchecked")
    private static List<View> roots(Activity activity) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (View root : new ArrayList<>((List<View>) views.get(instance))) {
            if (!root.isShown() || roots.contains(root)) continue;
            android.content.Context context = root.getContext();
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            if (context == activity) roots.add(root);
        }
        return roots;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String describe(View view) {
        if (view == null) return "nothing";
        String line = view.getClass().getSimpleName();
        try {
            if (view.getId() != View.NO_ID) line += " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException ignored) {
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        return line;
    }

    /** As StartApp: 2 s for the start tasks and backend calls, then 3 s of the screen's clock. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
