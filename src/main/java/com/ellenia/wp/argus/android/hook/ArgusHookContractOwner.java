/*
 * Routes calls inserted into app code: every click entry point forwards the view to
 * HookView.onClick, and every lifecycle entry point funnels through dispatchLifecycle. That method
 * picks the AndroidX fragment, platform fragment or dialog handler by the owner's runtime type.
 * Each handler is a static instance created once when the class loads, so all fragments or dialogs
 * of one kind share it. The method name arrives as a string and is matched against fixed names; an
 * unmatched name does nothing.
 */
package com.ellenia.wp.argus.android.hook;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ellenia.wp.argus.android.hook.lifecycle.HookDialogLifecycle;
import com.ellenia.wp.argus.android.hook.lifecycle.HookDialogLifecycleImpl;
import com.ellenia.wp.argus.android.hook.lifecycle.HookFragmentLifecycle;
import com.ellenia.wp.argus.android.hook.lifecycle.HookFragmentLifecycleImpl;
import com.ellenia.wp.argus.android.hook.lifecycle.HookFragmentXLifecycleImpl;

/**
 * Static entry points that pass click and lifecycle events to the hook handlers. The
 * lifecycle handlers are single shared instances used by every caller.
 */
public class ArgusHookContractOwner {

    /**
     * One handler per kind serves the whole process; the dialog handler only ever receives onStart
     * and onStop from this class.
     */
    private static final HookDialogLifecycle<Dialog> dialogLifecycle = new HookDialogLifecycleImpl();
    /**
     * Typed to the imported AndroidX Fragment; the next field serves the platform
     * android.app.Fragment.
     */
    private static final HookFragmentLifecycle<Fragment> fragmentXLifecycle = new HookFragmentXLifecycleImpl();
    private static final HookFragmentLifecycle<android.app.Fragment> fragmentLifecycle = new HookFragmentLifecycleImpl();

    /**
     * Both this and hookOnClickView pass the view unchanged to HookView.onClick, with no check or
     * filtering here.
     */
    public static void hookOnClick(View view) {
        HookView.onClick(view);
    }

    public static void hookOnClickView(View view){
        HookView.onClick(view);
    }

    /**
     * Maps a lifecycle method name to the matching handler call, e.g. "onResume" calls
     * fragmentXLifecycle.onResume(fragment). Names must match exactly and case-sensitively; an
     * unknown name such as "onAttach" makes no call, and a null name makes the string switch throw
     * NullPointerException.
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
     * Same twelve names and the same mapping as dispatchFragmentLifecycle, but for platform
     * android.app.Fragment owners and their own handler.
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
     * Dialogs only get start and stop; any other name, including "onCreate", is dropped.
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

    /**
     * Click entry points under the names the woven callers use; all go to HookView.onClick.
     */
    public static void hookClick(View view) {
        HookView.onClick(view);
    }

    public static void hookViewClick(View view) {
        HookView.onClick(view);
    }

    public static void hookViewOnClick(View view) {
        HookView.onClick(view);
    }

    public static void onViewClick(View view) {
        HookView.onClick(view);
    }

    public static void onLambdaViewClick(View view) {
        HookView.onClick(view);
    }

    public static void traceViewClick(View view) {
        HookView.onClick(view);
    }

    /**
     * Lifecycle entry point the woven callers use: dispatches by the owner's type; other owners
     * are ignored.
     */
    public static void dispatchLifecycle(Object owner, String method) {
        // A null owner fails every instanceof test, so it is ignored and never reaches a switch.
        if (owner instanceof Fragment) {
            dispatchFragmentLifecycle((Fragment) owner, method);
        } else if (owner instanceof android.app.Fragment) {
            dispatchLegacyFragmentLifecycle((android.app.Fragment) owner, method);
        } else if (owner instanceof Dialog) {
            dispatchDialogLifecycle((Dialog) owner, method);
        }
    }

    /**
     * This and the three methods below are plain aliases of dispatchLifecycle; despite its name,
     * onFragmentLifecycle also routes dialogs.
     */
    public static void hookLifecycle(Object owner, String method) {
        dispatchLifecycle(owner, method);
    }

    public static void onLifecycle(Object owner, String method) {
        dispatchLifecycle(owner, method);
    }

    public static void onLifecycleEvent(Object owner, String method) {
        dispatchLifecycle(owner, method);
    }

    public static void onFragmentLifecycle(Object owner, String method) {
        dispatchLifecycle(owner, method);
    }

}
