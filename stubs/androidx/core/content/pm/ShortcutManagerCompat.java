// Stand-in for androidx.core.content.pm.ShortcutManagerCompat (core): the platform ShortcutManager.
package androidx.core.content.pm;

import android.content.Context;
import android.content.pm.ShortcutManager;


public class ShortcutManagerCompat {
    private ShortcutManagerCompat() {
    }

    public static boolean pushDynamicShortcut(Context context, ShortcutInfoCompat shortcut) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) return false;
        manager.pushDynamicShortcut(shortcut.toShortcutInfo());
        return true;
    }

    public static boolean addDynamicShortcuts(Context context, java.util.List<ShortcutInfoCompat> shortcuts) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) return false;
        java.util.ArrayList<android.content.pm.ShortcutInfo> list = new java.util.ArrayList<>();
        for (ShortcutInfoCompat s : shortcuts) list.add(s.toShortcutInfo());
        return manager.addDynamicShortcuts(list);
    }
}
