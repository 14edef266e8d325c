// Stand-in for TheRouter (router library): told whether a navigation found its route and arrived.
package com.therouter.router.interceptor;

import com.therouter.router.Navigator;

public interface NavigationCallback {
    default void onFound(Navigator navigator) {
    }

    default void onLost(Navigator navigator) {
    }

    default void onArrival(Navigator navigator) {
    }
}
