/*
 * Reads a View's accessibility delegate through reflection and builds a '|'-joined string from the
 * TextViews under a view. The static block looks up the hidden field and getter once and makes
 * them accessible. getAccessibilityDelegate prefers the field and uses the getter only when the
 * field lookup failed. getTextTree walks child views recursively with a depth limit.
 */
package oblavex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewHelper {
    private static Field accessibilityDelegateField;
    private static Method getAccessibilityDelegateMethod;

    /**
     * Returns null for a null view, when both reflective handles are missing, when reading fails,
     * or when the value is not an AccessibilityDelegate.
     */
    public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
        if (view != null) {
            Object ad = null;
            if (accessibilityDelegateField != null) {
                try {
                    ad = accessibilityDelegateField.get(view);
                } catch (Exception e) {

                }
            } else if (getAccessibilityDelegateMethod != null) {
                try {
                    ad = PrivacyInterfaceReplacerHookSeed.hookInvoke(getAccessibilityDelegateMethod, view);
                } catch (Exception e){

                }
            }
            if (ad != null && ad instanceof View.AccessibilityDelegate) {
                return (View.AccessibilityDelegate) ad;
            }
        }
        return null;
    }

    /**
     * ViewGroups are expanded only up to depth 3, while TextViews are read at any depth they are
     * reached. Non-empty child texts are joined with '|'; for example, a group at depth 0 holding
     * TextView "OK" and a group containing "Cancel" yields "OK|Cancel". A group with no text gives
     * "", and any other kind of view gives null.
     */
    public static String getTextTree(View v, int depth) {
        if (v instanceof ViewGroup) {
            if (depth > 3) {
                return null;
            }
            StringBuilder text = new StringBuilder();
            ViewGroup vg = (ViewGroup) v;
            int depth1 = depth + 1;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child != null) {
                    String t = getTextTree(child, depth1);
                    if (t != null && t.length() > 0) {
                        if (text.length() > 0) {
                            text.append('|');
                        }
                        text.append(t);
                    }
                }
            }
            return text.toString();
        } else if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        return null;
    }

    static {
        // If the lookup or setAccessible throws, the handle stays null and
        // getAccessibilityDelegate falls back to the getter, or returns null.
        try {
            accessibilityDelegateField = View.class.getDeclaredField("mAccessibilityDelegate");
            if (accessibilityDelegateField != null) {
                accessibilityDelegateField.setAccessible(true);
            }
        } catch (Exception e) {
        }

        try {
            getAccessibilityDelegateMethod = View.class.getDeclaredMethod("getAccessibilityDelegate");
            if (getAccessibilityDelegateMethod != null) {
                getAccessibilityDelegateMethod.setAccessible(true);
            }
        } catch (Exception e) {
        }
    }
}
