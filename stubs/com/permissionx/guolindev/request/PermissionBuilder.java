// Stand-in for PermissionX (guolindev): one permission request. It asks the system for the permissions
// not yet held (through a headless fragment, as the library does) and runs the explain / forward
// callbacks for the denied ones before reporting the result.
package com.permissionx.guolindev.request;

import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionBuilder {
    public FragmentActivity activity;
    public Fragment fragment;
    public Set<String> normalPermissions = new LinkedHashSet<>();
    public Set<String> specialPermissions = new LinkedHashSet<>();
    public boolean explainReasonBeforeRequest = false;
    public RequestCallback requestCallback;
    public ExplainReasonCallback explainReasonCallback;
    public ExplainReasonCallbackWithBeforeParam explainReasonCallbackWithBeforeParam;
    public ForwardToSettingsCallback forwardToSettingsCallback;
    public int lightColor = -1;
    public int darkColor = -1;
    public DialogFragment reminderDialogFragment;

    public PermissionBuilder(FragmentActivity activity, Fragment fragment, List<String> permissions) {
        this.activity = activity;
        this.fragment = fragment;
        normalPermissions.addAll(permissions);
    }

    public PermissionBuilder explainReasonBeforeRequest() {
        explainReasonBeforeRequest = true;
        return this;
    }

    public PermissionBuilder onExplainRequestReason(ExplainReasonCallback callback) {
        explainReasonCallback = callback;
        return this;
    }

    public PermissionBuilder onExplainRequestReason(ExplainReasonCallbackWithBeforeParam callback) {
        explainReasonCallbackWithBeforeParam = callback;
        return this;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsCallback callback) {
        forwardToSettingsCallback = callback;
        return this;
    }

    public PermissionBuilder setDialogTintColor(int lightColor, int darkColor) {
        this.lightColor = lightColor;
        this.darkColor = darkColor;
        return this;
    }

    public void removeReminderDialogFragment() {
        if (reminderDialogFragment != null) {
            reminderDialogFragment.dismissAllowingStateLoss();
            reminderDialogFragment = null;
        }
    }

    /**
     * Denied permissions go to the explain callback first when explaining before the request is on;
     * the scope's requestNow continues from there.
     */
    public void request(RequestCallback callback) {
        requestCallback = callback;
        List<String> denied = deniedPermissions();
        if (!denied.isEmpty() && explainReasonBeforeRequest) {
            // the explanation before the request comes once; later ones are after a refusal
            explainReasonBeforeRequest = false;
            if (explain(denied, true)) return;
        }
        requestNow();
    }

    /**
     * Asks the system for the permissions still denied; reports at once when none are.
     */
    public void requestNow() {
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            finish();
            return;
        }
        invisibleFragment().requestNow(this, denied.toArray(new String[0]));
    }

    /**
     * The system's answer: refused permissions the system would explain go to the explain callback,
     * the others (refused for good) to the forward-to-settings callback; else the result is reported.
     */
    void onRequestResult() {
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            finish();
            return;
        }
        List<String> rationale = new ArrayList<>();
        List<String> permanent = new ArrayList<>();
        for (String permission : denied) {
            if (activity.shouldShowRequestPermissionRationale(permission)) rationale.add(permission);
            else permanent.add(permission);
        }
        if (!rationale.isEmpty() && explain(rationale, false)) return;
        if (!permanent.isEmpty() && forwardToSettingsCallback != null) {
            forwardToSettingsCallback.onForwardToSettings(new ForwardScope(this), permanent);
            return;
        }
        finish();
    }

    private InvisibleFragment invisibleFragment() {
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag(InvisibleFragment.TAG);
        if (existing instanceof InvisibleFragment) return (InvisibleFragment) existing;
        InvisibleFragment fragment = new InvisibleFragment();
        manager.beginTransaction().add(fragment, InvisibleFragment.TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Delivers the current grant state to the request callback. */
    public void finish() {
        List<String> denied = deniedPermissions();
        List<String> granted = new ArrayList<>(normalPermissions);
        granted.addAll(specialPermissions);
        granted.removeAll(denied);
        if (requestCallback != null) {
            requestCallback.onResult(denied.isEmpty(), granted, denied);
        }
    }

    private boolean explain(List<String> denied, boolean beforeRequest) {
        if (explainReasonCallbackWithBeforeParam != null) {
            explainReasonCallbackWithBeforeParam.onExplainReason(new ExplainScope(this), denied, beforeRequest);
            return true;
        }
        if (explainReasonCallback != null) {
            explainReasonCallback.onExplainReason(new ExplainScope(this), denied);
            return true;
        }
        return false;
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        List<String> all = new ArrayList<>(normalPermissions);
        all.addAll(specialPermissions);
        for (String permission : all) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
