package com.ellenia.wp.argus.android.hook;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ellenia.wp.argus.android.hook.lifecycle.HookDialogLifecycle;
import com.ellenia.wp.argus.android.hook.lifecycle.HookDialogLifecycleImpl;
import com.ellenia.wp.argus.android.hook.lifecycle.HookFragmentLifecycle;
import com.ellenia.wp.argus.android.hook.lifecycle.HookFragmentLifecycleImpl;
import com.ellenia.wp.argus.android.hook.lifecycle.HookFragmentXLifecycleImpl;
import com.ellenia.wp.argus.android.hook.okhttp.OkEventListenerFactory;
import com.ellenia.wp.argus.android.hook.okhttp.RecordBodyInterceptor;
import com.ellenia.wp.argus.android.netmetrics.NetworkMetrics;

import java.util.List;
import java.util.Map;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Static entry points that pass click, OkHttp and lifecycle events to the hook handlers. The
 * lifecycle handlers are single shared instances used by every caller.
 */
public class ArgusHookContractOwner {

    private static final HookDialogLifecycle<Dialog> dialogLifecycle = new HookDialogLifecycleImpl();
    private static final HookFragmentLifecycle<Fragment> fragmentXLifecycle = new HookFragmentXLifecycleImpl();
    private static final HookFragmentLifecycle<android.app.Fragment> fragmentLifecycle = new HookFragmentLifecycleImpl();

    public static void hookOnClick(View view) {
        HookView.onClick(view);
    }

    /**
     * Same behaviour as hookOnClick; both delegate to HookView.onClick.
     */
    public static void hookOnClickView(View view){
        HookView.onClick(view);
    }

    /**
     * Returns a new OkEventListenerFactory built around the given factory.
     */
    public static EventListener.Factory wrapEventListenerFactory(EventListener.Factory eventListenerFactory) {
        return new OkEventListenerFactory(eventListenerFactory);
    }

    /**
     * Mutates the passed list in place. Calling it repeatedly still leaves at most one
     * RecordBodyInterceptor, and any subclass of it also counts as already present.
     */
    public static void addRecordBodyInterceptor(List<Interceptor> interceptors) {
        // Add the RecordBodyInterceptor only if the list does not contain one yet
        boolean matchOldLogging = false;
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof RecordBodyInterceptor) {
                matchOldLogging = true;
                break;
            }
        }
        if (!matchOldLogging) {
            // Appended last, after every interceptor already in the list.
            interceptors.add(new RecordBodyInterceptor());
        }
    }

    /**
     * The builder is touched only when tags has no NetworkMetrics key, so an existing
     * NetworkMetrics tag is never replaced.
     */
    public static void addNetworkMetricsTag(Map<Class<?>, ?> tags, Request.Builder requestBuilder) {
        // Attach a NetworkMetrics tag only if the request has none yet
        if (!tags.containsKey(NetworkMetrics.class)) {
            requestBuilder.tag(NetworkMetrics.class, new NetworkMetrics());
        }
    }

    /**
     * method must match a lifecycle method name exactly. Unknown names do nothing, and a null name
     * throws NullPointerException from the switch.
     */
    public static void dispatchFragmentLifecycle(Fragment fragment, String method) {
        switch (method) {
            case "onCreate":
                fragmentXLifecycle.onCreate(fragment);
                break;
            case "onCreateView":
                fragmentXLifecycle.onCreateView(fragment);
                break;
            case "onViewCreated":
                fragmentXLifecycle.onViewCreated(fragment);
                break;
            case "onStart":
                fragmentXLifecycle.onStart(fragment);
                break;
            case "onViewStateRestored":
                fragmentXLifecycle.onViewStateRestored(fragment);
                break;
            case "onResume":
                fragmentXLifecycle.onResume(fragment);
                break;
            case "onPause":
                fragmentXLifecycle.onPause(fragment);
                break;
            case "onStop":
                fragmentXLifecycle.onStop(fragment);
                break;
            case "onSaveInstanceState":
                fragmentXLifecycle.onSaveInstanceState(fragment);
                break;
            case "onDestroyView":
                fragmentXLifecycle.onDestroyView(fragment);
                break;
            case "onDestroy":
                fragmentXLifecycle.onDestroy(fragment);
                break;
            case "onHiddenChanged":
                fragmentXLifecycle.onHiddenChanged(fragment);
                break;
        }
    }


    /**
     * Same dispatch as dispatchFragmentLifecycle, but for the platform android.app.Fragment.
     */
    public static void dispatchLegacyFragmentLifecycle(android.app.Fragment fragment, String method) {
        switch (method) {
            case "onCreate":
                fragmentLifecycle.onCreate(fragment);
                break;
            case "onCreateView":
                fragmentLifecycle.onCreateView(fragment);
                break;
            case "onViewCreated":
                fragmentLifecycle.onViewCreated(fragment);
                break;
            case "onStart":
                fragmentLifecycle.onStart(fragment);
                break;
            case "onViewStateRestored":
                fragmentLifecycle.onViewStateRestored(fragment);
                break;
            case "onResume":
                fragmentLifecycle.onResume(fragment);
                break;
            case "onPause":
                fragmentLifecycle.onPause(fragment);
                break;
            case "onStop":
                fragmentLifecycle.onStop(fragment);
                break;
            case "onSaveInstanceState":
                fragmentLifecycle.onSaveInstanceState(fragment);
                break;
            case "onDestroyView":
                fragmentLifecycle.onDestroyView(fragment);
                break;
            case "onDestroy":
                fragmentLifecycle.onDestroy(fragment);
                break;
            case "onHiddenChanged":
                fragmentLifecycle.onHiddenChanged(fragment);
                break;
        }
    }
    /**
     * Only onStart and onStop are forwarded for dialogs. Other names are ignored, and null throws.
     */
    public static void dispatchDialogLifecycle(Dialog dialog, String method) {
        switch (method) {
            case "onStart":
                dialogLifecycle.onStart(dialog);
                break;
            case "onStop":
                dialogLifecycle.onStop(dialog);
                break;
        }
    }

}
