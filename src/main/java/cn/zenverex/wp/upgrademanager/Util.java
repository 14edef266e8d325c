/*
 * Static helpers for the upgrade flow: resolving an application Context, forwarding listener calls
 * to the main thread through a dynamic proxy, and launching the system installer for a downloaded
 * APK. install tries a direct install first, and only on failure checks install permission on
 * Android O and later.
 */
package cn.zenverex.wp.upgrademanager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.zenverex.wp.upgrademanager.report.Reporter;
import cn.zenverex.wp.upgrademanager.report.Status;

import com.ellenia.wp.foundation.Foundation;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class Util {

    /**
     * A null context falls back to Foundation's application. Either way an application context is
     * returned, never the passed Activity or service itself.
     */
    public static Context findAppContext(Context context) {
        if (context == null) {
            return Foundation.getWPFApplication().getApplicationContext();
        } else {
            return context.getApplicationContext();
        }
    }

    /**
     * Returns a proxy implementing clz whose calls reach target through hookInvoke. On the main
     * thread the call runs directly and its result is returned. Elsewhere it is posted to the main
     * looper and null is returned at once, so only void methods suit that path.
     */
    public static <T> T wrapToMain(Class<T> clz, final T target) {
        return (T) Proxy.newProxyInstance(
                clz.getClassLoader(),
                new Class[]{clz},
                new InvocationHandler() {

                    Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            return PrivacyInterfaceReplacerHookSeed.hookInvoke(method, target, args);
                        } else {
                            // Posted calls swallow checked and other exceptions, except that a
                            // RuntimeException thrown by target is rethrown on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PrivacyInterfaceReplacerHookSeed.hookInvoke(method, target, args);
                                    } catch (InvocationTargetException e) {
                                        if (e.getTargetException() instanceof RuntimeException) {
                                            throw ((RuntimeException) e.getTargetException());
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            return null;
                        }
                    }
                });
    }

    /**
     * install19 is tried once first, and the version-specific path runs only if that throws. On O
     * and later without install permission, InstallPackageActivity takes over with the original
     * context. A null resolved context does nothing.
     */
    public static void install(Context context, DownloadedApk file) {
        Context usefulContext = findAppContext(context);
        if (usefulContext != null) {
            boolean installSelf = false;
            try {
                install19(usefulContext, file);
                installSelf = true;
            } catch (Exception e) {
                Logger.log("try install first error");
                e.printStackTrace();
            }

            if (!installSelf) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (usefulContext.getPackageManager().canRequestPackageInstalls()) {
                        install19(usefulContext, file);
                    } else {
                        InstallPackageActivity.install(context, file);
                    }
                } else {
                    install19(usefulContext, file);
                }
            }
        }
    }

    public static void install19(Context context, DownloadedApk file) {
        // INSTALL is reported before the intent starts, so the report is sent even if
        // startActivity throws.
        Reporter.report(Status.INSTALL, file.getVersion(), file.getAppBuildNo(),
                GlobalValue.DEGRADE_OLD_MDAP, GlobalValue.MDAP_APP_KEY);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context here may be an application context rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(file.findPlatformUri(context, intent),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
