// Stand-in for the Sensors Analytics fragment auto-track hooks (FragmentTrackHelper): keeps the last resumed fragment; nothing is sent.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.os.Bundle;
import android.view.View;

public class FragmentTrackHelper {

    private static volatile Object resumed;

    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle bundle) {
    }

    public static void trackFragmentResume(Object fragment) {
        resumed = fragment;
    }

    public static void trackFragmentPause(Object fragment) {
        if (resumed == fragment) {
            resumed = null;
        }
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static Object getResumedFragment() {
        return resumed;
    }
}
