package com.zalteto.pagerecord;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private String lastActivityName;
    final Page page;
    final String versionName;

    ActivityTracker(Page page,String versionName){
        this.page = page;
        this.versionName = versionName;
        lastActivityName = null;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(HookSuppress.skipNextActivity){
            HookSuppress.skipNextActivity = false;
            return;
        }
        try {
            page.recordPage(activity.getIntent(),activity.getComponentName().getPackageName() + "/" + activity.getComponentName().getClassName(), versionName, lastActivityName);
        } catch (Exception e) {
            Log.e("page-record",e.toString());
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        try {
            lastActivityName = activity.getComponentName().getPackageName() + "/" + activity.getComponentName().getClassName();
            Log.i("page-record", lastActivityName);
        } catch (Exception e) {
            Log.e("page-record", e.toString());
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
