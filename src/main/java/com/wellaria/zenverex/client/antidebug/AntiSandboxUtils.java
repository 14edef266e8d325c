/*
 * Flags a sandbox in three checks, in order. The first is a data directory outside the usual
 * per-package paths. The second is a readable ancestor of that directory. The third is an
 * ActivityManager singleton that yields a dynamic proxy. The first hit decides the info text.
 */
package com.wellaria.zenverex.client.antidebug;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellaria.zenverex.client.antidebug.utils.AntiConstant;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AntiSandboxUtils {

    public static DetectResult checkSandbox(Context context) {
        DetectResult result = new DetectResult(AntiConstant.SANDBOX);

        // Without a context, the result is returned untouched.
        if (context == null) {
            return result;
        }

        // Stays empty when getDataDir returns null or a missing directory. An empty path fails
        // both prefixes in isOutsideDataDir, so it is reported as check by path.
        String dataDir = "";
        if (Build.VERSION.SDK_INT >= 24) {
            File file = context.getDataDir();
            if (file != null && file.exists()) {
                dataDir = file.getAbsolutePath();
            }
        } else {
            dataDir = context.getApplicationInfo().dataDir;
        }

        if (isOutsideDataDir(dataDir, context.getApplicationInfo().packageName)) {
            result.setResult(true);
            result.setInfo("check by path");
            return result;
        }

        if (hasUnreadableParent(dataDir)) {
            result.setResult(true);
            result.setInfo("check by File Permission");
            return result;
        }

        if (isActivityManagerProxied() ) {
            result.setResult(true);
            result.setInfo("check by If Proxy");
        }

        return result;
    }


    /**
     * For package com.x, /data/user/0/com.x and /data/data/com.x return false, while
     * /data/user/10/com.x returns true.
     */
    private static boolean isOutsideDataDir(String dataDir, String packageName) {
        return !dataDir.startsWith("/data/user/0/" + packageName)
                && !dataDir.startsWith("/data/data/" + packageName);
    }

    /**
     * 逐级向上检查数据目录的上级目录，只要有一级可读即返回 true
     */
    private static boolean hasUnreadableParent(String dataDir) {
        // 创建文件对象
        File filex;
        boolean result = false;
        try {
            filex = new File(dataDir);
            // 获取文件的上级目录
            File parentDirectory = filex.getParentFile();

            // Walks up from the parent of dataDir and stops at a missing directory or at the root.
            // For example, /data/user/0/pkg checks /data/user/0, /data/user and /data. Once any of
            // them is readable, the result stays true. Exceptions are swallowed and the flag
            // reached so far is returned.
            while (parentDirectory != null && parentDirectory.exists() && !parentDirectory.getAbsolutePath().equals(File.separator)) {

                if (result || parentDirectory.canRead()) {
                    result = true;
                }

                String parentPath = parentDirectory.getParent();
                if (!TextUtils.isEmpty(parentPath)) {
                    parentDirectory = new File(parentPath);
                } else {
                    parentDirectory = null;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Reads the static IActivityManagerSingleton field and calls Singleton.get on it through
     * PrivacyInterfaceReplacerHookSeed.hookInvoke. Any reflection failure, such as a missing
     * field, returns false.
     */
    private static boolean isActivityManagerProxied() {
        try {
            Field defaultField = Class.forName("android.app.ActivityManager").getDeclaredField("IActivityManagerSingleton");
            defaultField.setAccessible(true);
            Object defaultBrowser = defaultField.get(null); // 静态直接传null

            Method getMethod = Class.forName("android.util.Singleton").getDeclaredMethod("get");
            Object instance = PrivacyInterfaceReplacerHookSeed.hookInvoke(getMethod, defaultBrowser);

            // 判断是否为动态代理
            return instance instanceof Proxy;

        } catch (Exception e) {
            return false;
        }

    }
}
