// Stand-in for the Getui vendor-channel manager (Getui): the vendor token it obtained; none on this machine.
package com.igexin.assist.sdk;

public class AssistPushManager {
    private static String token = "";

    public static String getToken() {
        return token;
    }
}
