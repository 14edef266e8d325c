// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process): the app's lifecycle from its started/resumed activities.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();
    private LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application attached;
    private int started;
    private int resumed;

    public static LifecycleOwner get() {
        sInstance.attach();
        return sInstance;
    }

    private synchronized void attach() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            app = null;
        }
        if (app == null || app == attached) return;
        if (attached != null) {
            // a new Application (a new process under test): start over
            registry = new LifecycleRegistry(this);
            started = 0;
            resumed = 0;
        }
        attached = app;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) {
                if (++started == 1) registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }
            @Override public void onActivityResumed(Activity activity) {
                if (++resumed == 1) registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            @Override public void onActivityPaused(Activity activity) {
                if (resumed > 0 && --resumed == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            @Override public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
