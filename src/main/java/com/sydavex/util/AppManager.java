/*
 * Caches this app's PackageInfo behind a lazily created singleton and reports the version code,
 * version name and package name, with fallbacks when the info or context is missing.
 */
package com.sydavex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppManager
{
    private Context context;
    private PackageInfo packageInfo;
    private static AppManager instance;

    private AppManager(Context context)
    {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept. Contexts passed on later calls are ignored.
     */
    public static AppManager getInstance(Context context) {
        if(instance == null) {
            instance = new AppManager(context);
        }
        return instance;
    }

    /**
     * Returns -1 when the package info cannot be loaded.
     */
    public int getVersionCode()
    {
        if (getPackageInfo() == null)
        {
            return -1;
        }
        return getPackageInfo().versionCode;
    }

    /**
     * Loads the info once and keeps it. If NameNotFoundException leaves it null, the lookup is
     * tried again on the next call.
     */
    private PackageInfo getPackageInfo()
    {
        if(packageInfo == null){
            try
            {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e)
            {
            }
        }
        return packageInfo;
    }

    /**
     * Returns an empty string when the package info cannot be loaded.
     */
    public String getVersionName()
    {
        if (getPackageInfo() == null)
        {
            return "";
        }
        return getPackageInfo().versionName;
    }

    public String getPackageName()
    {
        if (context == null)
        {
            return "";
        }
        return context.getPackageName();
    }
}
