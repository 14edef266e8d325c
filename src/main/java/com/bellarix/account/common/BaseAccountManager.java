package com.bellarix.account.common;

import android.text.TextUtils;

import com.bellarix.llandroidutilcode.util.Utils;

import com.bellarix.account.common.callback.AccountCallback;
import com.bellarix.account.common.model.BaseLogoutModel;
import com.bellarix.account.common.model.BaseUserInfo;
import com.bellarix.account.common.model.UserSession;

/**
 * The login state: the session (phone and token) and the user's info. A subclass names where the
 * info is kept and moves data from older storage in upgrade(), which runs once when the manager
 * is first used.
 */
public abstract class BaseAccountManager<T extends BaseUserInfo> {
    private UserSessionPreferences sessionPreferences;
    private BaseUserInfoPreferences userInfoPreferences;
    private AccountCallback accountCallback;
    private Object readyFor;

    protected abstract BaseUserInfoPreferences getUserInfoPreferences();

    protected abstract void upgrade();

    /** Runs once per process: a new Application (as each test starts) sets the manager up again. */
    private synchronized void ensureReady() {
        Object app = Utils.getApp();
        if (readyFor == app) return;
        readyFor = app;
        sessionPreferences = new UserSessionPreferences();
        sessionPreferences.init(null, null);
        userInfoPreferences = getUserInfoPreferences();
        upgrade();
    }

    private BaseUserInfoPreferences infoPrefs() {
        ensureReady();
        return userInfoPreferences;
    }

    public void setAccountCallback(AccountCallback callback) {
        accountCallback = callback;
    }

    public boolean isLoggedIn() {
        ensureReady();
        return sessionPreferences.haveSession();
    }

    public UserSession loadSession() {
        ensureReady();
        return sessionPreferences.loadSession();
    }

    public void saveSession(UserSession session) {
        ensureReady();
        sessionPreferences.saveSession(session);
    }

    /** The token, or "" when logged out. */
    public String optToken() {
        UserSession session = loadSession();
        return session == null ? "" : session.getToken();
    }

    @SuppressWarnings("unchecked")
    public T loadUserInfo() {
        return (T) infoPrefs().getUserInfo();
    }

    public void saveUserInfo(T info) {
        infoPrefs().saveUserInfo(info);
    }

    public String getLastUsedPhone() {
        ensureReady();
        String phone = sessionPreferences.getLastUsedPhone$user_app();
        return phone == null ? "" : phone;
    }

    public void setLastUsedPhone(String phone) {
        ensureReady();
        if (!TextUtils.isEmpty(phone)) sessionPreferences.setLastUsedPhone$user_app(phone);
    }

    /** A forced logout: the session and the user info go, the last used phone stays. */
    public void clearUserData() {
        ensureReady();
        sessionPreferences.clear();
        infoPrefs().clear();
    }

    public void logout(BaseLogoutModel logoutModel) {
        logout(logoutModel, true);
    }

    /**
     * Drops the session and the user info; the last used phone stays for the login page.
     * notifyCallback: whether the account callback hears of it.
     */
    public void logout(BaseLogoutModel logoutModel, boolean notifyCallback) {
        ensureReady();
        sessionPreferences.clear();
        infoPrefs().clear();
        if (notifyCallback && accountCallback != null) accountCallback.onLogout(logoutModel);
    }
}
