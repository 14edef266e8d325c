package com.wellaria.zenverex.im.utils;

/**
 * The logged-in chat user's login signature.
 */
public class UserInfo {
    private static final UserInfo INSTANCE = new UserInfo();
    private String userSig;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
