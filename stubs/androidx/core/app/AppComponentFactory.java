// Stand-in for androidx.core.app.AppComponentFactory (core): the platform factory, with the *Compat hooks it forwards to.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class AppComponentFactory extends android.app.AppComponentFactory {
    @Override
    public final Activity instantiateActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return instantiateActivityCompat(cl, className, intent);
    }

    public Activity instantiateActivityCompat(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
            return Class.forName(className, false, cl).asSubclass(Activity.class).getDeclaredConstructor().newInstance();
        } catch (java.lang.reflect.InvocationTargetException | NoSuchMethodException e) {
            throw new RuntimeException("Couldn't call constructor", e);
        }
    }
}
